/*
 * Serializable dictionary entry with a key, a display name and an item number.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * 数据字典化
 */
public class DataDictionary implements Serializable {
    private static final long serialVersionUID = -1619017627847846494L;

    public String dictkey;
    public String cnname;
    public String itemno;

    /**
     * Returns cnname alone, so any code that prints the entry shows only its name, or null when
     * cnname is unset.
     */
    @Override
    public String toString() {
        return cnname;
    }
}
