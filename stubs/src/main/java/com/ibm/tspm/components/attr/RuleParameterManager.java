/*
 * Stand-in for the host's rule-parameter manager (not rebuilt): keeps rule parameters and their
 * configuration for each service in memory.
 */
package com.ibm.tspm.components.attr;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.tspm.api.IRuleParameterManager;
import com.ibm.tspm.components.service.ServiceManager;
import com.ibm.tspm.datamodel.exception.NoSuchRuleParameterException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * Rule parameters by name, and each service's configured rule parameters by name.
 */
public class RuleParameterManager implements IRuleParameterManager {

	private static final RuleParameterManager instance = new RuleParameterManager();

	private final Map<String, IRuleParameterVO> parameters = new LinkedHashMap<String, IRuleParameterVO>();
	private final Map<String, Map<String, IConfiguredRuleParameterVO>> configured =
			new LinkedHashMap<String, Map<String, IConfiguredRuleParameterVO>>();
	private int lastId;

	/** @return the one rule-parameter manager */
	public static RuleParameterManager getInstance() {
		return instance;
	}

	/** {@inheritDoc} */
	public synchronized IRuleParameterVO getRuleParameterByName(String name) throws TSPMException {
		IRuleParameterVO parameter = parameters.get(name);
		if (parameter == null) {
			throw new NoSuchRuleParameterException("no rule parameter " + name);
		}
		return parameter;
	}

	/** {@inheritDoc} */
	public synchronized IRuleParameterVO createRuleParameter(IRuleParameterVO parameter) throws TSPMException {
		if (parameter.getId() == null) {
			parameter.setId("ruleparameter-" + ++lastId);
		}
		parameters.put(parameter.getName(), parameter);
		return parameter;
	}

	/** {@inheritDoc} */
	public synchronized List<IRuleParameterVO> listRuleParameters() throws TSPMException {
		return new ArrayList<IRuleParameterVO>(parameters.values());
	}

	/** {@inheritDoc} */
	public synchronized IConfiguredRuleParameterVO createConfiguredRuleParameter(IConfiguredRuleParameterVO parameter,
			IStructurePointVO service) throws TSPMException {
		ServiceManager.getInstance().getServiceById(service.getId());
		if (parameter.getId() == null) {
			parameter.setId("configuredruleparameter-" + ++lastId);
		}
		configured.computeIfAbsent(service.getId(), id -> new LinkedHashMap<String, IConfiguredRuleParameterVO>())
				.put(parameter.getName(), parameter);
		return parameter;
	}

	/** {@inheritDoc} */
	public synchronized IConfiguredRuleParameterVO getConfiguredRuleParameterByName(String name,
			IStructurePointVO service) throws TSPMException {
		ServiceManager.getInstance().getServiceById(service.getId());
		IConfiguredRuleParameterVO parameter = configured
				.getOrDefault(service.getId(), new LinkedHashMap<String, IConfiguredRuleParameterVO>()).get(name);
		if (parameter == null) {
			throw new NoSuchRuleParameterException("no rule parameter " + name + " for service " + service.getId());
		}
		return parameter;
	}
}
