/*
 * Unchecked exception for rejected input values; it takes an optional message and cause, so
 * callers need no throws clause.
 */
package com.jalmefen.psvn.exceptions;

public class BadDataInputRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1100125909750540521L;

	public BadDataInputRuntimeException() {
	}

	public BadDataInputRuntimeException(String info) {
		super(info);
	}
	
	public BadDataInputRuntimeException(String info, Exception ex) {
		super(info,ex);
	}

}
