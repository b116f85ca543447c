/*
 * Stand-in for the vendor XACML engine (not available): a SubjectMatch of a target.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * Compares a literal value with a subject attribute of the request.
 */
public class SubjectMatch extends TargetMatch {

	/**
	 * @param matchFunction the match function
	 * @param attributeValue the literal value
	 * @param attributeSource a SubjectAttributeDesignator or an AttributeSelector
	 */
	public SubjectMatch(Apply matchFunction, AttributeValue attributeValue, AttributeSource attributeSource) {
		super(matchFunction, attributeValue, attributeSource);
	}
}
