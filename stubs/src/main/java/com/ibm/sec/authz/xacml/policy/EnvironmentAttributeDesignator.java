/*
 * Stand-in for the vendor XACML engine (not available): a designator of a environment attribute.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * Names an attribute of the request's environment.
 */
public class EnvironmentAttributeDesignator extends AttributeDesignator {

	/**
	 * @param attributeId the attribute id
	 * @param dataType the data type URI
	 */
	public EnvironmentAttributeDesignator(String attributeId, String dataType) {
		super(attributeId, dataType);
	}
}
