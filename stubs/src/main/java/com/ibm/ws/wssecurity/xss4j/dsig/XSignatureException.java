/*
 * Stand-in for the xss4j signing error.
 */
package com.ibm.ws.wssecurity.xss4j.dsig;

/**
 * Signing failed.
 */
public class XSignatureException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param cause why */
	public XSignatureException(Throwable cause) {
		super(cause);
	}
}
