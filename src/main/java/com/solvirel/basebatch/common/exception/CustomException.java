/*
 * Checked exception that wraps a lower-level cause with a message; DataSourceUtil throws it when a
 * session factory fails.
 */
package com.solvirel.basebatch.common.exception;

public class CustomException extends Exception {

	private static final long serialVersionUID = 1L;

	public CustomException(String message, Throwable cause) {
		super(message, cause);
	}
}
