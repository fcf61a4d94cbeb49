/*
 * Serializable menu entry for one app module, holding its name, type, image, target URL and flags,
 * plus an optional list of child entries of the same class, so menus can form a tree. Selection
 * state is a string in which "0" means selected and "1" means unselected. isSelected and
 * setSelected read and write that string. isSpecial picks which module ids count as special, based
 * on the production flag and the stored "re" setting.
 */
package com.QuareTo.integrate.bean;

import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.common.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * Title: ModuleMenu.java
 * 
 * Description:菜单管理
 * 
 */
public class ModuleMenu implements Serializable {

	private static final long serialVersionUID = -5847784091698833499L;

    /**
     *   图片地址
     */
    public String imgUrl;

    /**
     * 模块类型名称：0(主页)，1(工作办理)，2(公共业务)，3(大客户)
     */
    public String moduleTypeName;
    public String moduleName;
    /**
     * 模块类型：0(主页)，1(工作办理)，2(公共业务)，3(大客户)
     */
    public String moduleType;
    public String moduleId;





    /**
     * 跳转url
     */
    public String moduleUrl;
    public String dcType;
    public String isParent;
    public String hasSelected;
    // 1 不能移除，0 可以移除
    public String canDelete;
    // 1:是，0否
    public String isTop;

    // 消息栏提醒：未读消息数量
    public String msgNum;
    // 小能表标识
    public String dcNumFlag;

    // 子菜单
    public ArrayList<ModuleMenu> childrenList;

    /**
     * Returns true only when hasSelected is exactly "0". Null, "1" or any other value counts as
     * unselected.
     */
    public boolean isSelected() {
        return "0".equals(hasSelected);
    }

    public ModuleMenu() {

    }

    /**
     * @param hasSelected             true 记为"0"（选中），false 记为"1"（未选中）
     */
    public void setSelected(boolean hasSelected) {
        // Writes the inverse of the usual convention: true stores "0" and false stores "1", which
        // keeps isSelected consistent.
        if (hasSelected) {
            this.hasSelected = "0";
        } else {
            this.hasSelected = "1";
        }
    }

    /**
     * 正式|预发布 审批：47  合对账:(79)
     * 测试|演示 审批：47  合对账:(82)
     * @return true || false
     */
    public boolean isSpecial(){
        // Example: with the production flag off and the "re" lookup giving "Q", moduleId "82"
        // returns true and "79" returns false. With the flag off and "re" neither "P" nor "Q",
        // every id returns false. A null moduleId always returns false, because equals is called
        // on the literal.
        if (AppConfig.isProductEnv || "P".equals(SPUtils.get(CommonApplication.getInstances(), "re", "Q"))) {
            return "47".equals(moduleId) || "79".equals(moduleId);
        } else if ("Q".equals(SPUtils.get(CommonApplication.getInstances(), "re", "Q"))) {
            return "47".equals(moduleId) || "82".equals(moduleId);
        }
        return false;
    }
}
