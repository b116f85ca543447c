/*
 * Stand-in for the host's data-model value object IServiceScopePointVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A service: the root of its policy attachment points.
 */
public interface IServiceScopePointVO extends IPolicyAttachmentPointVO {

	/** @param sourceRegistryId the id of the registry the service was brought in from */
	void setSourceRegistryId(String sourceRegistryId);
}
