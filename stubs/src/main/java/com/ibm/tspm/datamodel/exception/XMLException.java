/*
 * Stand-in for the host's data-model exception XMLException (not rebuilt).
 */
package com.ibm.tspm.datamodel.exception;

/**
 * XML could not be read or written.
 */
public class XMLException extends TSPMException {

	private static final long serialVersionUID = 1L;

	/** @param cause why */
	public XMLException(Throwable cause) {
		super(cause);
	}
}
