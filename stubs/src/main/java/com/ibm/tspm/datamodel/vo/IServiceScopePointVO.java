/*
 * Stand-in for the host's data-model value object IServiceScopePointVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A service: the root point of its tree.
 */
public interface IServiceScopePointVO extends IPolicyAttachmentPointVO {

	/** @return the service-definition registry the service was discovered in */
	String getSourceRegistryId();

	/** @param sourceRegistryId the service-definition registry the service was discovered in */
	void setSourceRegistryId(String sourceRegistryId);
}
