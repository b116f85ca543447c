/*
 * Stand-in for the application server's configuration service client (not rebuilt): reads the
 * configuration objects of the in-memory cell. Nothing is changed, so discard drops nothing.
 */
package com.ibm.websphere.management.configservice;

import javax.management.JMException;
import javax.management.ObjectName;
import javax.management.QueryExp;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.InMemoryCell;
import com.ibm.websphere.management.Session;

/**
 * The configuration service of the cell an admin client is connected to.
 */
public class ConfigServiceProxy implements ConfigService {

	/** @param client an admin client of the cell */
	public ConfigServiceProxy(AdminClient client) {
	}

	public ObjectName[] resolve(Session session, String containmentPath) {
		return InMemoryCell.get().resolve(containmentPath);
	}

	public ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query) {
		return InMemoryCell.get().queryConfigObjects(scope, pattern);
	}

	public Object getAttribute(Session session, ObjectName object, String attribute) throws JMException {
		return InMemoryCell.get().getConfigAttribute(object, attribute);
	}

	public Object getAttribute(Session session, ObjectName object, String attribute, boolean expand)
			throws JMException {
		return getAttribute(session, object, attribute);
	}

	public void discard(Session session) {
	}
}
