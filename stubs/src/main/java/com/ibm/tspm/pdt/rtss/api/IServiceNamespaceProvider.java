/*
 * Stand-in for the host's PDT runtime API IServiceNamespaceProvider (not rebuilt): a service type
 * names the policy set that applies to messages from its services.
 */
package com.ibm.tspm.pdt.rtss.api;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;

/**
 * Picks the policy set of a registered service.
 */
public interface IServiceNamespaceProvider {

	/**
	 * @param service a registered service
	 * @return the id of the policy set that applies to it
	 * @throws TSPMException when it cannot be told
	 */
	String getPolicySetIdForService(IServiceScopePointVO service) throws TSPMException;
}
