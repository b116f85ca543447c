/*
 * Stand-in for the host's service manager interface (not rebuilt).
 */
package com.ibm.tspm.api;

import java.util.List;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;

/**
 * Keeps the services.
 */
public interface IServiceManager {

	/**
	 * @param service a new service
	 * @return the stored service, with its id
	 * @throws TSPMException when it cannot be stored
	 */
	IServiceScopePointVO createService(IServiceScopePointVO service) throws TSPMException;

	/**
	 * @param id a service id
	 * @return that service
	 * @throws TSPMException (NoSuchServiceException) when there is none
	 */
	IServiceScopePointVO getServiceById(String id) throws TSPMException;

	/** @return the stored services, in the order they were first stored */
	List<IServiceScopePointVO> listServices();
}
