/*
 * Common serializable base for server result beans, with status, function id, result code, message
 * and note; several result beans extend it to add payload fields.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1955697798193965619L;

    public String status;  //服务器返回码
    public String funId;
    public String reCode;  //结果码，Y成功，E失败
    public String returnMsg;
    public String note;  //备注或原因
}
