package com.android.business.exception;

/**
 * A REST call that could not be made or whose answer could not be read.
 */
public class BusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message, Throwable cause) {
		super(message, cause);
	}
}
