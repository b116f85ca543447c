/*
 * Stand-in for the host's data-model value object IUserRegistryVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A user registry known to the host.
 */
public interface IUserRegistryVO {

	/** @return the id */
	String getId();

	/** @param id the id */
	void setId(String id);

	/** @return the name */
	String getName();

	/** @param name the name */
	void setName(String name);

	/** @return the registry plug-in's extension id */
	String getExtensionId();

	/** @param extensionId the registry plug-in's extension id */
	void setExtensionId(String extensionId);
}
