/*
 * Stand-in for the application server's configuration session (not rebuilt).
 */
package com.ibm.websphere.management;

/**
 * A configuration session that admin commands run in.
 */
public class Session {

	/**
	 * A new session.
	 */
	public Session() {
	}
}
