/*
 * Stand-in for the host's data-model value object RuleParameterVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IRuleParameterVO;

/**
 * A rule parameter.
 */
public class RuleParameterVO extends NamedVO implements IRuleParameterVO {

	private String dataType;

	/** {@inheritDoc} */
	public String getDataType() {
		return dataType;
	}

	/** {@inheritDoc} */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
