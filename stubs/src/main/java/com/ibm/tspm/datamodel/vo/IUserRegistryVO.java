/*
 * Stand-in for the host's data-model value object IUserRegistryVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A user registry known to the host.
 */
public interface IUserRegistryVO {

	/** @return the registry plug-in's extension id */
	String getExtensionId();

	/** @return the id */
	String getId();

	/** @return the name */
	String getName();
}
