/*
 * Serializable record of a menu resource id, its position and a checked flag, all set through the
 * constructor.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class CheckedMenu implements Serializable {
    private static final long serialVersionUID = 4024059217496514363L;

    public String resourceId;
    /**
     * Kept as a String, not a numeric index.
     */
    public String position;
    public boolean checked;

    public CheckedMenu(String resourceId, String position, boolean checked) {
        this.resourceId = resourceId;
        this.position = position;
        this.checked = checked;
    }
}
