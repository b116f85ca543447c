package com.ibm.tspm.common.registration.websphere;

import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.resources.MsgUtil;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.cmdframework.CommandMgr;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility methods for creating WebSphere AdminClients and CommandMgrs. The
 * most recently created admin client is cached by hostname and port.
 * 
 */
public class TSPMAdminClientFactory
{

	public static final String TSPMAdminClientFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

	public static final String TSPMAdminClientFactory_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2010. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

	// Our logger...
	public static final Logger _log = Logger.getLogger(TSPMAdminClientFactory.class.getName());

	//Look for the messages by the text in this resource bundle.
	private static String _registrationMessages =
		RegistrationMessages.class.getName();

	// The one admin client and the key to it as built from the hostname and
	// port...
	private static AdminClient _adminClient = null;
	/**
	 * _key is "host:port" for the cached _adminClient. createAdminClient always sets or clears
	 * both together.
	 */
	private static String _key = null;

	/**
	 * Method createAdminClient: This method creates the admin client to connect
	 * to the WebSphere server.
	 * 
	 * @param props
	 *            the properties to connect with.
	 * @return an active AdminClient.
	 * @throws Exception
	 *             when the connection properties cannot produce the AdminClient.
	 */
	public static synchronized AdminClient createAdminClient(Properties props) throws Exception
	{
		// Verify we were passed connection parameters.
		if (props == null)
		{
			String message =
				MsgUtil.getString(_registrationMessages, "NULL_ADMINCLIENT_PROPS_KEY");

			throw new Exception(message);
		}

		// A missing host or port becomes the text "null" in the key, e.g. "null:8880".
		String hostname = props.getProperty("host");
		String soapPort = props.getProperty("port");

		// Create our key
		String key = hostname + ":" + soapPort;

		AdminClient adminClient = getAdminClient();

		if (adminClient != null)
		{
			// ok, we already have one, if it's the same one we want,
			// return it, otherwise drop it and create a new client.
			if (_log.isLoggable(Level.FINE))
			{
				_log.fine("An AdminClient exists.");
				_log.fine("Current key: " + getKey() + "  passed in key: " + key);
			}
			// The comparison ignores case, so "HostA:8880" reuses a client made for "hosta:8880".
			// Only host and port form the key, so different credentials for the same host and port
			// get the cached client.
			if ((getKey() != null) && (getKey().equalsIgnoreCase(key)))
			{
				return adminClient;
			}
			adminClient = null;
			setKey(null);
			setAdminClient(null);
		}

		if (_log.isLoggable(Level.FINE))
			_log.fine("AdminClient is null.  Creating one.");

		// Clone the supplied properties so the caller's copy is left untouched.
		Properties myprops = (Properties) props.clone();

		// If we've not been passed a keyfile, use the truststore as the
		// keystore
		updateSSLProps(myprops);

		try
		{	
			if (_log.isLoggable(Level.FINE))
			{
				_log.fine("Getting and setting the adminClient & key objects.");
			}

		    //Get the client and cache it for this hostname:port.
			adminClient = AdminClientFactory.createAdminClient(myprops);
			// The cache changes only after creation succeeds.
			setAdminClient(adminClient);
			setKey(key);
			
			if (_log.isLoggable(Level.FINE))
			{
				_log.fine("AdminClient object: "+getAdminClient()+ " Key object: "+ getKey());
			}
			return adminClient;
		}
		catch (Exception e)
		{	
			// Cannot connect to whatever node agent with the port
			// specified.
			String host = props.getProperty("host");
			String message = MsgUtil.getString(_registrationMessages, "ADMINCLIENT_CREATE_FAIL", new Object[] { host });
			_log.severe(message);
			
			// After a failure nothing is cached. A client for another key was already dropped
			// above.
			setAdminClient(null);
			setKey(null);

			throw new Exception(message, e);
		}
	}

	/**
	 * Method createCommandManager: Access the command manager through an active
	 * Admin client based upon a set of input properties.
	 * 
	 * @param props
	 *            the properties that we've been handed that provide the
	 *            connection to WebSphere.
	 * @return the command manager reference...an active command manager.
	 * @throws Exception
	 *             when we cannot create the admin client to get to the command
	 *             resources.
	 */
	public static CommandMgr createCommandManager(Properties props) throws Exception
	{
		AdminClient client = null;

		// Make sure that we have an admin client...if we dont successfully get
		// a client, then do not allow the commandfactory to be used.
		try
		{
			client = createAdminClient(props);
		}
		catch (Exception e)
		{
			// createAdminClient has already logged its message; this logs again with the cause.
			String host = props.getProperty("host");
			String message = MsgUtil.getString(_registrationMessages, "ADMINCLIENT_CREATE_FAIL", new Object[] { host });
			_log.log(Level.SEVERE, message, e);

			throw e;
		}

		CommandMgr commandMgr = null;

		// Exercise the factory...
		try
		{
			// A new CommandMgr is obtained on every call, even when the cached client is reused.
			commandMgr = CommandMgr.getClientCommandMgr(client);
		}
		catch (Exception e)
		{
			String host = props.getProperty("host");
			String message = MsgUtil.getString(_registrationMessages, "CMDMGR_CLIENT_CREATE_FAIL", new Object[] { host });
			_log.log(Level.SEVERE, message, e);

			throw e;
		}

		return commandMgr;
	}
	
	/**
	 * Changes the given Properties in place; createAdminClient passes it a clone. When no keystore
	 * is given but a truststore is, the truststore also serves as the keystore. trustStorePassword
	 * must then be non-null, because Properties.put rejects null.
	 */
	public static void updateSSLProps(Properties myprops)
	{
		String keyFile = myprops.getProperty("javax.net.ssl.keyStore");
		String trustFile = myprops.getProperty("javax.net.ssl.trustStore");
		String trustPass = myprops.getProperty("javax.net.ssl.trustStorePassword");
		if ((keyFile == null || keyFile.length() == 0)
				&& trustFile != null && trustFile.length() > 0)
		{
			myprops.put("javax.net.ssl.keyStore", trustFile);
			myprops.put("javax.net.ssl.keyStorePassword", trustPass);
			// Lets the ".p12" check below apply to the copied truststore too. The suffix test is
			// case-sensitive, so "a.P12" gets no type.
			keyFile = trustFile;
		}
		if (trustFile != null && trustFile.endsWith(".p12"))
		{
			myprops.put("com.ibm.ssl.trustStoreType", "PKCS12");
		}
		if (keyFile != null && keyFile.endsWith(".p12"))
		{
			myprops.put("com.ibm.ssl.keyStoreType", "PKCS12");
		}
		
		// Always disable caching.
		myprops.put("cacheDisabled", "true");
	}
	
    public static AdminClient getAdminClient()
    {
		return _adminClient;
	}

	/**
	 * Setting the client without setKey can leave the cached client and key out of step. The
	 * accessors, unlike createAdminClient, are not synchronized.
	 */
	public static void setAdminClient(AdminClient client)
	{
		_adminClient = client;
	}

	public static String getKey()
	{
		return _key;
	}

	public static void setKey(String key){
		_key=key;
	}
    
}
