/*
 * Stand-in for the xss4j signature-structure error.
 */
package com.ibm.ws.wssecurity.xss4j.dsig;

/**
 * The signature element does not have the expected structure.
 */
public class SignatureStructureException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message what is wrong */
	public SignatureStructureException(String message) {
		super(message);
	}
}
