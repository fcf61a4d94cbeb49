/*
 * Unchecked exception for a server error. Its msg is also passed to super, so getMessage() returns
 * the same text.
 */
package com.QuareTo.integrate.net.exception;

/**
 * 服务器返回了非成功的code时抛出，携带服务器的code和msg
 */
public class ApiException extends RuntimeException {

    private final String code;
    private final String msg;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
