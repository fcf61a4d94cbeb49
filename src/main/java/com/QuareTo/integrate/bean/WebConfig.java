/*
 * Serializable network settings: a signing version and salt, a public key, a system key and id,
 * and the apiSign flag that says whether API encryption is on.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * Title: WebConfig.java
 * 
 * Description:网络设置信息
 * 
 */
public class WebConfig implements Serializable {

    private static final long serialVersionUID = 4969097114601684635L;

    /**
     * 版本号
     */
    public int signVer;

    /**
     * 随机串
     */
    public String signSalt;

    /**
     * 公钥
     */
    public String publicKey;

    public String systemKey;

    public String systemId;

    /**
     * apiSign：是否加密
     */
    public boolean apiSign;
}
