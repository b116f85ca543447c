/*
 * Stand-in for the host's data-model value object IServiceDefinitionRegistryVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

import java.util.Map;

/**
 * A service-definition registry: where services are discovered, with the settings its plug-in
 * keeps in its attributes.
 */
public interface IServiceDefinitionRegistryVO {

	/** @return the id */
	String getId();

	/** @param id the id */
	void setId(String id);

	/** @param pluginId the plug-in of the registry's type */
	void setPluginId(String pluginId);

	/** @param extensionId the extension of the registry's type */
	void setExtensionId(String extensionId);

	/** @return the attributes */
	@SuppressWarnings("rawtypes")
	Map getAttrs();

	/** @param attrs the attributes */
	@SuppressWarnings("rawtypes")
	void setAttrs(Map attrs);
}
