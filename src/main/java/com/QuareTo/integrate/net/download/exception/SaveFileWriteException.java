/*
 * Unchecked error for when writing the downloaded file fails.
 */
package com.QuareTo.integrate.net.download.exception;

public class SaveFileWriteException extends RuntimeException {

	public SaveFileWriteException() {
		super("下载保存的文件写入失败");
	}
}
