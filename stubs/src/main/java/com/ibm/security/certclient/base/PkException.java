/*
 * Stand-in for the vendor JDK's certificate-client exception.
 */
package com.ibm.security.certclient.base;

/**
 * A certificate or request could not be made.
 */
public class PkException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 * @param cause the underlying failure
	 */
	public PkException(String message, Throwable cause) {
		super(message, cause);
	}
}
