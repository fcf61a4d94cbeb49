/*
 * Serializable value object pairing a name string with an untyped Object payload.
 */
package com.QuareTo.integrate.webview.model;

import java.io.Serializable;

public class NativeParam implements Serializable {
    private static final long serialVersionUID = 897511736321123524L;

    //类名
    public String name;
    //参数
    public Object userInfo;
}
