/*
 * Stand-in for the XACML engine's application of a named function (the engine is a small
 * replacement): it holds the function's URI and its arguments.
 */
package com.ibm.sec.authz.xacml.policy;

import java.util.ArrayList;
import java.util.List;

import com.ibm.sec.authz.xacml.provider.RequestContext;
import com.ibm.sec.authz.xacml.provider.XACMLProcessingException;

/**
 * An Apply of a function named by its URI.
 */
public class FunctionApply implements Apply {

	private final String functionURI;
	private final List<IExpression> arguments = new ArrayList<IExpression>();

	/** @param functionURI the function's URI */
	public FunctionApply(String functionURI) {
		this.functionURI = functionURI;
	}

	/** {@inheritDoc} */
	public String getFunctionURI() {
		return functionURI;
	}

	/** {@inheritDoc} */
	public void addArgument(IExpression arg) {
		arguments.add(arg);
	}

	/** {@inheritDoc} */
	public List<IExpression> getArguments() {
		return arguments;
	}

	/** {@inheritDoc} This engine does not evaluate functions yet. */
	public Object evaluateExpression(RequestContext context) throws XACMLProcessingException {
		throw new XACMLProcessingException("function " + functionURI + " is not evaluated by this engine");
	}

	/** {@inheritDoc} Unknown until the function is evaluated: null. */
	public String getDataType() {
		return null;
	}
}
