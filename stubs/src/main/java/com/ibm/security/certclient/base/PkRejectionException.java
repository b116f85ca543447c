/*
 * Stand-in for the vendor JDK's certificate-client rejection exception.
 */
package com.ibm.security.certclient.base;

/**
 * The input of a certificate or request was rejected.
 */
public class PkRejectionException extends PkException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what was rejected
	 * @param cause the underlying failure
	 */
	public PkRejectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
