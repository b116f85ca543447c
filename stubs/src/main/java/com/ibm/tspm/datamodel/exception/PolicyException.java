/*
 * Stand-in for the host's data-model exception PolicyException (not rebuilt).
 */
package com.ibm.tspm.datamodel.exception;

/**
 * A policy could not be read or stored.
 */
public class PolicyException extends TSPMException {

	private static final long serialVersionUID = 1L;

	/** @param cause why */
	public PolicyException(Throwable cause) {
		super(cause);
	}
}
