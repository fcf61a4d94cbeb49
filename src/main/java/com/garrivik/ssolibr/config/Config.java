/*
 * Holds constants for the ticket file name and directory, plus two mutable static addresses that
 * ApplicationConfig overwrites at runtime.
 */
package com.garrivik.ssolibr.config;

public final class Config {
    /**
     * 是否是测试数据（用来测试内部一些应用一些参数）
     */
    public static final boolean TestData = false;
    /**
     * 登录信息随机数文件名称
     */
    public static final String ticketName = "info.properties";
    /**
     * 登录信息随机数SD卡目录
     */
    public static final String ticketPath = "Android/com/garrivik/info";

    /**
     * 网络请求ip端口
     */
    public static String ServerIP = "http://203.0.113.1:8080";
    /**
     * 网络请求S票据ip端口
     */
    public static String STicketIP = "203.0.113.2:8080";
}
