/*
 * Stand-in for the host's data-model value object IServiceScopePointVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A service.
 */
public interface IServiceScopePointVO extends IPolicyAttachmentPointVO {

	/** @return the description */
	String getDescription();

	/** @param description the description */
	void setDescription(String description);
}
