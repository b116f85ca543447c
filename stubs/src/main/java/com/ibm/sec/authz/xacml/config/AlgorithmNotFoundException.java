/*
 * Stand-in for the vendor XACML engine (not available): Thrown when a combining algorithm id is not known.
 */
package com.ibm.sec.authz.xacml.config;

/**
 * Thrown when a combining algorithm id is not known.
 */
public class AlgorithmNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message what went wrong */
	public AlgorithmNotFoundException(String message) {
		super(message);
	}

	/**
	 * @param message what went wrong
	 * @param cause the underlying failure
	 */
	public AlgorithmNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
