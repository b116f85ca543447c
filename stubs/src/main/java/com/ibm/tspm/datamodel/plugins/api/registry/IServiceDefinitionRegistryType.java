/*
 * Stand-in for the host's service-definition registry type interface (not rebuilt).
 */
package com.ibm.tspm.datamodel.plugins.api.registry;

import java.util.Locale;

/**
 * Describes a registry type to the host.
 */
public interface IServiceDefinitionRegistryType {

	/**
	 * @param locale the user's locale
	 * @return the type's description
	 */
	String getDescription(Locale locale);

	/**
	 * @param locale the user's locale
	 * @return the type's name
	 */
	String getName(Locale locale);

	/** @return the type's version */
	String getVersion();
}
