/*
 * Stand-in for the vendor XACML engine (not available): an attribute designator,
 * naming a request attribute by id (and issuer).
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * A request attribute named by id, data type and optional issuer. The subclass
 * names the request section.
 */
public abstract class AttributeDesignator extends AttributeSource {

	private final String attributeId;

	private String issuer;

	/**
	 * @param attributeId the attribute id
	 * @param dataType the data type URI
	 */
	protected AttributeDesignator(String attributeId, String dataType) {
		super(dataType);
		this.attributeId = attributeId;
	}

	/** @return the attribute id */
	public String getAttributeId() {
		return attributeId;
	}

	/** @return the issuer, or null for any issuer */
	public String getIssuer() {
		return issuer;
	}

	/** @param issuer the issuer, or null for any issuer */
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + attributeId + ", " + getDataType() + ")";
	}
}
