/*
 * Stand-in for the host's data-model value object ServiceDefinitionRegistryVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import java.util.Map;

import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;

/**
 * A service-definition registry.
 */
@SuppressWarnings("rawtypes")
public class ServiceDefinitionRegistryVO implements IServiceDefinitionRegistryVO {

	private String id;
	private final String name;
	private final String description;
	private final String type;
	private String pluginId;
	private String extensionId;
	private Map attrs;

	/**
	 * @param name the registry's name
	 * @param description its description
	 * @param type its type
	 */
	public ServiceDefinitionRegistryVO(String name, String description, String type) {
		this.name = name;
		this.description = description;
		this.type = type;
	}

	/** @return the registry's name */
	public String getName() {
		return name;
	}

	/** @return its description */
	public String getDescription() {
		return description;
	}

	/** @return its type */
	public String getType() {
		return type;
	}

	/** {@inheritDoc} */
	public String getId() {
		return id;
	}

	/** {@inheritDoc} */
	public void setId(String id) {
		this.id = id;
	}

	/** @return the plug-in of the registry's type */
	public String getPluginId() {
		return pluginId;
	}

	/** {@inheritDoc} */
	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	/** @return the extension of the registry's type */
	public String getExtensionId() {
		return extensionId;
	}

	/** {@inheritDoc} */
	public void setExtensionId(String extensionId) {
		this.extensionId = extensionId;
	}

	/** {@inheritDoc} */
	public Map getAttrs() {
		return attrs;
	}

	/** {@inheritDoc} */
	public void setAttrs(Map attrs) {
		this.attrs = attrs;
	}
}
