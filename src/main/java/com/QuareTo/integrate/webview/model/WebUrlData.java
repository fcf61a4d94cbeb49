/*
 * Serializable value object with a title, a url and a navigation flag that starts as true.
 */
package com.QuareTo.integrate.webview.model;

import java.io.Serializable;

public class WebUrlData implements Serializable {
	private static final long serialVersionUID = -2131450767078290217L;

	public String title;
	public String url;
	
	//是否隐藏顶部webview toolbar, 默认为隐藏
	public boolean isHiddenNavigate = true;
}
