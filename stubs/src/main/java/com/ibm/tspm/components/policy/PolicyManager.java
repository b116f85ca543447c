/*
 * Stand-in for the host's policy manager (not rebuilt): keeps policies and what they are
 * attached to in memory.
 */
package com.ibm.tspm.components.policy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.tspm.api.IPolicyManager;
import com.ibm.tspm.components.service.ServiceManager;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAssociationVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * Policies by id, with the id of the point each is attached to.
 */
public class PolicyManager implements IPolicyManager {

	private static final PolicyManager instance = new PolicyManager();

	private final Map<String, IPolicyVO> policies = new LinkedHashMap<String, IPolicyVO>();
	private final Map<String, String> attachedTo = new LinkedHashMap<String, String>();
	private int lastId;

	/** @return the one policy manager */
	public static PolicyManager getInstance() {
		return instance;
	}

	/** {@inheritDoc} */
	public synchronized IPolicyVO createPolicy(IPolicyVO policy, IStructurePointVO point) throws TSPMException {
		ServiceManager.getInstance().getServiceById(point.getId());
		if (policy.getId() == null) {
			policy.setId("policy-" + ++lastId);
		}
		policies.put(policy.getId(), policy);
		attachedTo.put(policy.getId(), point.getId());
		if (policy.getPolicyAssociations().isEmpty()) {
			String pointId = point.getId();
			policy.getPolicyAssociations().add((IPolicyAssociationVO) () -> pointId);
		}
		return policy;
	}

	/**
	 * @param id a policy id
	 * @return that policy
	 * @throws TSPMException when there is none
	 */
	public synchronized IPolicyVO getPolicyById(String id) throws TSPMException {
		IPolicyVO policy = policies.get(id);
		if (policy == null) {
			throw new TSPMException("no policy " + id);
		}
		return policy;
	}

	/**
	 * Replaces a stored policy by a changed copy of the same id; it stays attached where it was.
	 *
	 * @param policy the changed policy
	 * @return the stored policy
	 * @throws TSPMException when there is no policy of that id
	 */
	public synchronized IPolicyVO modifyPolicy(IPolicyVO policy) throws TSPMException {
		IPolicyVO old = getPolicyById(policy.getId());
		if (policy.getPolicyAssociations().isEmpty()) {
			policy.getPolicyAssociations().addAll(old.getPolicyAssociations());
		}
		policies.put(policy.getId(), policy);
		return policy;
	}

	/** {@inheritDoc} */
	public synchronized List<IPolicyVO> getAllPoliciesRelatedToService(IServiceScopePointVO service,
			String policyTypeId) throws TSPMException {
		List<IPolicyVO> related = new ArrayList<IPolicyVO>();
		for (IPolicyVO policy : policies.values()) {
			if (service.getId().equals(attachedTo.get(policy.getId()))
					&& policyTypeId.equals(policy.getExtensionId())) {
				related.add(policy);
			}
		}
		return related;
	}
}
