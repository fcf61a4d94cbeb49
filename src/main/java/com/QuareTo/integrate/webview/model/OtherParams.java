/*
 * Serializable value object of three public string fields with no methods; each stays null until a
 * caller assigns it.
 */
package com.QuareTo.integrate.webview.model;

import java.io.Serializable;

public class OtherParams implements Serializable {
    private static final long serialVersionUID = 3277354843403997761L;
    /*
        调用方当前处理的数据ID
     */
    public String id;

    public String objectType;

    /*
        处理类型
     */
    public String processType;
}
