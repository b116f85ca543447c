/*
 * Stand-in for the host's user-registry manager interface (not rebuilt).
 */
package com.ibm.tspm.api;

import java.util.List;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IUserRegistryVO;

/**
 * Keeps the user registries.
 */
public interface IUserRegistryManager {

	/** @return the stored user registries, in the order they were stored */
	List<IUserRegistryVO> listUserRegistries();

	/**
	 * @param id a user registry's id
	 * @return that registry
	 * @throws TSPMException when there is none
	 */
	IUserRegistryVO getUserRegistryById(String id) throws TSPMException;

	/**
	 * @param registry a new user registry
	 * @return the stored registry, with its id
	 */
	IUserRegistryVO createUserRegistry(IUserRegistryVO registry);
}
