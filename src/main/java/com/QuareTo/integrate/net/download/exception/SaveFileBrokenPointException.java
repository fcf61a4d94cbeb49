/*
 * Unchecked error for when the already-saved part of a file does not match the resume point.
 */
package com.QuareTo.integrate.net.download.exception;

public class SaveFileBrokenPointException extends RuntimeException {

	public SaveFileBrokenPointException() {
		super("文件已下载部分与断点续传不符");
	}
}
