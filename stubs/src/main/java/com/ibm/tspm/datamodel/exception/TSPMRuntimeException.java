/*
 * Stand-in for the host's data-model exception TSPMRuntimeException (not rebuilt).
 */
package com.ibm.tspm.datamodel.exception;

/**
 * An unexpected failure of a host operation (unchecked).
 */
public class TSPMRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** @param cause why */
	public TSPMRuntimeException(Throwable cause) {
		super(cause);
	}
}
