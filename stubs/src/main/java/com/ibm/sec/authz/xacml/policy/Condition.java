/*
 * Stand-in for the vendor XACML engine (not available): the Condition of a rule.
 */
package com.ibm.sec.authz.xacml.policy;

import com.ibm.sec.authz.xacml.config.XACMLSyntaxException;

/**
 * A rule's condition: one Apply whose result decides whether the rule applies.
 */
public class Condition implements IRuntimeObject {

	private Apply function;

	/** An empty condition. */
	public Condition() {
	}

	/** @return the condition's Apply, null until set */
	public Apply getFunction() {
		return function;
	}

	/**
	 * @param fn the condition's Apply
	 * @throws XACMLSyntaxException when fn is null
	 */
	public void setFunction(Apply fn) throws XACMLSyntaxException {
		if (fn == null) {
			throw new XACMLSyntaxException("A Condition needs an Apply");
		}
		this.function = fn;
	}
}
