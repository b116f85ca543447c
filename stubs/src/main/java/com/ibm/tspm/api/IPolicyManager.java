/*
 * Stand-in for the host's policy manager interface (not rebuilt).
 */
package com.ibm.tspm.api;

import java.util.List;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * Keeps policies and the points they are attached to.
 */
public interface IPolicyManager {

	/**
	 * @param policy a new policy
	 * @param attachedTo the service (or point of it) the policy is attached to
	 * @return the stored policy, with its id
	 * @throws TSPMException when it cannot be stored
	 */
	IPolicyVO createPolicy(IPolicyVO policy, IStructurePointVO attachedTo) throws TSPMException;

	/**
	 * @param service the service
	 * @param policyTypeId a policy type id (the policy's extension id)
	 * @return the policies of that type attached to the service
	 * @throws TSPMException when they cannot be read
	 */
	List<IPolicyVO> getAllPoliciesRelatedToService(IServiceScopePointVO service, String policyTypeId)
			throws TSPMException;
}
