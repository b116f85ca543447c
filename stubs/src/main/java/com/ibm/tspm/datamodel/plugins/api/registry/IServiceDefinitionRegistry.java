/*
 * Stand-in for the host's service-definition registry interface (not rebuilt): what a registry
 * plug-in does for the host.
 */
package com.ibm.tspm.datamodel.plugins.api.registry;

import java.util.List;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IClassificationVO;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;

/**
 * Discovers the services of a registry.
 */
public interface IServiceDefinitionRegistry {

	/**
	 * @param registry the registry
	 * @param service a service of it
	 * @return the service's classifications
	 * @throws TSPMException when they can't be read
	 */
	List<IClassificationVO> listClassifications(IServiceDefinitionRegistryVO registry, IServiceScopePointVO service)
			throws TSPMException;

	/**
	 * @param registry the registry
	 * @param service a service of it
	 * @return the service's roles
	 * @throws TSPMException when they can't be read
	 */
	List<IRoleVO> listRoles(IServiceDefinitionRegistryVO registry, IServiceScopePointVO service) throws TSPMException;

	/**
	 * @param registry the registry
	 * @param query what the user chose in the registry's discovery page
	 * @return the services found
	 * @throws TSPMException when they can't be read
	 */
	List<IServiceScopePointVO> listServices(IServiceDefinitionRegistryVO registry, String query) throws TSPMException;

	/**
	 * @param registry the registry
	 * @param service a listed service
	 * @return the service as the registry holds it
	 * @throws TSPMException when it can't be read
	 */
	IServiceScopePointVO retrieveService(IServiceDefinitionRegistryVO registry, IServiceScopePointVO service)
			throws TSPMException;

	/**
	 * @param registry the registry
	 * @param services the listed services the user picked
	 * @return those services with their full trees of points
	 * @throws TSPMException when they can't be read
	 */
	List<IServiceScopePointVO> validateServices(IServiceDefinitionRegistryVO registry,
			List<? extends IPolicyAttachmentPointVO> services) throws TSPMException;
}
