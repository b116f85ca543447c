/*
 * Stand-in for the host's registry manager interface (not rebuilt).
 */
package com.ibm.tspm.api;

import java.util.List;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;

/**
 * Keeps the service-definition registries.
 */
public interface IRegistryManager {

	/**
	 * @return the registries as the plug-ins see them: their encrypted attributes in clear
	 * @throws TSPMException when they can't be read
	 */
	List<IServiceDefinitionRegistryVO> listServiceDefinitionRegistries() throws TSPMException;

	/** @return the registries as they are stored */
	List<IServiceDefinitionRegistryVO> getStoredServiceDefinitionRegistries();

	/**
	 * @param registry a new registry
	 * @return the stored registry
	 * @throws TSPMException when it can't be stored
	 */
	IServiceDefinitionRegistryVO createServiceDefinitionRegistry(IServiceDefinitionRegistryVO registry)
			throws TSPMException;

	/**
	 * @param registry a stored registry
	 * @throws TSPMException when it can't be deleted
	 */
	void deleteServiceDefinitionRegistry(IServiceDefinitionRegistryVO registry) throws TSPMException;
}
