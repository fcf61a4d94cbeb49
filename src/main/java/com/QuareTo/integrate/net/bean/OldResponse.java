/*
 * Base bean for the older responses, holding status, return message, result code and finger
 * password with plain accessors. LockState, LoginInfo and TempPsw extend it with their own parsed
 * fields.
 */
package com.QuareTo.integrate.net.bean;

import java.io.Serializable;

/**
 * 功能:网络数据基类
 */
public class OldResponse implements Serializable {

	/**
	 * The fields are protected so subclasses can reach them directly.
	 */
	protected String status;
	protected String returnMsg;
	protected String reCode;
	protected String fingerPassword;

	public String getFingerPassword() {
		return fingerPassword;
	}

	public void setFingerPassword(String fingerPassword) {
		this.fingerPassword = fingerPassword;
	}

	public void setReCode(String reCode) {
		this.reCode = reCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
	public String getReCode() {

		return reCode;
	}

	public String getStatus() {
		return status;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

}
