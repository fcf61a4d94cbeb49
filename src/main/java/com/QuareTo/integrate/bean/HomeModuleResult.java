/*
 * A BaseResult carrying module and top menu lists, module groups, a display flag string with its
 * display items, and a month string.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class HomeModuleResult extends BaseResult {
    private static final long serialVersionUID = -197989166669492224L;

    public List<ModuleMenu> moduleLanMu;
    public List<Modules> modules;
    public List<ModuleMenu> topList;
    public String isDisplay;  //0或null不显示，1显示
    public List<HomeDisplay> disPlayVsList;   //显示的车型
    public String yearMonth; //显示的月份
}
