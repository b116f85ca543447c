/*
 * Stand-in for the host's data-model exception TSPMException (not rebuilt).
 */
package com.ibm.tspm.datamodel.exception;

/**
 * A failure of a host operation.
 */
public class TSPMException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Without detail. */
	public TSPMException() {
	}

	/** @param message what went wrong */
	public TSPMException(String message) {
		super(message);
	}

	/** @param cause why */
	public TSPMException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message what went wrong
	 * @param cause why
	 */
	public TSPMException(String message, Throwable cause) {
		super(message, cause);
	}
}
