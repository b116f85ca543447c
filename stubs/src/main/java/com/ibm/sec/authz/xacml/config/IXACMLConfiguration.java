/*
 * Stand-in for the vendor XACML engine (not available): a named engine
 * configuration holding policy sets in memory.
 */
package com.ibm.sec.authz.xacml.config;

import com.ibm.sec.authz.xacml.policy.PolicySet;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores policy sets by id, writes a stored set as XACML 2.0 XML and reads such XML back.
 */
public interface IXACMLConfiguration {

	/**
	 * Stores a policy set under its id, replacing any set of that id.
	 *
	 * @param policySet the policy set
	 * @throws XACMLConfigurationException when the set or its id is missing
	 */
	void storePolicySet(PolicySet policySet) throws XACMLConfigurationException;

	/**
	 * @param policySetId a stored set's id
	 * @return the stored set
	 * @throws XACMLConfigurationException when no set of that id is stored
	 */
	PolicySet getPolicySet(String policySetId) throws XACMLConfigurationException;

	/**
	 * Writes a stored policy set as an XACML 2.0 document (UTF-8).
	 *
	 * @param policySetId a stored set's id
	 * @param out where the document goes
	 * @throws XACMLConfigurationException when no set of that id is stored, or it cannot be written
	 */
	void exportXACML(String policySetId, OutputStream out) throws XACMLConfigurationException;

	/**
	 * Reads an XACML 2.0 document whose root is a PolicySet and stores that set.
	 *
	 * @param in the document
	 * @return the id of the policy set read
	 * @throws XACMLConfigurationException when the document cannot be read as a policy set
	 */
	String importXACML(InputStream in) throws XACMLConfigurationException;
}
