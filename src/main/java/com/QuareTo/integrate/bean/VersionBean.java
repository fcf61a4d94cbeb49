package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * Version check response. status "1" and reCode "0" both mean success.
 */
public class VersionBean implements Serializable {

	private static final long serialVersionUID = -4147296749282443638L;
	/**
	 * 返回状态 0 失败 1 成功
	 */
	public String status;
	/**
	 * 返回码 0 成功，其他是错误码
	 */
	public String reCode;
	/**
	 * 返回更新的信息
	 */
	public PackageVersion updatePackageVersion;
	/**
	 * 版本更新说明
	 */
	public String note;
	/**
	 * 返回信息
	 */
	public String returnMsg;
	/**
	 * 客户端标识，android|ios
	 */
	public String funId;

	/**
	 * Full-package and hotfix versions are ints, so a missing value reads as 0.
	 */
	public static class PackageVersion {

		/**
		 * 是否需要更新 0 不更新 1 更新
		 */
		public String ifUpdate;
		/**
		 * 软件包更新地址
		 */
		public String address;
		/**
		 * 热更新包更新地址
		 */
		public String hotfixAddress;
		/**
		 * 软件包版本
		 */
		public int version;
		/**
		 * 热更新版本
		 */
		public int hotfixVersion;

	}

}
