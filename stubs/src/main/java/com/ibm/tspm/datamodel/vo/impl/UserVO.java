/*
 * Stand-in for the host's data-model value object UserVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import java.util.Comparator;

import com.ibm.tspm.datamodel.vo.IUserVO;

/**
 * A user; users sort by name, then by dn.
 */
public class UserVO implements IUserVO, Comparable<IUserVO> {

	private String id;

	private String name;

	private String dn;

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
	public String getDn() {
		return dn;
	}

	/** {@inheritDoc} */
	public void setDn(String dn) {
		this.dn = dn;
	}

	/** {@inheritDoc} */
	public int compareTo(IUserVO other) {
		Comparator<String> text = Comparator.nullsFirst(Comparator.naturalOrder());
		Comparator<IUserVO> order = Comparator.comparing(IUserVO::getName, text).thenComparing(IUserVO::getDn, text);
		return order.compare(this, other);
	}
}
