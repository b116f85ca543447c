/*
 * Stand-in for the host's data-model value object ConfiguredRuleParameterVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IRuleParameterVO;

/**
 * A rule parameter as configured for a service.
 */
public class ConfiguredRuleParameterVO implements IConfiguredRuleParameterVO {

	private String description;


	private String id;

	private IRuleParameterVO ruleParameter;

	private String attributeId;

	private String issuer;

	private String category;

	private String attributeType;

	/** {@inheritDoc} */
	public String getId() {
		return id;
	}

	/** {@inheritDoc} */
	public void setId(String id) {
		this.id = id;
	}

	/** {@inheritDoc} */
	public void setRuleParameter(IRuleParameterVO ruleParameter) {
		this.ruleParameter = ruleParameter;
	}

	/** {@inheritDoc} */
	public String getAttributeId() {
		return attributeId;
	}

	/** {@inheritDoc} */
	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}

	/** {@inheritDoc} */
	public String getIssuer() {
		return issuer;
	}

	/** {@inheritDoc} */
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	/** {@inheritDoc} */
	public String getCategory() {
		return category;
	}

	/** {@inheritDoc} */
	public void setCategory(String category) {
		this.category = category;
	}

	/** {@inheritDoc} */
	public String getAttributeType() {
		return attributeType;
	}

	/** {@inheritDoc} */
	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	/** {@inheritDoc} */
	public String getName() {
		return ruleParameter == null ? null : ruleParameter.getName();
	}

	/** {@inheritDoc} */
	public String getDataType() {
		return ruleParameter == null ? null : ruleParameter.getDataType();
	}

	/** {@inheritDoc} */
	public String getDescription() {
		return description;
	}

	/** {@inheritDoc} */
	public void setDescription(String description) {
		this.description = description;
	}
}
