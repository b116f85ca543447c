/*
 * Stand-in for the host's data-model value object RoleMappingVO (not rebuilt): a plain bean.
 */
package com.ibm.tspm.datamodel.vo.impl;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import com.ibm.tspm.datamodel.vo.IGroupVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IUserVO;

/**
 * A role as mapped for one service.
 */
public class RoleMappingVO implements IRoleMappingVO {

	private String id;

	private IRoleVO role;

	private Set<IUserVO> users = new TreeSet<IUserVO>();

	private Set<IGroupVO> groups = new LinkedHashSet<IGroupVO>();

	/** {@inheritDoc} */
	public String getId() {
		return id;
	}

	/** {@inheritDoc} */
	public void setId(String id) {
		this.id = id;
	}

	/** {@inheritDoc} */
	public IRoleVO getRole() {
		return role;
	}

	/** {@inheritDoc} */
	public void setRole(IRoleVO role) {
		this.role = role;
	}

	/** {@inheritDoc} */
	public Set<IUserVO> getUsers() {
		return users;
	}

	/** {@inheritDoc} */
	public void setUsers(Set<IUserVO> users) {
		this.users = users;
	}

	/** {@inheritDoc} */
	public Set<IGroupVO> getGroups() {
		return groups;
	}

	/** {@inheritDoc} */
	public void setGroups(Set<IGroupVO> groups) {
		this.groups = groups;
	}

	/** {@inheritDoc} */
	public String getName() {
		return role == null ? null : role.getName();
	}
}
