/*
 * Delivers the signature image path, or an error text.
 */
package com.QuareTo.integrate.utils;

/**
 * 获取签章后的回调接口
 */
public interface UserSignCallback {
	public void getSign(String imagePath);
	public void err(String err);
}
