/*
 * Stand-in for the host's data-model value object RoleVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IRoleVO;

/**
 * A role.
 */
public class RoleVO extends NamedVO implements IRoleVO {

	private String source;

	/** {@inheritDoc} */
	public void setSource(String source) {
		this.source = source;
	}
}
