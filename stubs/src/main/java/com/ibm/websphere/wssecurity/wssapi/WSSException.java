/*
 * Stand-in for the application server's WS-Security API (not rebuilt): its checked exception.
 */
package com.ibm.websphere.wssecurity.wssapi;

/**
 * WS-Security could not be set up.
 */
public class WSSException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message what failed */
	public WSSException(String message) {
		super(message);
	}
}
