/*
 * Stand-in for the host's policy plug-in API IPolicyConfigurator (not rebuilt).
 */
package com.ibm.tspm.datamodel.plugins.api.policy;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IEffectivePolicyVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * Tells whether a service's policies of one type are configured, and adapts effective policies.
 */
public interface IPolicyConfigurator {

	/**
	 * @param effectivePolicy an effective policy
	 * @return the policy as configured
	 */
	IEffectivePolicyVO runPolicyConfigTransform(IEffectivePolicyVO effectivePolicy);

	/**
	 * @param service the service
	 * @return whether what its policies use is configured
	 * @throws TSPMException when the service cannot be read
	 */
	PolicyConfigurationStatus isConfigured(IStructurePointVO service) throws TSPMException;
}
