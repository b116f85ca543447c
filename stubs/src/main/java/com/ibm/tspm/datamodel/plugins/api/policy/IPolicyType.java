/*
 * Stand-in for the host's policy plug-in API IPolicyType (not rebuilt): describes a policy type.
 */
package com.ibm.tspm.datamodel.plugins.api.policy;

import java.util.Locale;

/**
 * A policy type as the host lists it.
 */
public interface IPolicyType {

	/**
	 * @param locale the reader's locale
	 * @return the type's name
	 */
	String getName(Locale locale);

	/**
	 * @param locale the reader's locale
	 * @return the type's description
	 */
	String getDescription(Locale locale);

	/** @return the language the type's distributed policies are written in (a namespace URI) */
	String getDialect();
}
