/*
 * Stand-in for the host's data-model value object IConfiguredRuleParameterVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A rule parameter as configured for a service; its name and data type are those of the rule parameter.
 */
public interface IConfiguredRuleParameterVO {

	/** @return the id */
	String getId();

	/** @param id the id */
	void setId(String id);

	/** @param ruleParameter the rule parameter */
	void setRuleParameter(IRuleParameterVO ruleParameter);

	/** @return the XACML attribute id */
	String getAttributeId();

	/** @param attributeId the XACML attribute id */
	void setAttributeId(String attributeId);

	/** @return the issuer */
	String getIssuer();

	/** @param issuer the issuer */
	void setIssuer(String issuer);

	/** @return the request section */
	String getCategory();

	/** @param category the request section */
	void setCategory(String category);

	/** @return where the value comes from */
	String getAttributeType();

	/** @param attributeType where the value comes from */
	void setAttributeType(String attributeType);

	/** @return the rule parameter's name */
	String getName();

	/** @return the rule parameter's data type */
	String getDataType();

	/** @return the description */
	String getDescription();

	/** @param description the description */
	void setDescription(String description);
}
