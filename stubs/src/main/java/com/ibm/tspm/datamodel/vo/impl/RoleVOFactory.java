/*
 * Stand-in for the host's value-object factory RoleVOFactory (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IGroupVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IUserVO;

/**
 * Creates role, role-mapping, user and group value objects.
 */
public final class RoleVOFactory {

	private RoleVOFactory() {
	}

	/** @return a new, empty IRoleVO */
	public static IRoleVO createRoleVO() {
		return new RoleVO();
	}

	/** @return a new, empty IRoleMappingVO */
	public static IRoleMappingVO createRoleMappingVO() {
		return new RoleMappingVO();
	}

	/** @return a new, empty IUserVO */
	public static IUserVO createUserVO() {
		return new UserVO();
	}

	/** @return a new, empty IGroupVO */
	public static IGroupVO createGroupVO() {
		return new GroupVO();
	}
}
