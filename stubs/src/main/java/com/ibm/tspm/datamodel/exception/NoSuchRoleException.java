/*
 * Stand-in for the host's data-model exception NoSuchRoleException (not rebuilt).
 */
package com.ibm.tspm.datamodel.exception;

/**
 * No role or role mapping has that name or id.
 */
public class NoSuchRoleException extends TSPMException {

	private static final long serialVersionUID = 1L;

	/** Without detail. */
	public NoSuchRoleException() {
	}

	/** @param message what went wrong */
	public NoSuchRoleException(String message) {
		super(message);
	}
}
