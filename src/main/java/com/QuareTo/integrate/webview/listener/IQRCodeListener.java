/*
 * Single-method callback that passes one result string to its implementer.
 */
package com.QuareTo.integrate.webview.listener;

public interface IQRCodeListener {
    void getQRResult(String result);
}
