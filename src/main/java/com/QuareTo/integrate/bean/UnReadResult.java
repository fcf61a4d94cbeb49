/*
 * Serializable wrapper for an unread count delivered as a string.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class UnReadResult implements Serializable {

    private static final long serialVersionUID = 6032234976827480738L;
    public String count;

}
