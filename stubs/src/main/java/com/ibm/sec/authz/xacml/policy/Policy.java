/*
 * Stand-in for the vendor XACML engine (not available): an XACML Policy.
 */
package com.ibm.sec.authz.xacml.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * A policy: a target and rules combined by a rule-combining algorithm.
 */
public class Policy implements EvaluationTarget {

	private final String identifier;

	private final IRuleCombiningAlgorithm algorithm;

	private Target target = new Target();

	private final List<Rule> rules = new ArrayList<Rule>();

	/**
	 * @param identifier the policy id
	 * @param algorithm the rule-combining algorithm
	 */
	public Policy(String identifier, IRuleCombiningAlgorithm algorithm) {
		this.identifier = identifier;
		this.algorithm = algorithm;
	}

	/** {@inheritDoc} */
	public String getIdentifier() {
		return identifier;
	}

	/** @return the rule-combining algorithm */
	public IRuleCombiningAlgorithm getRuleCombiningAlgorithm() {
		return algorithm;
	}

	/** @return the target, empty at first */
	public Target getTarget() {
		return target;
	}

	/** @param target the target; null leaves an empty one */
	public void setTarget(Target target) {
		this.target = (target == null) ? new Target() : target;
	}

	/** @param rule the next rule; null is ignored */
	public void addRule(Rule rule) {
		if (rule != null) {
			rules.add(rule);
		}
	}

	/** @return the rules, in order */
	public List<Rule> getRules() {
		return rules;
	}
}
