/*
 * Serializable wrapper for a to-do count delivered as a string.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class TodoNumResult implements Serializable {
    private static final long serialVersionUID = 5387549824012464224L;

    public String todoNum;
}
