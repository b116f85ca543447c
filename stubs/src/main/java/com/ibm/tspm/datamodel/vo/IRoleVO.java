/*
 * Stand-in for the host's data-model value object IRoleVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A role.
 */
public interface IRoleVO {

	/** @return the id */
	String getId();

	/** @param id the id */
	void setId(String id);

	/** @return the name */
	String getName();

	/** @param name the name */
	void setName(String name);

	/** @return the description */
	String getDescription();

	/** @param description the description */
	void setDescription(String description);

	/** @param source where the role came from */
	void setSource(String source);
}
