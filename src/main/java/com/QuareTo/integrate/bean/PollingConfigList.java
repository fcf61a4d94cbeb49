package com.QuareTo.integrate.bean;

/**
 * One polling configuration entry for a product division, type and version.
 */
public class PollingConfigList {

    /**
     * productDiv : 工程
     * productDivDesc : 产品分类
     * productType : 补丁包
     * productVer : productVer
     */
    public String productDiv;
    public String productDivDesc;
    public String productType;
    public String productVer;
    /**
     * 默认为false
     * true 每次推送
     * false 每天一次推送
     */
    public boolean confCheckType;

}
