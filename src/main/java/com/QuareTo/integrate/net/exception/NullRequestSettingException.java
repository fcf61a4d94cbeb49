/*
 * Unchecked exception with a fixed message saying the request setting has not been set.
 */
package com.QuareTo.integrate.net.exception;

public class NullRequestSettingException extends RuntimeException {


    public NullRequestSettingException() {
        super("RequestSetting未设置");
    }
}
