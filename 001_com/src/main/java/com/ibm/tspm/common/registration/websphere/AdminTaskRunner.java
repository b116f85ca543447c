package com.ibm.tspm.common.registration.websphere;

import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.resources.MsgUtil;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.cmdframework.CommandStep;
import com.ibm.websphere.management.cmdframework.TaskCommand;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class AdminTaskRunner: To run the Administration tasks on WebSphere
 * 
 */
public class AdminTaskRunner {

	public static final String AdminTaskRunner_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

	public static final String AdminTaskRunner_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008, 2010. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

	// Our logger.
	private Logger _log = Logger.getLogger(AdminTaskRunner.class
			.getName());

	// Look for the messages by the text in this resource bundle.
	private static String _registrationMessages = RegistrationMessages.class
			.getName();

	// The commandfactory to run the admin commands.
	private CommandMgr commandfactory = null;

	// Run this class as a singleton.
	private static AdminTaskRunner _aTaskRunner = null;


	/**
	 * Method getInstance: gets an instance of the AdminTaskRunner. Creates one
	 * if needed and hands it back out to whomever asks
	 * 
	 * @param adminClient
	 *            the admin client to connect to WebSphere
	 * @return the AdminTaskRunner instance.
	 * @throws Exception
	 *             if an admin client has not been created or we cannot create the
	 *             client.
	 */
	public static AdminTaskRunner getInstance(AdminClient adminClient)
			throws Exception {

		// The first adminClient decides the runner for good. Later calls get the same instance
		// whatever client they pass, including null.
		if (_aTaskRunner == null) {
			_aTaskRunner = new AdminTaskRunner(adminClient);
		}

		return _aTaskRunner;
	}

	private AdminTaskRunner(AdminClient adminClient) throws Exception {

		// Only checked on first creation, because the constructor runs once.
		if (adminClient == null) {
			String message = MsgUtil.getString(_registrationMessages,
					"ADMINTASKRUNNER_INIT_FAIL_KEY");

			throw new Exception(message);
		}

		// Set up the command factory for the client.
		commandfactory = CommandMgr.getClientCommandMgr(adminClient);
	}

	/**
	 * Method runCommand: runs the command of interest with the parameters of
	 * interest.
	 * 
	 * @param session
	 *            the session data.
	 * @param commandName
	 *            the command to run.
	 * @param parameters
	 *            the parameters to run the command with.
	 * 
	 * @return Object the object with the data of interest.
	 * @throws Exception
	 *             if the command cannot be created properly or execution fails.
	 */
	public Object runCommand(Session session, String commandName,
			Map<String, Object> parameters) throws Exception {

		// Same as the five-argument path but with no target object.
		return runCommand(session, commandName, null, parameters);
	}

	/**
	 * Method runCommand: runs the command of interest with the parameters of
	 * interest.
	 * 
	 * @param session
	 *            the session data.
	 * @param commandName
	 *            the command to run.
	 * @param targetObject
	 *            the optional target object parameter.
	 * @param parameters
	 *            the parameters to run the command with.
	 * 
	 * @return Object the object with the data of interest.
	 * @throws Exception
	 *             if the command cannot be created properly or execution fails.
	 */
	public Object runCommand(Session session, String commandName,
			Object targetObject, Map<String, Object> parameters) throws Exception {

		// Establish the result object.
		Object result = null;

		// set up the command and run it.

		AdminCommand command;
		// Any prepare or execute failure is printed and rethrown as a new Exception with the
		// WAS_ADMIN_COMMAND_FAIL_KEY message, keeping the original as cause.
		try {
			// Prepare the command first.
			command = prepareCommand(session, commandName, targetObject,
					parameters);
			// Now the command can run.
			command.execute();

		} catch (Exception e) {
			e.printStackTrace();
			String message = MsgUtil.getString(_registrationMessages,
					"WAS_ADMIN_COMMAND_FAIL_KEY");
			throw new Exception(message, e);

		}

		// execute() returning normally does not mean success; the result carries the outcome. On
		// failure, the result's exception becomes the cause of the thrown Exception.
		CommandResult cresult = command.getCommandResult();
		if (cresult.isSuccessful()) {
			result = cresult.getResult();
		} else {

			throw new Exception(cresult.getException());
		}

		return result;
	}

