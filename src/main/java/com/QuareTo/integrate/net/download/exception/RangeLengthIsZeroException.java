/*
 * Unchecked error for a resumed range request that has zero length.
 */
package com.QuareTo.integrate.net.download.exception;

public class RangeLengthIsZeroException extends RuntimeException {

	public RangeLengthIsZeroException() {
		super("断点处请求长度为0");
	}
}
