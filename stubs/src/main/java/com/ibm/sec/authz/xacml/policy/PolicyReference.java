/*
 * Stand-in for the vendor XACML engine (not available): a reference to a policy
 * by its id (XACML PolicyIdReference).
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * A policy set member that names a policy held elsewhere.
 */
public class PolicyReference implements EvaluationTarget {

	private final String policyId;

	/** @param policyId the id of the policy referred to */
	public PolicyReference(String policyId) {
		this.policyId = policyId;
	}

	/** {@inheritDoc} */
	public String getIdentifier() {
		return policyId;
	}
}
