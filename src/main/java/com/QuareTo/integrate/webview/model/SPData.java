/*
 * Serializable wrapper holding a single untyped Object in a public field.
 */
package com.QuareTo.integrate.webview.model;

import java.io.Serializable;

public class SPData implements Serializable {

    private static final long serialVersionUID = -2875503793065387575L;

    public Object data;

}
