/*
 * Serializable location made of coordinate strings, an address and a source label.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * 调度查询
 */
public class DispatchLocation implements Serializable {
    private static final long serialVersionUID = -8605185256654958813L;

    public String longitude;
    public String latitude;
    public String address;
    public String source;
}
