/*
 * Stand-in for the vendor XACML engine (not available): a Rule of a policy.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * A rule: an effect that applies when its target matches and its condition holds.
 */
public class Rule {

	private final String identifier;

	private final RuleEffect effect;

	private final Target target = new Target();

	private Condition condition;

	/**
	 * @param identifier the rule id
	 * @param effect the effect
	 */
	public Rule(String identifier, RuleEffect effect) {
		this.identifier = identifier;
		this.effect = effect;
	}

	/** @return the rule id */
	public String getIdentifier() {
		return identifier;
	}

	/** @return the effect */
	public RuleEffect getEffect() {
		return effect;
	}

	/** @return the rule's target, empty at first and filled in place */
	public Target getTarget() {
		return target;
	}

	/** @return the condition, or null */
	public Condition getCondition() {
		return condition;
	}

	/** @param condition the condition, or null for none */
	public void setCondition(Condition condition) {
		this.condition = condition;
	}
}
