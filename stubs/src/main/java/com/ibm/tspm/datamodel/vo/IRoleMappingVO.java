/*
 * Stand-in for the host's data-model value object IRoleMappingVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

import java.util.Set;

/**
 * A role as mapped for one service: its users and groups.
 */
public interface IRoleMappingVO {

	/** @return the id */
	String getId();

	/** @param id the id */
	void setId(String id);

	/** @return the role mapped */
	IRoleVO getRole();

	/** @param role the role mapped */
	void setRole(IRoleVO role);

	/** @return the users */
	Set<IUserVO> getUsers();

	/** @param users the users */
	void setUsers(Set<IUserVO> users);

	/** @return the groups */
	Set<IGroupVO> getGroups();

	/** @param groups the groups */
	void setGroups(Set<IGroupVO> groups);

	/** @return the role's name */
	String getName();
}
