/*
 * Stand-in for the vendor XACML engine (not available): Thrown when a policy object or XACML element is malformed.
 */
package com.ibm.sec.authz.xacml.config;

/**
 * Thrown when a policy object or XACML element is malformed.
 */
public class XACMLSyntaxException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message what went wrong */
	public XACMLSyntaxException(String message) {
		super(message);
	}

	/**
	 * @param message what went wrong
	 * @param cause the underlying failure
	 */
	public XACMLSyntaxException(String message, Throwable cause) {
		super(message, cause);
	}
}
