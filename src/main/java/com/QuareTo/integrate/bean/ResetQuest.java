/*
 * Serializable password-reset request that carries only a phone number.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * 重置密码实体类
 */
public class ResetQuest implements Serializable {

    private static final long serialVersionUID = -2250265321433411464L;

    /**
     * 手机号码
     */
    public String phone;

}
