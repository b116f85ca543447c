/*
 * Stand-in for the host's service-definition registry factory interface (not rebuilt).
 */
package com.ibm.tspm.datamodel.plugins.api.registry;

import java.util.Map;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;

/**
 * Makes, changes and deletes the registries of a registry type, from the data of its wizard.
 */
@SuppressWarnings("rawtypes")
public interface IServiceDefinitionRegistryFactory {

	/**
	 * @param attrs the data of the create wizard
	 * @return the new registry
	 * @throws TSPMException when it can't be made
	 */
	IServiceDefinitionRegistryVO createServiceDefinitionRegistry(Map attrs) throws TSPMException;

	/**
	 * @param registry a registry being deleted
	 * @throws TSPMException when it can't be deleted
	 */
	void deleteServiceDefinitionRegistry(IServiceDefinitionRegistryVO registry) throws TSPMException;

	/**
	 * @param registry a registry
	 * @param attrs the data of the modify wizard
	 * @return the changed registry
	 * @throws TSPMException when it can't be changed
	 */
	IServiceDefinitionRegistryVO modifyServiceDefinitionRegistry(IServiceDefinitionRegistryVO registry, Map attrs)
			throws TSPMException;
}
