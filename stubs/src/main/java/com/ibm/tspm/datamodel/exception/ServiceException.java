/*
 * Stand-in for the host's data-model exception ServiceException (not rebuilt).
 */
package com.ibm.tspm.datamodel.exception;

/**
 * A service operation failed.
 */
public class ServiceException extends TSPMException {

	private static final long serialVersionUID = 1L;

	/** @param cause why */
	public ServiceException(Throwable cause) {
		super(cause);
	}
}
