package com.QuareTo.integrate.utils;

/**
 * @describe activity封装继承此接口时必须实现initView方法
 */
public interface BaseInitViewInterface {
    /**
     * 初始化控件
     */
    void initView();
}
