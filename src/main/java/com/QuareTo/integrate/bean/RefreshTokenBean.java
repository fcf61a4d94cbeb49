/*
 * Token refresh result extending BaseResult, carrying access and refresh tokens, token type,
 * scope, a jti value, the user's openId and a numeric expiresIn.
 */
package com.QuareTo.integrate.bean;

public class RefreshTokenBean extends BaseResult {
    private static final long serialVersionUID = 5275891869246729665L;
    /**
     * 过期时间
     */
    public long expiresIn;
    /**
     * scope
     */
    public String scope;
    /**
     * 获取token的jwt
     */
    public String jti;
    /**
     * refreshToken
     */
    public String refreshToken;
    /**
     * accessToken 用于webView加载
     */
    public String accessToken;
    /**
     * tokenType
     */
    public String tokenType;
    /**
     * userId
     */
    public String openId;
}
