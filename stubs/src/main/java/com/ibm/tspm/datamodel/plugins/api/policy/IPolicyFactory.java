/*
 * Stand-in for the host's policy plug-in API IPolicyFactory (not rebuilt): a policy type builds
 * its policy value objects.
 */
package com.ibm.tspm.datamodel.plugins.api.policy;

import java.util.List;
import java.util.Map;

import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IInterchangeParseResultsVO;
import com.ibm.tspm.datamodel.vo.IPolicyAssociationVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;

/**
 * Creates, modifies, imports and checks the policies of one policy type.
 */
public interface IPolicyFactory {

	/**
	 * @param fileContents an imported file
	 * @return its first policy, or null
	 * @throws TSPMException when it cannot be read
	 */
	IPolicyVO createPolicy(String fileContents) throws TSPMException;

	/**
	 * @param fileContents an imported file
	 * @return what it holds
	 * @throws TSPMException when it cannot be read
	 */
	IInterchangeParseResultsVO parsePolicy(byte[] fileContents) throws TSPMException;

	/**
	 * @param fields the policy editor's fields (the policy text under the type's own key)
	 * @return a new policy
	 */
	IPolicyVO createPolicy(Map fields);

	/**
	 * @param fileContents an imported file
	 * @return its policies
	 * @throws PolicyException when it cannot be read
	 */
	List<IPolicyVO> createMultiplePoliciesFromImport(String fileContents) throws PolicyException;

	/**
	 * @param policy a stored policy
	 * @param fields the policy editor's fields
	 * @return the policy as modified
	 */
	IPolicyVO modifyPolicy(IPolicyVO policy, Map fields);

	/**
	 * @param policy a policy being deleted
	 * @throws TSPMException when it cannot be
	 */
	void deletePolicy(IPolicyVO policy) throws TSPMException;

	/**
	 * @param policy a policy
	 * @param association where it is to be attached
	 * @return true when it may be attached
	 * @throws PolicyException (with its message) when it may not
	 */
	boolean validatePolicyAssociation(IPolicyVO policy, IPolicyAssociationVO association) throws PolicyException;
}
