package com.valdador.ihhelmetcontrolmodule.bean;

/**
 * Wi-Fi request and reply exchanged with the helmet as JSON over Bluetooth. type is one of the
 * BTConstant.WIFI_SETTING_TYPE_* codes; in list replies name holds the comma-separated entries.
 */
public class WifiBean {

    /**
     * fastjson builds the JSON from these getters and setters, so each property name is the key
     * the helmet reads.
     */
    private int type;
    private String name;
    private String pwd;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Read by fastjson when the request is written out.
     */
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
