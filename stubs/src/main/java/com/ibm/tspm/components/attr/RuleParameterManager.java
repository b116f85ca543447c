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
import com.ibm.tspm.components.distribution.DistributionManager;
import com.ibm.tspm.components.service.ServiceManager;
import com.ibm.tspm.datamodel.exception.NoSuchRuleParameterException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IPolicyDistributionTargetVO;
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

	/**
	 * @param id a configured rule parameter's id
	 * @return that configured rule parameter
	 * @throws TSPMException (NoSuchRuleParameterException) when there is none
	 */
	public synchronized IConfiguredRuleParameterVO getConfiguredRuleParameterById(String id) throws TSPMException {
		for (Map<String, IConfiguredRuleParameterVO> service : configured.values()) {
			for (IConfiguredRuleParameterVO parameter : service.values()) {
				if (parameter.getId().equals(id)) {
					return parameter;
				}
			}
		}
		throw new NoSuchRuleParameterException("no configured rule parameter " + id);
	}

	/**
	 * @param parameter a changed configured rule parameter
	 * @throws TSPMException (NoSuchRuleParameterException) when none of its id is kept
	 */
	public synchronized void modifyConfiguredRuleParameter(IConfiguredRuleParameterVO parameter) throws TSPMException {
		for (Map<String, IConfiguredRuleParameterVO> service : configured.values()) {
			for (Map.Entry<String, IConfiguredRuleParameterVO> entry : service.entrySet()) {
				if (entry.getValue().getId().equals(parameter.getId())) {
					entry.setValue(parameter);
					return;
				}
			}
		}
		throw new NoSuchRuleParameterException("no configured rule parameter " + parameter.getId());
	}

	/** @return the namespaces of the PIP lookups of every distribution target the host keeps */
	public synchronized List<String> getAllPipNamespaces() {
		return getPipNamespacesForPDTs(DistributionManager.getInstance().listPolicyDistributionTargets());
	}

	/**
	 * @param targets distribution targets (null ones are skipped)
	 * @return the namespaces of the PIP lookups of those targets, each once
	 */
	public synchronized List<String> getPipNamespacesForPDTs(List<IPolicyDistributionTargetVO> targets) {
		List<String> namespaces = new ArrayList<String>();
		for (IPolicyDistributionTargetVO target : targets) {
			if (target != null) {
				target.getPipNamespaces().stream().filter(ns -> !namespaces.contains(ns)).forEach(namespaces::add);
			}
		}
		return namespaces;
	}
}
