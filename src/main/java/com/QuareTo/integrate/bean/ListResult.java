/*
 * Generic serializable result holder with an int total and a list of items of type T.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;
import java.util.List;

public class ListResult<T> implements Serializable {
    private static final long serialVersionUID = -7246667682275061362L;

    public int total;
    public List<T> items;
}
