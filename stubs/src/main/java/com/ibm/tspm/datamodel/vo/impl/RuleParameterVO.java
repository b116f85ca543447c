/*
 * Stand-in for the host's data-model value object RuleParameterVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IRuleParameterVO;

/**
 * A rule parameter.
 */
public class RuleParameterVO implements IRuleParameterVO {

	private String id;

	private String name;

	private String dataType;

	private String description;

	/** {@inheritDoc} */
	public String getId() {
		return id;
	}

	/** {@inheritDoc} */
	public void setId(String id) {
		this.id = id;
	}

	/** {@inheritDoc} */
	public String getName() {
		return name;
	}

	/** {@inheritDoc} */
	public void setName(String name) {
		this.name = name;
	}

	/** {@inheritDoc} */
	public String getDataType() {
		return dataType;
	}

	/** {@inheritDoc} */
	public void setDataType(String dataType) {
		this.dataType = dataType;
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
