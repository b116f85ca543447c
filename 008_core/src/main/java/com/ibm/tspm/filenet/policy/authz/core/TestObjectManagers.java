/*
 * Provides test implementations of the role retriever, the role manager and the rule parameter
 * retriever that answer from objects built in memory rather than from the backing managers. A
 * static initializer builds one shared role mapping with a single user, and each role-mapping
 * lookup by name in TestRoleRetriever and TestRoleManager returns that mapping, whatever name or
 * service is passed. RuleParameterRetriever.getInstance creates TestRuleParameterRetriever when
 * the command-line test property is true; it answers from three preset configured rule parameters.
 * The other TestRoleManager methods return null or false, or do nothing.
 */
package com.ibm.tspm.filenet.policy.authz.core;

import com.ibm.tspm.api.IRoleManager;
import com.ibm.tspm.datamodel.exception.RoleException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.plugins.api.role.IRoleExportResult;
import com.ibm.tspm.datamodel.plugins.vo.IRoleExporterExtensionVO;
import com.ibm.tspm.datamodel.plugins.vo.IRoleImporterExtensionVO;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IInterchangeParseResultsVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IScopingContextVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.datamodel.vo.IUserVO;
import com.ibm.tspm.datamodel.vo.impl.RoleVOFactory;
import com.ibm.tspm.datamodel.vo.impl.RuleParameterVOFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

public class TestObjectManagers {

	private static final String sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

	public static final String TestObjectManagers_java_copyright = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
			+ "5724-S24\n" //$NON-NLS-1$
			+ "(C) Copyright Example Vendor 2008, 2009. All Rights Reserved.\n" //$NON-NLS-1$
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n"; //$NON-NLS-1$

	public static final Logger log = Logger.getLogger(
			TestObjectManagers.class.getName());

	/**
	 * One instance is shared by every caller, so a test that changes this mapping or its user set
	 * changes what all later lookups return.
	 */
	private static IRoleMappingVO roleVO = null;
	static {
		roleVO = RoleVOFactory.createRoleMappingVO();
		roleVO.setId("role1-id");
		Set<IUserVO> users = new TreeSet<IUserVO>();
		IUserVO user = RoleVOFactory.createUserVO();
		user.setId("user-id1");
		user.setName("Jordan");
		user.setDn("cn=jordan,o=example,c=example");
		users.add(user);
		roleVO.setUsers(users);
	}

	/**
	 * Private, so the class only serves as a holder for the nested types and the shared mapping.
	 */
	private TestObjectManagers() {

	}

	/**
	 * A stub class for RoleRetriever. It returns a fixed role mapping with id
	 * "role1-id" holding a single test user.
	 */
	public static class TestRoleRetriever extends RoleRetriever {

		/**
		 * Both overrides ignore their arguments and return the same shared instance on every call.
		 */
		@Override
		public IRoleMappingVO getServiceRoleMappingInfo(String name,
				IServiceScopePointVO service) throws TSPMException {
			return roleVO;
		}

		@Override
		public IRoleMappingVO getServiceRoleInfo(String name, String serviceId)
				throws TSPMException {
			return roleVO;
		}
	}

	/**
	 * Only the two getRoleMappingByName overloads return data, both giving the shared mapping for
	 * any service and name. Everything else is inert.
	 */
	public static class TestRoleManager implements IRoleManager {
		public IRoleMappingVO getRoleMappingByName(IServiceScopePointVO service,
				String name) throws TSPMException {
			return roleVO;
		}

		/**
		 * Create, modify and lookup-by-id methods return null, so a caller that uses the result
		 * without a null check fails with NullPointerException.
		 */
		public IRoleVO createRole(IRoleVO role) throws TSPMException {
			return null;
		}

		public IRoleMappingVO createRoleMapping(IStructurePointVO service,
				IRoleMappingVO role) throws TSPMException {
			return null;
		}

		public void deleteRole(IRoleVO role) throws TSPMException {

		}

		public void deleteRoleMapping(IRoleMappingVO role)
				throws TSPMException {

		}

		public IRoleVO getRoleById(String id) throws TSPMException {
			return null;
		}

		public IRoleVO getRoleByName(String name) throws TSPMException {
			return null;
		}

		public IRoleMappingVO getRoleMappingById(String id)
				throws TSPMException {
			return null;
		}

		public IRoleMappingVO getRoleMappingByName(IStructurePointVO service,
				String name) throws TSPMException {
			return roleVO;
		}

		/**
		 * The list methods return null rather than an empty list, so iterating over the result
		 * without a check throws NullPointerException.
		 */
		public List<IRoleVO> listRoles() {
			return null;
		}

		public List<IRoleMappingVO> listRoleMappings(
				IStructurePointVO serviceInfoVO) throws TSPMException {
			return null;
		}

		public IRoleVO modifyRole(IRoleVO role) throws TSPMException {
			return null;
		}

		public IRoleMappingVO modifyRoleMapping(IRoleMappingVO role)
				throws TSPMException {
			return null;
		}

		// Role Interchange

