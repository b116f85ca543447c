/*
 * Stand-in for the application server's admin command (not rebuilt).
 */
package com.ibm.websphere.management.cmdframework;

import com.ibm.websphere.management.Session;

/**
 * An admin command: parameters are set, then it is executed and its result read.
 */
public interface AdminCommand {

	/** @param session the configuration session to run in */
	void setConfigSession(Session session);

	/** @param target the object the command acts on */
	void setTargetObject(Object target);

	/**
	 * @param name parameter name
	 * @param value parameter value
	 */
	void setParameter(String name, Object value);

	/** Runs the command. */
	void execute();

	/** @param history the history the command is kept in */
	void execute(CommandHistory history);

	/** @return the result of the last execution, or null before it */
	CommandResult getCommandResult();
}
