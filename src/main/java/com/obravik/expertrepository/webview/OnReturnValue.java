/*
 * Callback that receives one value of type T.
 */
package com.obravik.expertrepository.webview;

public interface OnReturnValue<T> {
    void onValue(T value);
}