		/**
		 * @see com.ibm.tspm.api.IRoleManager#exportRolesUsingExportPlugin(java.util.List,
		 *      java.util.Map, java.lang.String, java.lang.String)
		 */
		public IRoleExportResult exportRolesUsingExportPlugin(
				List<IRoleVO> rolesToExport,
				Map<String, String> configParameters, String pluginId,
				String pluginExtensionId) throws RoleException {
			return null;
		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#getRoleExporters(java.util.Locale)
		 */
		public List<IRoleExporterExtensionVO> getRoleExporters(Locale locale) {
			return null;
		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#getRoleImporters(java.util.Locale)
		 */
		public List<IRoleImporterExtensionVO> getRoleImporters(Locale locale) {
			return null;
		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#importRolesFromImportPlugin(java.util.Map,
		 *      java.lang.String, java.lang.String)
		 */
		public List<IRoleVO> importRolesFromImportPlugin(
				Map<String, String> importConfigProps, String pluginID,
				String importExtensionID) throws RoleException {
			return null;
		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#viewRolesFromImportPlugin(java.util.Map,
		 *      java.lang.String, java.lang.String)
		 */
		public List<IRoleVO> viewRolesFromImportPlugin(
				Map<String, String> importConfigProps, String pluginID,
				String importExtensionID) throws RoleException {
			return null;
		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#createScopingContext(com.ibm.tspm.datamodel.vo.IScopingContextVO)
		 */
		public IScopingContextVO createScopingContext(IScopingContextVO contextVO)
				throws TSPMException {
			return null;
		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#deleteScopingContext(com.ibm.tspm.datamodel.vo.IScopingContextVO)
		 */
		public void deleteScopingContext(IScopingContextVO contextVO)
				throws TSPMException {

		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#getRootContexts()
		 */
		public List<IScopingContextVO> getRootContexts() throws TSPMException {
			return null;
		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#getScopingContextById(java.lang.String)
		 */
		public IScopingContextVO getScopingContextById(String contextId)
				throws TSPMException {
			return null;
		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#listScopingContexts()
		 */
		public List<IScopingContextVO> listScopingContexts()
				throws TSPMException {
			return null;
		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#modifyScopingContext(com.ibm.tspm.datamodel.vo.IScopingContextVO)
		 */
		public IScopingContextVO modifyScopingContext(IScopingContextVO contextVO)
				throws TSPMException {
			return null;
		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#createInterchangeRoles(com.ibm.tspm.datamodel.vo.IInterchangeParseResultsVO)
		 */
		public List<IRoleVO> createInterchangeRoles(
				IInterchangeParseResultsVO parseResults) throws TSPMException {
			return null;
		}

		/**
		 * @see com.ibm.tspm.api.IRoleManager#isRoleUsedByPolicies(java.lang.String)
		 */
		public boolean isRoleUsedByPolicies(String id) throws TSPMException {
			// Reports every role id as not used by any policy.
			return false;
		}
	}

	/**
	 * Built through the protected constructor, so the base class never loads extensions; its
	 * attributeMap is this class's own map. Only getServiceAttributeInfo is overridden.
	 */
	public static class TestRuleParameterRetriever extends
			RuleParameterRetriever {
		/**
		 * Also the default answer that getServiceAttributeInfo gives for keys it does not hold.
		 */
		private IConfiguredRuleParameterVO authzAttribVO = null;

		private IConfiguredRuleParameterVO userPhoneAttr = null;

		private IConfiguredRuleParameterVO userDeptAttr = null;

		private Map<String, IConfiguredRuleParameterVO> attrMap = null;

		/**
		 * Sets up three fixed attributes: one in the action category and two in the subject
		 * category. They differ in attribute id, issuer and attribute type. Map entries are keyed
		 * by each VO's attribute id, and the map also serves the inherited lookups.
		 */
		public TestRuleParameterRetriever() {
			// Calls the protected constructor, so no extension registry is read. attributeMap
			// stays null until the assignment below.
			super(null);
			authzAttribVO = RuleParameterVOFactory
					.createConfiguredRuleParameterVO();
			authzAttribVO.setCategory("action");
			authzAttribVO.setIssuer("issuer1");
			authzAttribVO.setAttributeId("attribId1");

			userPhoneAttr = RuleParameterVOFactory
					.createConfiguredRuleParameterVO();
			userPhoneAttr.setCategory("subject");
			// This one has no issuer set and takes its attribute id as an XPath expression, marked
			// by the request XPath attribute type.
			userPhoneAttr.setAttributeId("//inStr/text()");
			userPhoneAttr.setAttributeType("ATTRIBUTE_TYPE_REQUEST_XPATH");

			userDeptAttr = RuleParameterVOFactory
					.createConfiguredRuleParameterVO();
			userDeptAttr.setCategory("subject");
			userDeptAttr.setIssuer("phone");
			userDeptAttr.setAttributeId("user-department");
			userDeptAttr.setAttributeType("ATTRIBUTE_TYPE_PIP");

			// Both fields hold the same map, so the inherited isConfigurableAttribute and
			// listAttributes see these three entries; for example,
			// isConfigurableAttribute("attribId1") returns false. The second put keys on
			// "//inStr/text()", the attribute id, not an alias.
			attributeMap = attrMap = new HashMap<String, IConfiguredRuleParameterVO>();
			attrMap.put(authzAttribVO.getAttributeId(), authzAttribVO);
			attrMap.put(userPhoneAttr.getAttributeId(), userPhoneAttr);
			attrMap.put(userDeptAttr.getAttributeId(), userDeptAttr);
		}

		/**
		 * Unlike the base version it never asks the manager and never returns null. A key not in
		 * attrMap falls back to authzAttribVO, so getServiceAttributeInfo("unknown", null) returns
		 * the action attribute with id "attribId1".
		 */
		@Override
		public IConfiguredRuleParameterVO getServiceAttributeInfo(
				String attributeAlias, IStructurePointVO service)
				throws TSPMException {
			if (attrMap.containsKey(attributeAlias)) {
				return attrMap.get(attributeAlias);
			}
			return authzAttribVO;

		}
	}

}
