/*
 * Serializable per-module count of items the user started, identified by system id, module id and
 * module name.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * 我发起的数据实体
 */
public class WorkflowModel implements Serializable {
    private static final long serialVersionUID = 8381183071329368927L;

    /**
     * 模块标识
     */
    public String systemId;
    /**
     * 模块id
     */
    public String moduleId;
    /**
     * 模块名称
     */
    public String moduleName;
    /**
     * 数量
     */
    public int num;
}
