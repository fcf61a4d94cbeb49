/*
 * Reports arrival with a type string, or an error message.
 */
package com.QuareTo.integrate.utils;

public interface ToArrivePageCallback {
	public void toArrive(String type);
	public void err(String message);
}
