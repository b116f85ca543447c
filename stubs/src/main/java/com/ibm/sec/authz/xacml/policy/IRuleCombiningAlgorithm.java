/*
 * Stand-in for the vendor XACML engine (not available): a rule-combining algorithm.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * Combines the decisions of the rules of a policy.
 */
public interface IRuleCombiningAlgorithm {

	/** @return the algorithm id (URN) */
	String getAlgorithmId();
}
