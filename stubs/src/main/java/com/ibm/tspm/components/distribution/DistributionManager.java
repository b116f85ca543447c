/*
 * Stand-in for the host's distribution manager (not rebuilt): keeps the distribution targets in
 * memory.
 */
package com.ibm.tspm.components.distribution;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.tspm.datamodel.vo.IPolicyDistributionTargetVO;

/**
 * Distribution targets by id.
 */
public class DistributionManager {

	private static final DistributionManager instance = new DistributionManager();

	private final Map<String, IPolicyDistributionTargetVO> targets = new LinkedHashMap<String, IPolicyDistributionTargetVO>();

	/** @return the one distribution manager */
	public static DistributionManager getInstance() {
		return instance;
	}

	/**
	 * Keeps a target (one of the same id is replaced).
	 *
	 * @param target the target
	 * @return the kept target
	 */
	public synchronized IPolicyDistributionTargetVO createPolicyDistributionTarget(IPolicyDistributionTargetVO target) {
		targets.put(target.getId(), target);
		return target;
	}

	/** @return every kept target */
	public synchronized List<IPolicyDistributionTargetVO> listPolicyDistributionTargets() {
		return new ArrayList<IPolicyDistributionTargetVO>(targets.values());
	}

	/**
	 * @param id a distribution target's id
	 * @return that target, null when none is kept
	 */
	public synchronized IPolicyDistributionTargetVO getPolicyDistributionTargetById(String id) {
		return targets.get(id);
	}
}
