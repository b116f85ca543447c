/*
 * Stand-in for the vendor XACML engine (not available): Thrown when a configuration cannot store, find, export or import a policy set.
 */
package com.ibm.sec.authz.xacml.config;

/**
 * Thrown when a configuration cannot store, find, export or import a policy set.
 */
public class XACMLConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message what went wrong */
	public XACMLConfigurationException(String message) {
		super(message);
	}

	/**
	 * @param message what went wrong
	 * @param cause the underlying failure
	 */
	public XACMLConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
