/*
 * Stand-in for the vendor XACML engine (not available): the effect of a rule.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * The effect of a rule whose target and condition hold.
 */
public enum RuleEffect {

	/** The rule permits. */
	PERMIT("Permit"),

	/** The rule denies. */
	DENY("Deny");

	private final String name;

	RuleEffect(String name) {
		this.name = name;
	}

	/** @return the XACML name, "Permit" or "Deny" */
	public String getName() {
		return name;
	}
}
