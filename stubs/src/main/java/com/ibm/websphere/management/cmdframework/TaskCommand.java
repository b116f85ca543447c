/*
 * Stand-in for the application server's task command (not rebuilt): an admin command whose
 * parameters are grouped in steps.
 */
package com.ibm.websphere.management.cmdframework;

/**
 * An admin command with steps.
 */
public interface TaskCommand extends AdminCommand {

	/** @return the names of the command's steps */
	String[] listCommandSteps();

	/**
	 * @param name a step name
	 * @return that step, or null
	 */
	CommandStep getCommandStep(String name);
}
