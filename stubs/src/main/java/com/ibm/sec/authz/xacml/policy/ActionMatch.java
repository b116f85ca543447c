/*
 * Stand-in for the vendor XACML engine (not available): a ActionMatch of a target.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * Compares a literal value with a action attribute of the request.
 */
public class ActionMatch extends TargetMatch {

	/**
	 * @param matchFunction the match function
	 * @param attributeValue the literal value
	 * @param attributeSource a ActionAttributeDesignator or an AttributeSelector
	 */
	public ActionMatch(Apply matchFunction, AttributeValue attributeValue, AttributeSource attributeSource) {
		super(matchFunction, attributeValue, attributeSource);
	}
}
