/*
 * Stand-in for the vendor XACML engine (not available): a combining algorithm
 * known by its id. This stand-in does not evaluate requests, so it keeps the id only.
 */
package com.ibm.sec.authz.xacml.config;

import com.ibm.sec.authz.xacml.policy.IPolicyCombiningAlgorithm;
import com.ibm.sec.authz.xacml.policy.IRuleCombiningAlgorithm;

/**
 * A rule- or policy-combining algorithm, by id.
 */
class CombiningAlgorithm implements IPolicyCombiningAlgorithm, IRuleCombiningAlgorithm {

	private final String id;

	CombiningAlgorithm(String id) {
		this.id = id;
	}

	/** {@inheritDoc} */
	public String getAlgorithmId() {
		return id;
	}

	@Override
	public String toString() {
		return id;
	}
}
