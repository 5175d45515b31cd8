/*
 * A checked exception with no state of its own; its four constructors pass any message and cause
 * straight to Exception, so callers must catch or declare it.
 */
package com.bravobex.mobile.android.service.exception;

public class NotLoginException extends Exception {

	private static final long serialVersionUID = -8390077555764142972L;

	public NotLoginException() {
		super();
	}

	public NotLoginException(String detailMessage) {
		super(detailMessage);
	}

	public NotLoginException(Throwable throwable) {
		super(throwable);
	}

	public NotLoginException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
