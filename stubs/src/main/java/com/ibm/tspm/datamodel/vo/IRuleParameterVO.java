/*
 * Stand-in for the host's data-model value object IRuleParameterVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A rule parameter (an attribute that rules test).
 */
public interface IRuleParameterVO {

	/** @return the id */
	String getId();

	/** @param id the id */
	void setId(String id);

	/** @return the name */
	String getName();

	/** @param name the name */
	void setName(String name);

	/** @return the data type */
	String getDataType();

	/** @param dataType the data type */
	void setDataType(String dataType);

	/** @return the description */
	String getDescription();

	/** @param description the description */
	void setDescription(String description);
}
