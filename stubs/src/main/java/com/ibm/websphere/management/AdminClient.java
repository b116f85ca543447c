/*
 * Stand-in for the application server's admin client (not rebuilt). The client that
 * AdminClientFactory makes answers from the in-memory cell (InMemoryCell): its MBeans are
 * found by ObjectName pattern, their attributes read and their operations invoked.
 */
package com.ibm.websphere.management;

import java.util.Set;

import javax.management.JMException;
import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * A connection to the application server's administration.
 */
public interface AdminClient {

	/** Connection property: the connector type. */
	String CONNECTOR_TYPE = "type";
	/** Connector type value: SOAP. */
	String CONNECTOR_TYPE_SOAP = "SOAP";
	/** Connection property: the host. */
	String CONNECTOR_HOST = "host";
	/** Connection property: the port. */
	String CONNECTOR_PORT = "port";
	/** Connection property: the administrator's user name. */
	String USERNAME = "username";
	/** Connection property: the administrator's password. */
	String PASSWORD = "password";

	/** @return the MBean of the server process this client is connected to */
	ObjectName getServerMBean();

	/**
	 * @param pattern an ObjectName pattern, or null for all
	 * @param query not used
	 * @return the names of the MBeans matching the pattern
	 */
	Set<ObjectName> queryNames(ObjectName pattern, QueryExp query);

	/**
	 * @param name an MBean
	 * @param operation the operation's name
	 * @param params its arguments, or null
	 * @param signature the argument types, or null
	 * @return what the operation gives
	 * @throws JMException when there is no such MBean or operation
	 */
	Object invoke(ObjectName name, String operation, Object[] params, String[] signature) throws JMException;

	/**
	 * @param name an MBean
	 * @param attribute the attribute's name
	 * @return the attribute's value
	 * @throws JMException when there is no such MBean or attribute
	 */
	Object getAttribute(ObjectName name, String attribute) throws JMException;
}
