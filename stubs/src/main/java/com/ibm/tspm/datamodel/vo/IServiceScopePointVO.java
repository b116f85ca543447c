/*
 * Stand-in for the host's service value object (not rebuilt): the members that the service
 * wizard (013) calls.
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A service: a scope point that policies attach to.
 */
public interface IServiceScopePointVO {

	/** @return the service's name */
	String getName();

	/** @param name the service's name */
	void setName(String name);

	/** @return the service's description */
	String getDescription();

	/** @param description the service's description */
	void setDescription(String description);
}
