/*
 * Serializable value object with title and url strings, two boolean flags that both start true, a
 * direction string and a HashMap of named parameters whose values are plain Objects.
 */
package com.QuareTo.integrate.webview.model;

import java.io.Serializable;
import java.util.HashMap;

public class WebUrlNewData implements Serializable{

    private static final long serialVersionUID = 9211141712230910117L;

    public String title;
    public String url;
    // 是否隐藏顶部webview toolbar, 默认为隐藏
    public boolean isHiddenNavigate = true;
    // 是否隐藏底部tabbar toolbar, 默认为隐藏
    public boolean isHiddenTabbar = true;

    //跳转方向
    public String direction;

    //以hash键值对形式传递的参数
    public HashMap<String, Object> params;
}
