/*
 * Stand-in for the host's role manager interface (not rebuilt): the members the parts call.
 */
package com.ibm.tspm.api;

import java.util.List;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

/**
 * Keeps roles, and each service's role mappings.
 */
public interface IRoleManager {

	/**
	 * @param role a new role
	 * @return the stored role, with its id
	 * @throws TSPMException when it cannot be stored
	 */
	IRoleVO createRole(IRoleVO role) throws TSPMException;

	/**
	 * @param service the service
	 * @param mapping a new mapping of a role
	 * @return the stored mapping, with its id
	 * @throws TSPMException when it cannot be stored
	 */
	IRoleMappingVO createRoleMapping(IStructurePointVO service, IRoleMappingVO mapping) throws TSPMException;

	/**
	 * @param service the service
	 * @param name a role name
	 * @return the service's mapping of that role
	 * @throws TSPMException (NoSuchRoleException) when the service maps no role of that name
	 */
	IRoleMappingVO getRoleMappingByName(IStructurePointVO service, String name) throws TSPMException;

	/**
	 * @param name a role name
	 * @return the role of that name
	 * @throws TSPMException (NoSuchRoleException) when there is none
	 */
	IRoleVO getRoleByName(String name) throws TSPMException;

	/**
	 * @return all roles
	 * @throws TSPMException when they cannot be read
	 */
	List<IRoleVO> listRoles() throws TSPMException;

	/**
	 * @param service the service
	 * @return its role mappings
	 * @throws TSPMException when they cannot be read
	 */
	List<IRoleMappingVO> listRoleMappings(IStructurePointVO service) throws TSPMException;
}
