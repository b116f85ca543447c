/*
 * Stand-in for the host's data-model exception NoSuchServiceException (not rebuilt).
 */
package com.ibm.tspm.datamodel.exception;

/**
 * No service has that id.
 */
public class NoSuchServiceException extends TSPMException {

	private static final long serialVersionUID = 1L;

	/** @param message what went wrong */
	public NoSuchServiceException(String message) {
		super(message);
	}
}
