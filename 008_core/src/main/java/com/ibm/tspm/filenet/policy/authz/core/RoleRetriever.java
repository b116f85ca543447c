package com.ibm.tspm.filenet.policy.authz.core;

import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.impl.RoleVOFactory;
import com.ibm.tspm.datamodel.vo.impl.ServiceVOFactory;

import java.util.List;
import java.util.logging.Logger;

/**
 * Looks up and creates roles and role mappings through the role manager.
 */
public class RoleRetriever
{
	public static final String RoleRetriever_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008, 2009. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
	private static final String RoleRetriever_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public final static Logger log = Logger.getLogger(RoleRetriever.class
	                                                  .getName());

	private static RoleRetriever instance;

	/**
	 * Only want one instance of this class; a test retriever is used when
	 * the command line test property is set.
	 */
	public static RoleRetriever getInstance ()
	{
		// The system property is read only when the first instance is created, so changing it
		// later has no effect.
		if (instance == null)
		{
			// parseBoolean gives false for a missing property or any text other than "true" in any
			// case.
			boolean isCmdLineTest = Boolean.parseBoolean(System
			                                             .getProperty("com.ibm.tspm.filenet.policy.authz.cmdline.test"));
			if (isCmdLineTest)
			{
				// The test retriever is stored in the same field, so every caller of getInstance
				// gets it for the rest of the run.
				instance = new TestObjectManagers.TestRoleRetriever();
			}
			else
			{
				instance = new RoleRetriever();
			}
		}
		return instance;
	}

	/**
	 * Get the role mapping for a service
	 *
	 * @param service
	 *            the service
	 * @return role mappings for the service
	 * @exception TSPMException
	 *                on a TSPM exception
	 */
	public List<IRoleMappingVO> listRoleMappings (IServiceScopePointVO service)
	throws TSPMException
	{
		return ManagerFactory.getRoleManager().listRoleMappings(service);
	}

	/**
	 * Get all roles
	 *
	 * @return the roles
	 * @exception TSPMException
	 *                on a TSPM exception
	 */
	public List<IRoleVO> listRoles () throws TSPMException
	{
		return ManagerFactory.getRoleManager().listRoles();
	}

	/**
	 * Looks up a role mapping by name within the given service scope point.
	 */
	public IRoleMappingVO getServiceRoleMappingInfo (String name,
	                                                 IServiceScopePointVO service) throws TSPMException
	{
		return ManagerFactory.getRoleManager().getRoleMappingByName(service,
		                                                            name);
	}

	/**
	 * Retrieve the role mapping with the given name for a service
	 *
	 * @param name
	 *            name of the role mapping to be retrieved
	 * @param serviceId
	 *            Id of the service
	 * @return role mapping with the name passed in
	 * @exception TSPMException
	 *                on a TSPM exception
	 */
	public IRoleMappingVO getServiceRoleInfo (String name, String serviceId)
	throws TSPMException
	{
		// a scope point carrying only the service id is enough for the lookup
		IServiceScopePointVO isivo = ServiceVOFactory
		                             .createServiceScopePointVO();
		isivo.setId(serviceId);

		return getServiceRoleMappingInfo(name, isivo);
	}

	/**
	 * The new role gets an empty description. Nothing here checks whether a role with that name
	 * already exists.
	 */
	public void addRoleOnTheFly (String roleName, String source) throws TSPMException
	{
		IRoleVO role = null;
		role = RoleVOFactory.createRoleVO();
		role.setName(roleName);
		role.setDescription("");
		role.setSource(source);
		ManagerFactory.getRoleManager().createRole(role);
	}

}
