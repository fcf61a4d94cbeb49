package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * isLocalData defaults to true, so remote items must set it to false explicitly.
 */
public class PicBean implements Serializable {
    /**
     * 0:未选择 1:已选择
     */
    public String selectPic;
    /**
     * true 本地数据 false 远程数据
     */
    public boolean isLocalData = true;
}
