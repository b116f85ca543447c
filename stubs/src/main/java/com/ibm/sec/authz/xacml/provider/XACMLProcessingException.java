/*
 * Stand-in for the vendor XACML engine (not available): Thrown when an expression cannot be evaluated.
 */
package com.ibm.sec.authz.xacml.provider;

/**
 * Thrown when an expression cannot be evaluated.
 */
public class XACMLProcessingException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message what went wrong */
	public XACMLProcessingException(String message) {
		super(message);
	}

	/**
	 * @param message what went wrong
	 * @param cause the underlying failure
	 */
	public XACMLProcessingException(String message, Throwable cause) {
		super(message, cause);
	}
}
