package com.elladex.base.db.global;

/**
 * The failure AbHttpUtil hands to a listener's onFailure: an I/O error it wraps, or an HTTP status
 * other than 200.
 */
public class AbAppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AbAppException(String message) {
		super(message);
	}

	public AbAppException(Throwable cause) {
		super(cause);
	}
}
