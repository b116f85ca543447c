/*
 * Stand-in for the vendor XACML engine (not available): Thrown when XACML XML cannot be created.
 */
package com.ibm.sec.authz.xacml.internal.io;

/**
 * Thrown when XACML XML cannot be created.
 */
public class XACMLCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message what went wrong */
	public XACMLCreationException(String message) {
		super(message);
	}

	/**
	 * @param message what went wrong
	 * @param cause the underlying failure
	 */
	public XACMLCreationException(String message, Throwable cause) {
		super(message, cause);
	}
}
