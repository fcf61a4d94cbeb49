package com.garrivik.ssolibr.config;

public class ApplicationConfig {
    /**
     * 设置登录地址，无需加http
     */
    public void setServerIP(String serverip) {
        Config.ServerIP = hasScheme(serverip) ? serverip : ("http://" + serverip);
    }

    /**
     * 设置请求S票据地址，无需加http
     */
    public void setSTicketIP(String sTicketIP) {
        Config.STicketIP = hasScheme(sTicketIP) ? sTicketIP : ("http://" + sTicketIP);
    }

    /**
     * A null address throws NullPointerException here.
     */
    private static boolean hasScheme(String address) {
        return address.startsWith("http://") || address.startsWith("https://");
    }
}
