/*
 * Stand-in for the vendor XACML engine (not available): a policy-combining algorithm.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * Combines the decisions of the members of a policy set.
 */
public interface IPolicyCombiningAlgorithm {

	/** @return the algorithm id (URN) */
	String getAlgorithmId();
}
