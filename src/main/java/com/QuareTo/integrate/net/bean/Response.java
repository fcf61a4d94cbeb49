/*
 * Generic response envelope with a code, a message and a typed data payload; RxRequest reads it.
 */
package com.QuareTo.integrate.net.bean;

import java.io.Serializable;

public class Response<T> implements Serializable {

    public String code;
    public String msg;
    public T data;

    private static final long serialVersionUID = -7722606520394160862L;
}
