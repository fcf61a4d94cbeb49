/*
 * Request header names mapped to values, with no behaviour beyond HashMap.
 */
package com.garrivik.ssolibr.bean;

import java.util.HashMap;

/**
 * 网络请求头
 */
public class Headers extends HashMap<String, String> {
    private static final long serialVersionUID = -2167632610127044054L;
}
