/*
 * Serializable to-do message entry holding text, source, ids, time, read state, type and module,
 * plus the page code and detail used to open a follow-up page.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class TodoMessage implements Serializable {
    private static final long serialVersionUID = -7665802897195550218L;

    /**
     * 信息总标题
     */
    public String messageContent;
    /**
     * 维修站名称
     */
    public String partnername;
    /**
     * 消息id
     */
    public String messageId;
    /**
     * 页面code
     */
    public String pageCode;
    /**
     * 已读状态
     */
    public String readStatu;
    /**
     * 未知，预留
     */
    public String ui_profile;
    /**
     * 下级页面需要用到的参数
     */
    public String pageDetail;
    /**
     * 时间
     */
    public String messageTime;
    /**
     * 消息类型
     */
    public String messageType;
    /**
     * 模块名称
     */
    public String moduleName;
    /**
     * messageRelationId
     */
    public String messageRelationId;

    /**
     * Every field here, this one included, is a String, so counts, times and states arrive
     * unparsed and any conversion is left to the caller.
     */
    public String orType;
}
