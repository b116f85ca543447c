/*
 * Stand-in for the vendor XACML engine (not available): a combiner parameter that
 * belongs to one member policy of a policy set.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * A combiner parameter bound to a member policy by its id.
 */
public class PolicyCombinerParameter extends CombinerParameter {

	private final String policyIdRef;

	/**
	 * @param policyIdRef the id of the member policy
	 * @param parameterName the parameter name
	 * @param value the value
	 */
	public PolicyCombinerParameter(String policyIdRef, String parameterName, AttributeValue value) {
		super(parameterName, value);
		this.policyIdRef = policyIdRef;
	}

	/** @return the id of the member policy */
	public String getPolicyIdRef() {
		return policyIdRef;
	}
}
