/*
 * Stand-in for the vendor XACML engine (not available): an XACML Apply, a call of
 * a function on argument expressions. Custom functions implement it themselves.
 */
package com.ibm.sec.authz.xacml.policy;

import java.util.List;

/**
 * A function applied to argument expressions.
 */
public interface Apply extends IExpression {

	/** @return the function id (URI) */
	String getFunctionURI();

	/** @param arg the next argument */
	void addArgument(IExpression arg);

	/** @return the arguments, in order */
	List<IExpression> getArguments();
}
