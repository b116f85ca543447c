/*
 * Stand-in for the vendor XACML engine (not available): a parameter handed to a
 * combining algorithm.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * A named value for the combining algorithm of a policy set.
 */
public class CombinerParameter {

	private final String parameterName;

	private final AttributeValue value;

	/**
	 * @param parameterName the parameter name
	 * @param value the value
	 */
	public CombinerParameter(String parameterName, AttributeValue value) {
		this.parameterName = parameterName;
		this.value = value;
	}

	/** @return the parameter name */
	public String getParameterName() {
		return parameterName;
	}

	/** @return the value */
	public AttributeValue getValue() {
		return value;
	}
}
