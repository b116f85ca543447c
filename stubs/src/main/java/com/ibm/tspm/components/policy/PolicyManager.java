/*
 * Stand-in for the host's policy manager (not rebuilt): keeps policies and the points they are
 * attached to in memory.
 */
package com.ibm.tspm.components.policy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.tspm.api.IPolicyManager;
import com.ibm.tspm.components.service.ServiceManager;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAssociationVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * Policies by id, with the ids of the points (a service or a point of one) each is attached to.
 */
public class PolicyManager implements IPolicyManager {

	private static final PolicyManager instance = new PolicyManager();

	private final Map<String, IPolicyVO> policies = new LinkedHashMap<String, IPolicyVO>();
	private final Map<String, List<String>> attachedTo = new LinkedHashMap<String, List<String>>();
	private int lastId;

	/** @return the one policy manager */
	public static PolicyManager getInstance() {
		return instance;
	}

	/** {@inheritDoc} */
	public synchronized IPolicyVO createPolicy(IPolicyVO policy, IStructurePointVO point) throws TSPMException {
		storePolicy(policy);
		attachPolicy(policy, point);
		return policy;
	}

	/**
	 * Stores a policy (a new one gets an id; one of a known id replaces the stored one), attached
	 * where it was.
	 *
	 * @param policy the policy
	 * @return the stored policy
	 */
	public synchronized IPolicyVO storePolicy(IPolicyVO policy) {
		if (policy.getId() == null) {
			policy.setId("policy-" + ++lastId);
		}
		policies.put(policy.getId(), policy);
		return policy;
	}

	/**
	 * @param id a policy id
	 * @return that policy
	 * @throws PolicyException when there is none
	 */
	public synchronized IPolicyVO getPolicyById(String id) throws PolicyException {
		IPolicyVO policy = policies.get(id);
		if (policy == null) {
			throw new PolicyException("no policy " + id);
		}
		return policy;
	}

	/**
	 * Attaches a stored policy to a point as well as to the points it was attached to.
	 *
	 * @param policy the policy
	 * @param point a stored service or a point of one
	 * @throws TSPMException when the point is not stored
	 */
	public synchronized void attachPolicy(IPolicyVO policy, IStructurePointVO point) throws TSPMException {
		ServiceManager.getInstance().getPolicyAttachmentPointById(point.getId());
		List<String> points = attachedTo.computeIfAbsent(policy.getId(), id -> new ArrayList<String>());
		if (!points.contains(point.getId())) {
			points.add(point.getId());
		}
		policy.getPolicyAssociations().clear();
		for (String pointId : points) {
			policy.getPolicyAssociations().add((IPolicyAssociationVO) () -> pointId);
		}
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

	/**
	 * @param point a point
	 * @return the policies attached to it
	 */
	public synchronized List<IPolicyVO> getPoliciesAttachedTo(IStructurePointVO point) {
		List<IPolicyVO> attached = new ArrayList<IPolicyVO>();
		for (IPolicyVO policy : policies.values()) {
			if (attachedTo.getOrDefault(policy.getId(), new ArrayList<String>()).contains(point.getId())) {
				attached.add(policy);
			}
		}
		return attached;
	}

	/** {@inheritDoc} Policies attached to the service or to a point of it. */
	public synchronized List<IPolicyVO> getAllPoliciesRelatedToService(IServiceScopePointVO service,
			String policyTypeId) throws TSPMException {
		List<IPolicyVO> related = new ArrayList<IPolicyVO>();
		for (IPolicyVO policy : policies.values()) {
			for (String point : attachedTo.getOrDefault(policy.getId(), new ArrayList<String>())) {
				if (service.getId().equals(ServiceManager.getInstance().getServiceOfPoint(point).getId())
						&& policyTypeId.equals(policy.getExtensionId()) && !related.contains(policy)) {
					related.add(policy);
				}
			}
		}
		return related;
	}
}
