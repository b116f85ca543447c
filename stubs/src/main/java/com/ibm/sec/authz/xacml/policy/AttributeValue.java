/*
 * Stand-in for the vendor XACML engine (not available): a literal XACML attribute value.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * A typed literal value. Its XML text is the value's toString().
 */
public class AttributeValue implements IExpression {

	private final String dataType;

	private final Object value;

	/**
	 * @param dataType the data type URI, e.g. http://www.w3.org/2001/XMLSchema#string
	 * @param value the value (String, Boolean, Integer, Double, URI, XMLDate, XMLTime, XMLDateTime), may be null
	 */
	public AttributeValue(String dataType, Object value) {
		this.dataType = dataType;
		this.value = value;
	}

	/** @return the data type URI */
	public String getDataType() {
		return dataType;
	}

	/** @return the value */
	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value + " (" + dataType + ")";
	}
}
