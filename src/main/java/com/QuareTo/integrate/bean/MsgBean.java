package com.QuareTo.integrate.bean;

/**
 * An image sent during a call: its url and the id of the member it came from.
 */
public class MsgBean {

    private String url;
    /**
     * comeFrom may be null. MsgPhotoAdapter then shows an empty sender.
     */
    private String comeFrom;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }
}
