/*
 * Serializable pending-item count for one module, identified by system id and name.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class TodoModel implements Serializable {
    private static final long serialVersionUID = 2877518166428262241L;

    /**
     * 模块标识
     */
    public String systemId;
    /**
     * 模块名称
     */
    public String systemName;
    /**
     * 待办数
     */
    public int rowCount;
}
