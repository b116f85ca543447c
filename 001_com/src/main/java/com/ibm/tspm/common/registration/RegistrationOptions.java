package com.ibm.tspm.common.registration;

import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * The behavior of registering a data collector can take multiple flavors and is controlled with various
 * Registration Options.
 * 
 * The options can be included using properties loaded from a response file, through command line options, and through an API
 * which this same class uses to populate the options from a response file (or through command line) in order to perform the
 * registration.
 */
public class RegistrationOptions extends Properties
{
	private static final long serialVersionUID = 2851957752027514976L;
	final String RegistrationOptions_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
	public static final String RegistrationOptions_java_copyright =
		"Licensed Materials - Property of IBM\n" +
		"5724-S24\n" +
		"(C) Copyright IBM Corporation 2009. All Rights Reserved.\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n";

	public static final Logger _logger = Logger.getLogger(RegistrationOptions.class.getName());
	private static String _registrationMessages = RegistrationMessages.class.getName();

	public static final String OPERATION = "opt.operation";
	public static final String RESPONSE_FILE = "opt.responsefile";
	public static final String ACCEPT_CERT = "opt.acceptcertificate";
	public static final String SECURITY_ENABLED = "opt.securityenabled";
	public static final String PROMPT = "opt.prompt";
	public static final String DEBUG = "opt.debug";
	public static final String SCRAPE = "opt.scrape";

	/**
	 * An operation used for registering a data collector with the TSPM application.
	 */
	public static final String OPERATION_REGISTER = "register";
	public static final String OPERATION_UNREGISTER = "unregister";
	public static final String OPERATION_REFRESH = "refresh";
	public static final String OPERATION_DOWNLOADCERT = "publiccert"; 
	public static final String OPERATION_CERT_EXCHANGE = "certexchange";

	public RegistrationOptions()
	{
		setDefaults();
	}

	/**
	 * Creates an instance of the registration options with the default values, overlaid by the given properties.
	 */
	public RegistrationOptions(Properties properties)
	{
		this();
		putAll(properties);
	}

	/**
	 * Set the default values/
	 */
	private void setDefaults()
	{
		this.setProperty(SECURITY_ENABLED, "true");
		this.setProperty(ACCEPT_CERT, "false");
		this.setProperty(PROMPT, "false");
		this.setProperty(DEBUG, "false");
		this.setProperty(SCRAPE, "true");
	}

	/**
	 * Make sure the configuration options are correct.  
	 * @throws TSPMRegistrationException
	 */
	public void validateOptions() throws TSPMRegistrationException
	{
		String operation = (String)get(OPERATION);
		if (!OPERATION_REGISTER.equals(operation) &&
				!OPERATION_UNREGISTER.equals(operation) &&
				!OPERATION_CERT_EXCHANGE.equals(operation) &&
				!OPERATION_REFRESH.equals(operation) &&
				!OPERATION_DOWNLOADCERT.equals(operation))
		{
			String message = MsgUtil.getString(_registrationMessages, "UNKNOWN_OPERATION_KEY",
					new Object[] { operation });
			if (operation == null) message = MsgUtil.getString(_registrationMessages, "NO_OPERATION_KEY");

			_logger.severe(message);
			throw new TSPMRegistrationException(message);
		}
	}

	/**
	 * Return whether or not we are in debug mode.
	 * @return whether or not we are in debug mode
	 */
	public boolean isDebug()
	{
		String debug = get(DEBUG) == null? "false":(String)get(DEBUG);
		return Boolean.parseBoolean(debug);
	}

	/**
	 * Utility method to check to see if we need to prompt for the options.
	 * @return whether or not the options should be prompted for
	 */
	public boolean doPrompt()
	{
		String prompt = get(PROMPT) == null? "false":(String)get(PROMPT);
		return Boolean.parseBoolean(prompt);
	}

	/**
	 * Returns the current configured operation.  This operation will be one of the constant operations 
	 * configured above:
	 * <pre>
	 * OPERATION_CERT_EXCHANGE - certificate exchange
	 * OPERATION_DOWNLOADCERT - download server certificate
	 * OPERATION_REGISTER - register
	 * OPERATION_REFRESH - refresh
	 * OPERATION_UNREGISTER - unregister
	 * </pre>
	 * @return The current operation as specified through the response file or by 
	 * prompting the user for input.
	 */
	public String getOperation()
	{
		String operation = (String)get(OPERATION);
		return operation;
	}

	/**
	 * Sets / overrides the current configured operation of the registration process.
	 * @param operation The operation name overrides the current operation.
	 */
	public void setOption(String operation)
	{
		put(OPERATION, operation);
	}

	/**
	 * Return the response file name.
	 * @return The response file that was configured when the registration process was initialized.
	 */
	public String getResponseFilename()
	{
		String responseFile = (String)get(RESPONSE_FILE);
		return responseFile;
	}
}
