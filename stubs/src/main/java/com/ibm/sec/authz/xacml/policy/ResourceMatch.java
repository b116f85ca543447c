/*
 * Stand-in for the vendor XACML engine (not available): a ResourceMatch of a target.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * Compares a literal value with a resource attribute of the request.
 */
public class ResourceMatch extends TargetMatch {

	/**
	 * @param matchFunction the match function
	 * @param attributeValue the literal value
	 * @param attributeSource a ResourceAttributeDesignator or an AttributeSelector
	 */
	public ResourceMatch(Apply matchFunction, AttributeValue attributeValue, AttributeSource attributeSource) {
		super(matchFunction, attributeValue, attributeSource);
	}
}
