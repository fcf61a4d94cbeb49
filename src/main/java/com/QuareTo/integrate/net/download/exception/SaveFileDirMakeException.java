/*
 * Unchecked error for when the parent folder of the saved file cannot be created.
 */
package com.QuareTo.integrate.net.download.exception;

public class SaveFileDirMakeException extends RuntimeException {

	public SaveFileDirMakeException() {
		super("下载保存的文件父文件夹创建失败");
	}
}
