/*
 * Stand-in for the vendor XACML engine (not available): where a request attribute
 * is read from (a designator or a selector).
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * A source of request attribute values of one data type.
 */
public abstract class AttributeSource implements IExpression {

	private final String dataType;

	private boolean mustBePresent;

	/** @param dataType the data type URI of the values */
	protected AttributeSource(String dataType) {
		this.dataType = dataType;
	}

	/** @return the data type URI */
	public String getDataType() {
		return dataType;
	}

	/** @return whether a request without the attribute is indeterminate */
	public boolean isMustBePresent() {
		return mustBePresent;
	}

	/** @param mustBePresent whether a request without the attribute is indeterminate */
	public void setMustBePresent(boolean mustBePresent) {
		this.mustBePresent = mustBePresent;
	}
}
