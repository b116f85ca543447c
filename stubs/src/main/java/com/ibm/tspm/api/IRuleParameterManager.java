/*
 * Stand-in for the host's rule-parameter manager interface (not rebuilt): the members the parts
 * call.
 */
package com.ibm.tspm.api;

import java.util.List;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * Keeps rule parameters, and each service's configuration of them.
 */
public interface IRuleParameterManager {

	/**
	 * @param name a rule parameter name
	 * @return that rule parameter
	 * @throws TSPMException (NoSuchRuleParameterException) when there is none
	 */
	IRuleParameterVO getRuleParameterByName(String name) throws TSPMException;

	/**
	 * @param parameter a new rule parameter
	 * @return the stored rule parameter, with its id
	 * @throws TSPMException when it cannot be stored
	 */
	IRuleParameterVO createRuleParameter(IRuleParameterVO parameter) throws TSPMException;

	/**
	 * @return all rule parameters
	 * @throws TSPMException when they cannot be read
	 */
	List<IRuleParameterVO> listRuleParameters() throws TSPMException;

	/**
	 * @param parameter a rule parameter as configured for the service
	 * @param service the service
	 * @return the stored configuration, with its id
	 * @throws TSPMException when it cannot be stored
	 */
	IConfiguredRuleParameterVO createConfiguredRuleParameter(IConfiguredRuleParameterVO parameter,
			IStructurePointVO service) throws TSPMException;

	/**
	 * @param name a rule parameter name
	 * @param service the service
	 * @return the service's configuration of that rule parameter
	 * @throws TSPMException NoSuchServiceException for an unknown service, NoSuchRuleParameterException
	 *         when the service has not configured it
	 */
	IConfiguredRuleParameterVO getConfiguredRuleParameterByName(String name, IStructurePointVO service)
			throws TSPMException;
}
