/*
 * Serializable value object with two public int fields and no behavior or validation.
 */
package com.QuareTo.integrate.webview.model;

import java.io.Serializable;

public class GetPhoto implements Serializable {
    private static final long serialVersionUID = -7830345746030347343L;

    /*
        照片获取方式
     */
    public int type;

    public int maxSelectCount;//最大选择图片张数
}
