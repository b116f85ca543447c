/*
 * Stand-in for the XACML engine's evaluation error (the engine is a small replacement).
 */
package com.ibm.sec.authz.xacml.provider;

/**
 * An expression could not be evaluated.
 */
public class XACMLProcessingException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message what went wrong */
	public XACMLProcessingException(String message) {
		super(message);
	}
}
