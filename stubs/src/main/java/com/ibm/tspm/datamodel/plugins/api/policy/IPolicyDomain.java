/*
 * Stand-in for the host's policy plug-in API IPolicyDomain (not rebuilt): the domain a policy
 * type belongs to.
 */
package com.ibm.tspm.datamodel.plugins.api.policy;

import java.util.Locale;

/**
 * A policy domain as the host shows it.
 */
public interface IPolicyDomain {

	/**
	 * @param locale the reader's locale (may be null)
	 * @return the domain's name
	 */
	String getName(Locale locale);
}
