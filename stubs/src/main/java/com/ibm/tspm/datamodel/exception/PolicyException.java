/*
 * Stand-in for the host's data-model exception PolicyException (not rebuilt).
 */
package com.ibm.tspm.datamodel.exception;

/**
 * A policy could not be read, stored or used; it may name the bundle and key of its message so
 * that the host can show it in the reader's locale.
 */
public class PolicyException extends TSPMException {

	private static final long serialVersionUID = 1L;

	private String msgBundle;

	private String msgKey;

	/** @param cause why */
	public PolicyException(Throwable cause) {
		super(cause);
	}

	/** @param message what went wrong */
	public PolicyException(String message) {
		super(message);
	}

	/**
	 * @param message what went wrong
	 * @param cause why
	 */
	public PolicyException(String message, Throwable cause) {
		super(message, cause);
	}

	/** @param msgBundle the message bundle's name */
	public void setMsgBundle(String msgBundle) {
		this.msgBundle = msgBundle;
	}

	/** @param msgKey the message's key in the bundle */
	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}
}
