/*
 * Stand-in for the host's data-model value object GroupVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IGroupVO;

/**
 * A group.
 */
public class GroupVO implements IGroupVO {

	private String name;

	private String dn;

	/** {@inheritDoc} */
	public String getName() {
		return name;
	}

	/** {@inheritDoc} */
	public void setName(String name) {
		this.name = name;
	}

	/** {@inheritDoc} */
	public String getDn() {
		return dn;
	}

	/** {@inheritDoc} */
	public void setDn(String dn) {
		this.dn = dn;
	}
}
