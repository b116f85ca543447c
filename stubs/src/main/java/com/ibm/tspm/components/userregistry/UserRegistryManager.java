/*
 * Stand-in for the host's user-registry manager (not rebuilt): keeps the user registries in memory.
 */
package com.ibm.tspm.components.userregistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.tspm.api.IUserRegistryManager;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IUserRegistryVO;
import com.ibm.tspm.datamodel.vo.impl.UserRegistryVO;

/**
 * User registries by id.
 */
public class UserRegistryManager implements IUserRegistryManager {

	private static final UserRegistryManager instance = new UserRegistryManager();

	private final Map<String, IUserRegistryVO> registries = new LinkedHashMap<String, IUserRegistryVO>();
	private int lastId;

	/** @return the one user-registry manager */
	public static UserRegistryManager getInstance() {
		return instance;
	}

	/** {@inheritDoc} */
	public synchronized List<IUserRegistryVO> listUserRegistries() {
		return new ArrayList<IUserRegistryVO>(registries.values());
	}

	/** {@inheritDoc} */
	public synchronized IUserRegistryVO getUserRegistryById(String id) throws TSPMException {
		IUserRegistryVO registry = registries.get(id);
		if (registry == null) {
			throw new TSPMException("no user registry " + id);
		}
		return registry;
	}

	/** {@inheritDoc} */
	public synchronized IUserRegistryVO createUserRegistry(IUserRegistryVO registry) {
		if (registry.getId() == null) {
			((UserRegistryVO) registry).setId("userregistry-" + ++lastId);
		}
		registries.put(registry.getId(), registry);
		return registry;
	}
}
