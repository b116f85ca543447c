/*
 * Stand-in for the host's data-model exception MalformedIdException (not rebuilt).
 */
package com.ibm.tspm.datamodel.exception;

/**
 * An id does not have the form expected.
 */
public class MalformedIdException extends TSPMException {

	private static final long serialVersionUID = 1L;

	/** @param message what is wrong */
	public MalformedIdException(String message) {
		super(message);
	}
}
