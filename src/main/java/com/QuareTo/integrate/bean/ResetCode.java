/*
 * Serializable request body for a password reset, pairing the user name with an SMS code and a
 * guid.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * 重置密码实体类
 */
public class ResetCode implements Serializable {

    private static final long serialVersionUID = 6380026641197448288L;

    /**
     * 手机号码
     */
    public String userName;

    public String smsCode;

    /**
     * 验证码
     */
    public String guid;
}
