/*
 * Request parameter names mapped to values, a plain HashMap with no extra behaviour.
 */
package com.garrivik.ssolibr.bean;

import java.util.HashMap;

/**
 * 网络请求参数
 */
public class Params extends HashMap<String, String> {
    private static final long serialVersionUID = -5486794046343114713L;
}
