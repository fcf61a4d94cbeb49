/*
 * Serializable group of menu entries that share one module type, holding the type's code and
 * display name with its ModuleMenu items.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 模块类型
 */
public class Modules implements Serializable {

	private static final long serialVersionUID = 44182634064389302L;

	/**
	 * 模块类型名称：0(主页)，1(工作办理)，2(公共业务)，3(大客户)
	 */
	public String typeName;
	/**
	 * 模块类型：0(主页)，1(工作办理)，2(公共业务)，3(大客户)
	 */
	public String typeCode;
	public List<ModuleMenu> list;

}
