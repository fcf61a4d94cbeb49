/*
 * Serializable menu node with codes, names in several languages, routing, flags, an icon and an
 * optional children list that forms a tree. isSelected and setSelected read and write the checked
 * field directly, so both describe the same state.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;
import java.util.List;

public class MktMenu implements Serializable {
    private static final long serialVersionUID = 190591686789211863L;

    public String id; //主键
    public String fullCode; //模块全码
    public String code; //模块
    public String name; //模块名
    public String nameEn;
    public String nameZh; //模块中文
    public String nameRu;
    public String nameEs;
    public String namePt;
    public String nameVi;
    public String nameTh;
    public String nameTr;
    public String viewPath; //跳转路径
    public String router;
    public String applyUserType;
    public boolean isFilter; //是否过滤
    public boolean isDisplay; //是否显示
    public boolean isDefault; //是否默认
    public String clientType;
    public String type;
    public String subType;
    /**
     * Holds a list of client types next to the single clientType string; this class does not keep
     * the two consistent.
     */
    public List<String> clientTypes; //可用端口类型
    public String systemId;
    public int sort;
    public String icon; //图标
    public String position; //位置 任务.待办-1.已办-3
    public String alias;
    /**
     * An int here, while HomeMenuMkt keeps msgNum as a String.
     */
    public int msgNum;

    public boolean isSharing; //自定义
    public boolean disabled;   //菜单编辑使用
    public boolean checked;   //菜单编辑使用

    public List<MktMenu> children;

    public boolean isSelected() {   //菜单编辑使用
        return checked;
    }

    public void setSelected(boolean value) {
        checked = value;
    }

    /**
     * Always returns false for this class.
     */
    public boolean isSpecial() {
        return false;
    }
}
