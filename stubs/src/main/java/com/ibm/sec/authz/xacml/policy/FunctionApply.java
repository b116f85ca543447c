/*
 * Stand-in for the vendor XACML engine (not available): the Apply that
 * XACMLPolicyFactory.createApply hands out for a known function id.
 */
package com.ibm.sec.authz.xacml.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * An Apply of a function known by its id.
 */
public class FunctionApply implements Apply {

	private final String functionId;

	private final List<IExpression> arguments = new ArrayList<IExpression>();

	/** @param functionId the function id */
	public FunctionApply(String functionId) {
		this.functionId = functionId;
	}

	/** {@inheritDoc} */
	public String getFunctionURI() {
		return functionId;
	}

	/** {@inheritDoc} */
	public void addArgument(IExpression arg) {
		arguments.add(arg);
	}

	/** {@inheritDoc} */
	public List<IExpression> getArguments() {
		return arguments;
	}

	@Override
	public String toString() {
		return "Apply(" + functionId + ")";
	}
}
