/*
 * Stand-in for the vendor XACML engine (not available): an attribute selector,
 * an XPath into the request context.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * Selects request values by an XPath expression over the request context.
 */
public class AttributeSelector extends AttributeSource {

	private final String requestContextPath;

	/**
	 * @param requestContextPath the XPath expression
	 * @param dataType the data type URI
	 * @param mustBePresent whether a request without the values is indeterminate
	 */
	public AttributeSelector(String requestContextPath, String dataType, boolean mustBePresent) {
		super(dataType);
		this.requestContextPath = requestContextPath;
		setMustBePresent(mustBePresent);
	}

	/** @return the XPath expression */
	public String getRequestContextPath() {
		return requestContextPath;
	}
}
