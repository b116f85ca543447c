/*
 * Stand-in for the vendor XACML engine (not available): Thrown when a function id is not known.
 */
package com.ibm.sec.authz.xacml.config;

/**
 * Thrown when a function id is not known.
 */
public class FunctionNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message what went wrong */
	public FunctionNotFoundException(String message) {
		super(message);
	}

	/**
	 * @param message what went wrong
	 * @param cause the underlying failure
	 */
	public FunctionNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
