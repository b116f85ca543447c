/*
 * Stand-in for the XACML engine's policy-object factory (the engine is a small replacement).
 */
package com.ibm.sec.authz.xacml.config;

import com.ibm.sec.authz.xacml.policy.Apply;
import com.ibm.sec.authz.xacml.policy.Condition;
import com.ibm.sec.authz.xacml.policy.FunctionApply;

/**
 * Creates XACML policy objects.
 */
public class XACMLPolicyFactory {

	/** @return a new condition without a function */
	public Condition createCondition() {
		return new Condition();
	}

	/**
	 * @param functionId a function URI
	 * @return a new application of that function, without arguments
	 */
	public Apply createFunction(String functionId) {
		return new FunctionApply(functionId);
	}
}