	/**
	 * Method runCommand: runs the command of interest with the parameters of
	 * interest.
	 * 
	 * @param session
	 *            the session data.
	 * @param commandName
	 *            the command to run.
	 * @param parameters
	 *            the parameters to run the command with.
	 * @param stepParams
	 *            the parameters to run inside a step
	 * 
	 * @return Object the object with the data of interest.
	 * @throws Exception
	 *             if the command cannot be created properly or execution fails.
	 */
	public Object runCommand(Session session, String commandName,
			Map<String, Object> parameters, Map<String, Map<String, Object>> stepParams)
			throws Exception {

		// Delegates with a null target object.
		return runCommand(session, commandName, null, parameters, stepParams);
	}

	
	/**
	 * Method runCommand: runs the command of interest with the parameters of
	 * interest.
	 * 
	 * @param session
	 *            the session data.
	 * @param commandName
	 *            the command to run.
	 * @param targetObject
	 *            the optional target object parameter.
	 * @param parameters
	 *            the parameters to run the command with.
	 * @param stepParams
	 *            the parameters to run inside a step
	 * 
	 * @return Object the object with the data of interest.
	 * @throws Exception
	 *             if the command cannot be created properly or execution fails.
	 */
	public Object runCommand(Session session, String commandName, Object targetObject,
			Map<String, Object> parameters, Map<String, Map<String, Object>> stepParams)
			throws Exception {

		// Establish the result object
		Object result = null;

		// set up the command and run it.
		AdminCommand command;

		// Unlike the four-argument version, failures here are logged and rethrown as they are, not
		// wrapped.
		try {
			// Prepare the command first.
			command = prepareCommand(session, commandName, targetObject, parameters);

			// If a command task, then figure out any steps
			if (command instanceof TaskCommand) {

				TaskCommand tsk = (TaskCommand) command;
				// Steps come from the command, not from stepParams. For a TaskCommand with steps,
				// stepParams must be non-null and hold a map for every listed step, or keySet()
				// throws NullPointerException. Entries for unlisted steps are ignored. Non-task
				// commands never read stepParams.
				String[] listOfSteps = tsk.listCommandSteps();

				// Process the step(s)...
				if (listOfSteps != null) {

					for (int i = 0; i < listOfSteps.length; i++) {

						_log.log(
								Level.FINE,
								"\nAdminTaskRunner logger: For task: " + commandName
										+ " found STEP: " + listOfSteps[i]
										+ " found.");

						CommandStep step = tsk
								.getCommandStep(listOfSteps[i]);

						// Does command step exist?
						if (step == null) {
							// A listed step that cannot be fetched stops the run before execute.
							String message = MsgUtil.getString(
									_registrationMessages,
									"COMMAND_STEP_NOT_FOUND_KEY",
									new Object[] { listOfSteps[i] });
							throw new Exception(message);
						}

						_log.log(Level.FINE,
								"\nAdminTaskRunner logger: STEP found: "
										+ step.getName());

						// Pull out the parameters for this step
						Map<String, Object> sparams = stepParams.get(listOfSteps[i]);

						for (String cparams : sparams.keySet()) {

							// Set each step parameter by key and value.
							step.setParameter(cparams, sparams.get(cparams));
						}
					}

				} else {

					// No step list is only logged; the command still executes.
					String message = MsgUtil.getString(_registrationMessages,
							"COMMAND_STEPS_NOT_FOUND_KEY");
					_log.log(Level.SEVERE, message);
				}
			}

			// Now the command can run.
			command.execute();

		} catch (Exception e) {
			// getMessage() may be null, and that null is what gets logged.
			String message = e.getMessage();
			_log.log(Level.SEVERE, message);
			throw e;
		}

		CommandResult cresult = command.getCommandResult();
		if (cresult.isSuccessful()) {
			result = cresult.getResult();
		} else {

			// A result that is not successful becomes an Exception caused by the result's
			// exception.
			throw new Exception(cresult.getException());
		}

		return result;
	}

	/**
	 * Method prepareCommand: prepares the AdminCommand for execution...obtains
	 * the command from the command factory of interest, sets up the session and
	 * sets up the map of parameters to run against the administrative command.
	 * 
	 * @param session
	 *            the session data to obtain the configuration within a cell.
	 * @param commandName
	 *            the administrative command to run...see the IBM WebSphere
	 *            Information Center for all the available commands.
	 * @param targetObject
	 *            is the optional target object parameter.
	 * @param parameters
	 *            ...the map of parameters that need to be applied to the
	 *            command.
	 * 
	 * @return the AdminCommand object
	 * @throws Exception
	 *             if we cannot create the command.
	 */
	protected AdminCommand prepareCommand(Session session,
			String commandName, Object targetObject, Map<String, Object> parameters)
			throws Exception {

		// Establish an empty administrative command
		AdminCommand command = null;

		// Do we happen to have a command factory?
		if (commandfactory == null) {

			// The constructor sets commandfactory, so this only happens if getClientCommandMgr
			// returned null.
			String message = MsgUtil.getString(
					_registrationMessages, "ADMINCOMMAND_INIT_FAIL_KEY");
			_log.log(Level.SEVERE, message);
			throw new Exception(message);

		}

		try {
		
			new StringBuilder("before createCommand: ").append(commandName).toString();
			// An unknown command name fails here and is wrapped below. Callers using the
			// four-argument runCommand see it wrapped twice.
			command = commandfactory.createCommand(commandName);
			
			// Set command session
			command.setConfigSession(session);
			
			// Set target object if provided as a parameter
			new StringBuilder("before targetObject != null: ").append(targetObject).toString();
			// The target is applied only when given. A null parameters map sets no parameters.
			if (targetObject != null) {
			    command.setTargetObject(targetObject);
			}
			
			// Set parameters if they were provided
			if (parameters != null) {
			    Iterator params = parameters.keySet().iterator();
			    while (params.hasNext()) {
				Object paramKey = params.next();
				Object paramValue = parameters.get(paramKey);
				new StringBuilder("Before setParameter: ").append(paramKey).append("  value: ").append(paramValue).toString();
				// Keys go through String.valueOf, and the order follows the map's iteration order.
				command.setParameter(String.valueOf(paramKey), paramValue);
				new StringBuilder("After setParameter: ").append(paramKey).append("  value: ").append(paramValue).toString();
			    }
			}
    
			} catch (Exception e) {
					e.printStackTrace();
					String message = MsgUtil.getString(_registrationMessages,
						"ADMINCOMMAND_PREPARE_FAIL_KEY");
					_log.log(Level.SEVERE, message);
					throw new Exception(message, e);
			}
		
		return command;
	}
}
