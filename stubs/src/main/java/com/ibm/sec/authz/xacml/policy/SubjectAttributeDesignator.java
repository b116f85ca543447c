/*
 * Stand-in for the vendor XACML engine (not available): a designator of a subject attribute.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * Names an attribute of a request subject, optionally of one subject category.
 */
public class SubjectAttributeDesignator extends AttributeDesignator {

	private final String subjectCategory;

	/**
	 * @param attributeId the attribute id
	 * @param dataType the data type URI
	 * @param subjectCategory the subject category URI, or null for the access subject
	 */
	public SubjectAttributeDesignator(String attributeId, String dataType, String subjectCategory) {
		super(attributeId, dataType);
		this.subjectCategory = subjectCategory;
	}

	/** @return the subject category URI, or null */
	public String getSubjectCategory() {
		return subjectCategory;
	}
}
