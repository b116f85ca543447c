/*
 * Stand-in for the XACML engine's expression type (the engine is a small replacement).
 */
package com.ibm.sec.authz.xacml.policy;

import com.ibm.sec.authz.xacml.provider.RequestContext;
import com.ibm.sec.authz.xacml.provider.XACMLProcessingException;

/**
 * An XACML expression: a function application, a value or an attribute source.
 */
public interface IExpression extends IRuntimeObject {

	/**
	 * @param context the request
	 * @return the value of the expression
	 * @throws XACMLProcessingException when it cannot be evaluated
	 */
	Object evaluateExpression(RequestContext context) throws XACMLProcessingException;

	/** @return the data-type URI of the value */
	String getDataType();
}
