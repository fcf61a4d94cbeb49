/*
 * Serializable display item with a name, an image URL, and an expected amount and rate that are
 * both kept as strings.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class HomeDisplay implements Serializable {
    private static final long serialVersionUID = 6761908596896317635L;

    public String name;
    public String imgUrl;
    public String expectAmt;
    public String expectAmtRate;
}
