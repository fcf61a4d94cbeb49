/*
 * Serializable value object holding one boolean flag and three strings; it carries data only, with
 * no methods or checks.
 */
package com.QuareTo.integrate.webview.model;

import java.io.Serializable;

public class New2Origin implements Serializable {
    private static final long serialVersionUID = -6309200050149437973L;

    public boolean oldModule;

    public String pageName;

    public String direction;

    public String otherParams;//其他跳转参数

}
