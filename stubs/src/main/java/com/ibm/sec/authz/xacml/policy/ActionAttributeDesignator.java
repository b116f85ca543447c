/*
 * Stand-in for the vendor XACML engine (not available): a designator of a action attribute.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * Names an attribute of the request's action.
 */
public class ActionAttributeDesignator extends AttributeDesignator {

	/**
	 * @param attributeId the attribute id
	 * @param dataType the data type URI
	 */
	public ActionAttributeDesignator(String attributeId, String dataType) {
		super(attributeId, dataType);
	}
}
