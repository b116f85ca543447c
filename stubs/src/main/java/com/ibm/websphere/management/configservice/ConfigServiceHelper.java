/*
 * Stand-in for the application server's configuration helper (not rebuilt): makes the
 * ObjectName patterns that find configuration objects by type and name.
 */
package com.ibm.websphere.management.configservice;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import com.ibm.websphere.management.InMemoryCell;

/**
 * Builds configuration-object names.
 */
public class ConfigServiceHelper {

	/**
	 * @param id a configuration data id, or null for any
	 * @param type the object type
	 * @return a pattern matching the objects of that type
	 * @throws MalformedObjectNameException when the type is not a legal name value
	 */
	public static ObjectName createObjectName(Object id, String type) throws MalformedObjectNameException {
		return createObjectName(id, type, null);
	}

	/**
	 * @param id a configuration data id, or null for any
	 * @param type the object type
	 * @param name the display name, or null for any
	 * @return a pattern matching the objects of that type and name
	 * @throws MalformedObjectNameException when type or name is not a legal name value
	 */
	public static ObjectName createObjectName(Object id, String type, String name) throws MalformedObjectNameException {
		return new ObjectName("Websphere:" + InMemoryCell.TYPE + "=" + type
				+ (name == null ? "" : "," + InMemoryCell.NAME + "=" + name)
				+ (id == null ? "" : "," + InMemoryCell.ID + "=" + id) + ",*");
	}
}
