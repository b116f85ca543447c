/*
 * Stand-in for the host's value-object factory RegistryVOFactory (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;

/**
 * Creates registry value objects.
 */
public final class RegistryVOFactory {

	private RegistryVOFactory() {
	}

	/**
	 * @param name the registry's name
	 * @param description its description
	 * @param type its type
	 * @return a new registry without attributes
	 */
	public static IServiceDefinitionRegistryVO createServiceDefinitionRegistryVO(String name, String description,
			String type) {
		return new ServiceDefinitionRegistryVO(name, description, type);
	}
}
