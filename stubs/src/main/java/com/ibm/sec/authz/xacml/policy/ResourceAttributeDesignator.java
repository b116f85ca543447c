/*
 * Stand-in for the vendor XACML engine (not available): a designator of a resource attribute.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * Names an attribute of the request's resource.
 */
public class ResourceAttributeDesignator extends AttributeDesignator {

	/**
	 * @param attributeId the attribute id
	 * @param dataType the data type URI
	 */
	public ResourceAttributeDesignator(String attributeId, String dataType) {
		super(attributeId, dataType);
	}
}
