/*
 * Stand-in for the host's data-model value object ServiceScopePointVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;

/**
 * A service: a policy attachment point at the root of its tree.
 */
public class ServiceScopePointVO extends PolicyAttachmentPointVO implements IServiceScopePointVO {

	private String sourceRegistryId;

	/** {@inheritDoc} */
	public String getSourceRegistryId() {
		return sourceRegistryId;
	}

	/** {@inheritDoc} */
	public void setSourceRegistryId(String sourceRegistryId) {
		this.sourceRegistryId = sourceRegistryId;
	}
}
