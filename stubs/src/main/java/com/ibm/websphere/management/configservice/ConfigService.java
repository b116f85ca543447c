/*
 * Stand-in for the application server's configuration service (not rebuilt).
 */
package com.ibm.websphere.management.configservice;

import javax.management.JMException;
import javax.management.ObjectName;
import javax.management.QueryExp;

import com.ibm.websphere.management.Session;

/**
 * Reads the configuration objects of a cell.
 */
public interface ConfigService {

	/**
	 * @param session the configuration session
	 * @param containmentPath such as "Node=node1"
	 * @return the objects at that path
	 */
	ObjectName[] resolve(Session session, String containmentPath);

	/**
	 * @param session the configuration session
	 * @param scope the object searched within, or null for the whole cell
	 * @param pattern a pattern made by ConfigServiceHelper
	 * @param query not used
	 * @return the matching objects
	 */
	ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query);

	/**
	 * @param session the configuration session
	 * @param object a configuration object
	 * @param attribute the attribute's name
	 * @return its value; a reference is given as the ObjectName of the object it names
	 * @throws JMException when there is no such object or attribute
	 */
	Object getAttribute(Session session, ObjectName object, String attribute) throws JMException;

	/**
	 * @param session the configuration session
	 * @param object a configuration object
	 * @param attribute the attribute's name
	 * @param expand not used: references are given as ObjectNames
	 * @return its value
	 * @throws JMException when there is no such object or attribute
	 */
	Object getAttribute(Session session, ObjectName object, String attribute, boolean expand) throws JMException;

	/** @param session the session whose changes are dropped */
	void discard(Session session);
}
