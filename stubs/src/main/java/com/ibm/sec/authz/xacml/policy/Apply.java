/*
 * Stand-in for the XACML engine's function application (the engine is a small replacement).
 */
package com.ibm.sec.authz.xacml.policy;

import java.util.List;

/**
 * An XACML Apply: a function and its arguments.
 */
public interface Apply extends IExpression {

	/** @return the function's URI */
	String getFunctionURI();

	/** @param arg an argument, added after the others */
	void addArgument(IExpression arg);

	/** @return the arguments */
	List<IExpression> getArguments();
}
