/*
 * Stand-in for the application server's WS-Addressing API (not rebuilt): its checked exception.
 */
package com.ibm.websphere.wsaddressing;

/**
 * An endpoint reference or one of its parts could not be made.
 */
public class ReferenceParameterCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 * @param cause the underlying failure
	 */
	public ReferenceParameterCreationException(String message, Throwable cause) {
		super(message, cause);
	}
}
