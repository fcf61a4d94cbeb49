/*
 * Serializable value object carrying two public strings, showMap and title, with no logic.
 */
package com.QuareTo.integrate.webview.model;

import java.io.Serializable;

public class LocationParam implements Serializable{
    private static final long serialVersionUID = 862386940298036375L;
    //类型
    public String showMap;
    //标题
    public String title;
}
