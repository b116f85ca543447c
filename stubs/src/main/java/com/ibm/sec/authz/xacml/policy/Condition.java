/*
 * Stand-in for the XACML engine's rule condition (the engine is a small replacement).
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * An XACML Condition: one function application.
 */
public class Condition implements IRuntimeObject {

	private Apply function;

	/** @return the function application */
	public Apply getFunction() {
		return function;
	}

	/** @param function the function application */
	public void setFunction(Apply function) {
		this.function = function;
	}
}
