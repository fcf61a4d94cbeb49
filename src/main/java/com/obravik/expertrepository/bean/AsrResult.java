/*
 * Shape of a speech recognition JSON result; VoiceMonitorService joins the text of each content
 * entry into one string.
 */
package com.obravik.expertrepository.bean;

import java.util.List;

public class AsrResult {

    public String request_id;
    public int err_code;
    public String err_msg;
    public List<ContentBean> content;

    public static class ContentBean {

        public String text;

    }
}
