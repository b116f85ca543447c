/*
 * Stand-in for the host's data-model value object IUserRegistryVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A user registry known to the host.
 */
public interface IUserRegistryVO {

	/** @return the registry's id */
	String getId();

	/** @return the registry's name */
	String getName();

	/** @return the registry plug-in's extension id */
	String getExtensionId();

	/** @return where the registry's directory is; for the stand-in client, the path of an LDIF file */
	String getUrl();
}
