/*
 * Unchecked exception with a fixed message saying RxHttp has not been initialized.
 */
package com.QuareTo.integrate.net.exception;

public class RxHttpUninitializedException extends RuntimeException {
    public RxHttpUninitializedException() {
        super("RxHttp未初始化");
    }
}
