/*
 * Stand-in for the host's role manager (not rebuilt): keeps roles and role mappings in memory.
 */
package com.ibm.tspm.components.role;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.tspm.api.IRoleManager;
import com.ibm.tspm.datamodel.exception.NoSuchRoleException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * Roles by id, and the role mappings of each service by service id.
 */
public class RoleManager implements IRoleManager {

	private static final RoleManager instance = new RoleManager();

	private final Map<String, IRoleVO> roles = new LinkedHashMap<String, IRoleVO>();
	private final Map<String, List<IRoleMappingVO>> mappings = new LinkedHashMap<String, List<IRoleMappingVO>>();
	private int lastId;

	/** @return the one role manager */
	public static RoleManager getInstance() {
		return instance;
	}

	/** {@inheritDoc} */
	public synchronized IRoleVO createRole(IRoleVO role) throws TSPMException {
		if (role.getId() == null) {
			role.setId("role-" + ++lastId);
		}
		roles.put(role.getId(), role);
		return role;
	}

	/** {@inheritDoc} */
	public synchronized IRoleMappingVO createRoleMapping(IStructurePointVO service, IRoleMappingVO mapping)
			throws TSPMException {
		if (mapping.getId() == null) {
			mapping.setId("rolemapping-" + ++lastId);
		}
		mappings.computeIfAbsent(service.getId(), id -> new ArrayList<IRoleMappingVO>()).add(mapping);
		return mapping;
	}

	/** {@inheritDoc} */
	public synchronized IRoleMappingVO getRoleMappingByName(IStructurePointVO service, String name)
			throws TSPMException {
		for (IRoleMappingVO mapping : listRoleMappings(service)) {
			if (name != null && name.equals(mapping.getName())) {
				return mapping;
			}
		}
		throw new NoSuchRoleException("no role mapping " + name + " for service " + service.getId());
	}

	/** {@inheritDoc} */
	public synchronized IRoleVO getRoleByName(String name) throws TSPMException {
		for (IRoleVO role : roles.values()) {
			if (role.getName().equals(name)) {
				return role;
			}
		}
		throw new NoSuchRoleException("no role " + name);
	}

	/** {@inheritDoc} */
	public synchronized List<IRoleVO> listRoles() throws TSPMException {
		return new ArrayList<IRoleVO>(roles.values());
	}

	/** @return the role mappings of every service */
	public synchronized List<IRoleMappingVO> listAllRoleMappings() {
		List<IRoleMappingVO> all = new ArrayList<IRoleMappingVO>();
		mappings.values().forEach(all::addAll);
		return all;
	}

	/** {@inheritDoc} */
	public synchronized List<IRoleMappingVO> listRoleMappings(IStructurePointVO service) throws TSPMException {
		return new ArrayList<IRoleMappingVO>(mappings.getOrDefault(service.getId(), new ArrayList<IRoleMappingVO>()));
	}

	/**
	 * @param id a role mapping's id
	 * @return that role mapping
	 * @throws NoSuchRoleException when there is none
	 */
	public synchronized IRoleMappingVO getRoleMappingById(String id) throws NoSuchRoleException {
		for (IRoleMappingVO mapping : listAllRoleMappings()) {
			if (mapping.getId().equals(id)) {
				return mapping;
			}
		}
		throw new NoSuchRoleException("no role mapping " + id);
	}

	/**
	 * @param mapping a changed role mapping
	 * @throws NoSuchRoleException when no mapping of its id is kept
	 */
	public synchronized void modifyRoleMapping(IRoleMappingVO mapping) throws NoSuchRoleException {
		for (List<IRoleMappingVO> list : mappings.values()) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId().equals(mapping.getId())) {
					list.set(i, mapping);
					return;
				}
			}
		}
		throw new NoSuchRoleException("no role mapping " + mapping.getId());
	}
}
