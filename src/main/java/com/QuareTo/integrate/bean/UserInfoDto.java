/*
 * Serializable profile of the logged-in user: identity, account set, contact, role and department,
 * a validity window with a status code, avatar link and position, plus an access token and its
 * expiry.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * 登录的用户信息
 */
public class UserInfoDto implements Serializable {

    private static final long serialVersionUID = -8761338474678434143L;

    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户名
     */
    public String userCode;
    /**
     * 密码
     */
    public String password;
    /**
     * 帐套code
     */
    public String uporg;
    /**
     * 帐套名称
     */
    public String uporgDesc;
    /**
     * sip账号
     */
    public String sipAccount;
    /**
     * 真实名称
     */
    public String name;
    /**
     * 接风手机号
     */
    public String mobileNo;
    /**
     * 角色id
     */
    public String userRole;
    /**
     * 部门名称
     */
    public String department;
    /**
     * 时效开始日期
     */
    public String sybst;
    /**
     * 时效截止日期
     */
    public String sybbp;
    /**
     * 时效状态
     * 0：时效有效
     * 1：时效截止提醒
     * 2：时效已过期，不允许登录
     */
    public String sybdesc;
    /**
     * 头像链接
     */
    public String imgUrl;
    /**
     * 职位
     */
    public String position;
    /**
     * The validity dates and the status code are plain strings, so callers must parse or compare
     * them themselves. The token and expiresIn travel with the same profile object.
     */
    public String accessToken;
    public long expiresIn;

}
