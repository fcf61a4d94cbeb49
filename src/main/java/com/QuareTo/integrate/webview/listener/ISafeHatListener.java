/*
 * Single-method callback with no arguments, invoked through onHatInspect.
 */
package com.QuareTo.integrate.webview.listener;

public interface ISafeHatListener {
    void onHatInspect();
}
