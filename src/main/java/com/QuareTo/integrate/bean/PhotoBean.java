/*
 * Holds a picture as a local path together with its base64 form.
 */
package com.QuareTo.integrate.bean;

public class PhotoBean {
    /**
     * 本地图片地址
     */
    public String path;
    public String base64;

    public PhotoBean() {

    }

    public PhotoBean(String path, String base64) {
        this.path = path;
        this.base64 = base64;
    }

    /**
     * Returns only the path, so the result is null when path was never set.
     */
    @Override
    public String toString() {
        return path;
    }
}
