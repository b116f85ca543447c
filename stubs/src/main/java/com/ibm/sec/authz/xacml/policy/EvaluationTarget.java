/*
 * Stand-in for the vendor XACML engine (not available): what a policy set holds
 * (policy sets, policies and references to policies).
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * A member of a policy set.
 */
public interface EvaluationTarget {

	/** @return the id (for a reference, the id referred to) */
	String getIdentifier();
}
