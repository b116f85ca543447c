/*
 * Stand-in for the host's data-model exception NoSuchRuleParameterException (not rebuilt).
 */
package com.ibm.tspm.datamodel.exception;

/**
 * No rule parameter has that name or id.
 */
public class NoSuchRuleParameterException extends TSPMException {

	private static final long serialVersionUID = 1L;

	/** @param message what went wrong */
	public NoSuchRuleParameterException(String message) {
		super(message);
	}
}
