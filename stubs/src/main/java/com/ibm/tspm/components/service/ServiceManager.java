/*
 * Stand-in for the host's service manager (not rebuilt): keeps the services, with the points of
 * their trees, in memory.
 */
package com.ibm.tspm.components.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.tspm.api.IServiceManager;
import com.ibm.tspm.datamodel.exception.NoSuchServiceException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * Services by id; a point is found in the tree of the service that holds it.
 */
public class ServiceManager implements IServiceManager {

	private static final ServiceManager instance = new ServiceManager();

	private final Map<String, IServiceScopePointVO> services = new LinkedHashMap<String, IServiceScopePointVO>();
	private int lastId;

	/** @return the one service manager */
	public static ServiceManager getInstance() {
		return instance;
	}

	/** {@inheritDoc} Points of its tree without an id get one. */
	public synchronized IServiceScopePointVO createService(IServiceScopePointVO service) throws TSPMException {
		if (service.getId() == null) {
			service.setId("service-" + ++lastId);
		}
		services.put(service.getId(), service);
		name(service);
		return service;
	}

	private void name(IStructurePointVO point) {
		if (point.getId() == null) {
			point.setId("point-" + ++lastId);
		}
		if (point.getChildPoints() != null) {
			for (IStructurePointVO child : point.getChildPoints()) {
				name(child);
			}
		}
	}

	/** {@inheritDoc} */
	public synchronized IServiceScopePointVO getServiceById(String id) throws TSPMException {
		IServiceScopePointVO service = services.get(id);
		if (service == null) {
			throw new NoSuchServiceException("no service " + id);
		}
		return service;
	}

	/** {@inheritDoc} */
	public synchronized List<IServiceScopePointVO> listServices() {
		return new ArrayList<IServiceScopePointVO>(services.values());
	}

	/**
	 * @param id the id of a service or of a point below one
	 * @return that point
	 * @throws TSPMException (NoSuchServiceException) when there is none
	 */
	public synchronized IPolicyAttachmentPointVO getPolicyAttachmentPointById(String id) throws TSPMException {
		for (IServiceScopePointVO service : services.values()) {
			IPolicyAttachmentPointVO point = find(service, id);
			if (point != null) {
				return point;
			}
		}
		throw new NoSuchServiceException("no policy attachment point " + id);
	}

	private static IPolicyAttachmentPointVO find(IStructurePointVO point, String id) {
		if (id.equals(point.getId())) {
			return (IPolicyAttachmentPointVO) point;
		}
		if (point.getChildPoints() != null) {
			for (IStructurePointVO child : point.getChildPoints()) {
				IPolicyAttachmentPointVO found = find(child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * @param id the id of a service or of a point of one
	 * @return the service that holds it
	 * @throws NoSuchServiceException when no stored service holds it
	 */
	public synchronized IServiceScopePointVO getServiceOfPoint(String id) throws NoSuchServiceException {
		for (IServiceScopePointVO service : services.values()) {
			if (find(service, id) != null) {
				return service;
			}
		}
		throw new NoSuchServiceException("no service or point " + id);
	}
}
