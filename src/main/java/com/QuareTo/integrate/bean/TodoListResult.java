package com.QuareTo.integrate.bean;

import java.util.List;

/**
 * 消息列表
 */
public class TodoListResult extends BaseResult {
    /**
     * Message list response; messages may be null when the payload omits it.
     */
    private static final long serialVersionUID = -2820805543333270424L;
    
    public List<TodoMessage> messages;
}
