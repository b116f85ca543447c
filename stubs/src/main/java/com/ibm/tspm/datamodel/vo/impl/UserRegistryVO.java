/*
 * Stand-in for the host's data-model value object UserRegistryVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IUserRegistryVO;

/**
 * A user registry.
 */
public class UserRegistryVO implements IUserRegistryVO {

	private String id;
	private final String name;
	private final String extensionId;
	private final String url;

	/**
	 * @param name the registry's name
	 * @param extensionId the extension id of its plug-in
	 * @param url where its directory is
	 */
	public UserRegistryVO(String name, String extensionId, String url) {
		this.name = name;
		this.extensionId = extensionId;
		this.url = url;
	}

	/** {@inheritDoc} */
	public String getId() {
		return id;
	}

	/** @param id the registry's id */
	public void setId(String id) {
		this.id = id;
	}

	/** {@inheritDoc} */
	public String getName() {
		return name;
	}

	/** {@inheritDoc} */
	public String getExtensionId() {
		return extensionId;
	}

	/** {@inheritDoc} */
	public String getUrl() {
		return url;
	}
}
