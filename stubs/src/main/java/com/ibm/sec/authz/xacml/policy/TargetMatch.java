/*
 * Stand-in for the vendor XACML engine (not available): the common part of
 * SubjectMatch, ResourceMatch and ActionMatch.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * A match of a target: a function comparing a literal value with the values of a
 * request attribute.
 */
public abstract class TargetMatch {

	private final Apply matchFunction;

	private final AttributeValue attributeValue;

	private final AttributeSource attributeSource;

	/**
	 * @param matchFunction the match function (its id is the MatchId)
	 * @param attributeValue the literal value
	 * @param attributeSource the designator or selector of the request values
	 */
	protected TargetMatch(Apply matchFunction, AttributeValue attributeValue, AttributeSource attributeSource) {
		this.matchFunction = matchFunction;
		this.attributeValue = attributeValue;
		this.attributeSource = attributeSource;
	}

	/** @return the match function */
	public Apply getMatchFunction() {
		return matchFunction;
	}

	/** @return the literal value */
	public AttributeValue getAttributeValue() {
		return attributeValue;
	}

	/** @return the designator or selector */
	public AttributeSource getAttributeSource() {
		return attributeSource;
	}
}
