package com.ibm.tspm.common.utils.config;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandResult;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A class for running admin commands against the configuration layer. 
 *  
 */
public class AdminTaskRunner {
	
	private static final String AdminTaskRunner_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
  private static final String AdminTaskRunner_java_copyright    = "Licensed Materials - Property of Example Corp\n5724-S24\n(C) Copyright Example Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n";

	private CommandMgr commandfactory = null;
	
	/**
	 *  Constructor that takes in an admin client for carrying out commands. 
	 */
	public AdminTaskRunner(AdminClient adminClient) throws Exception {
		if (adminClient == null) {
			// Throw an exception 
			throw new Exception("Blank parameter supplied");
		}
		else
			commandfactory = CommandMgr.getClientCommandMgr(adminClient);
	}

	/**
	 * Run an administrative task.
	 * 
	 * @param session
	 *            Admin session to use
	 * @param commandName
	 *            The name of the admin command to run
	 * @param parameters
	 *            The parameters to apply
	 * @return result Command result, null if commands are not supported
	 */
	public Object runCommand(Session session, String commandName, Map parameters)
	throws Exception {
		// A null target means setTargetObject is never called on the command.
		return  runCommand(session, commandName, null, parameters);
	}
		/**
		 * Run an administrative task with a single target object.
		 * 
		 * @param session
		 *            Admin session to use
		 * @param commandName
		 *            The name of the admin command to run
		 * @param targetObject
		 *            The target configuration object for the given operation.
		 * @param parameters
		 *            The parameters to apply
		 * @return result Command result, null if commands are not supported
		 */
	public Object runCommand(Session session, String commandName, Object targetObject, Map parameters)
			throws Exception {
		Object result = null;

		// The constructor rejects a null client, so this branch is reached only when no command
		// manager was obtained; callers then get null and no command is created.
		if (commandfactory == null) {
			return result;
		}

		// Create the command
		AdminCommand command = commandfactory.createCommand(commandName);
		command.setConfigSession(session);
		if (targetObject != null) {
			command.setTargetObject(targetObject);
		}
		// A null map is allowed and leaves every command parameter unset.
		if (parameters != null) {
			Set keys = parameters.keySet();
			Iterator keyIterator = keys.iterator();
			while (keyIterator.hasNext()) {
				// Every key must be a String; any other key type throws ClassCastException before
				// the command executes.
				String cparam = (String) keyIterator.next();
				command.setParameter(cparam, parameters.get(cparam));
			}
		}

		command.execute();
		CommandResult cresult = command.getCommandResult();
		if (cresult.isSuccessful()) {
			result = cresult.getResult();
		} else {
			// A failed command surfaces as an exception wrapping its cause, so a null return never
			// signals a failed command.
			throw new Exception(cresult.getException());
		}
		return result;
	}
}
