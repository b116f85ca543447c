/*
 * Stand-in for the application server's admin command result (not rebuilt).
 */
package com.ibm.websphere.management.cmdframework;

/**
 * The outcome of an admin command.
 */
public interface CommandResult {

	/** @return whether the command succeeded */
	boolean isSuccessful();

	/** @return the command's result value */
	Object getResult();

	/** @return the cause of a failure, or null */
	Throwable getException();
}
