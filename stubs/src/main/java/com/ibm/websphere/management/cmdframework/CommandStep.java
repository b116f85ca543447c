/*
 * Stand-in for the application server's command step (not rebuilt).
 */
package com.ibm.websphere.management.cmdframework;

/**
 * A step of a task command, with parameters of its own.
 */
public interface CommandStep {

	/** @return the step's name */
	String getName();

	/**
	 * @param name parameter name
	 * @param value parameter value
	 */
	void setParameter(String name, Object value);
}
