/*
 * Stand-in for the host's data-model value object ServiceScopePointVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;

/**
 * A service.
 */
public class ServiceScopePointVO implements IServiceScopePointVO {

	private String id;

	private String name;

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
	public String getDescription() {
		return description;
	}

	/** {@inheritDoc} */
	public void setDescription(String description) {
		this.description = description;
	}
}
