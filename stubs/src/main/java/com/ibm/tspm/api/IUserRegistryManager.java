/*
 * Stand-in for the host's user-registry manager interface (not rebuilt).
 */
package com.ibm.tspm.api;

import java.util.List;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IUserRegistryVO;

/**
 * Keeps the user registries the host knows.
 */
public interface IUserRegistryManager {

	/**
	 * @return the user registries
	 * @throws TSPMException when they cannot be read
	 */
	List<IUserRegistryVO> listUserRegistries() throws TSPMException;

	/**
	 * @param id a user registry's id
	 * @return that user registry
	 * @throws TSPMException when there is none
	 */
	IUserRegistryVO getUserRegistryById(String id) throws TSPMException;
}
