package com.ibm.tspm.filenet.policy.authz;

import com.ibm.sec.authz.xacml.config.AlgorithmNotFoundException;
import com.ibm.sec.authz.xacml.config.XACMLConfigurationException;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.tspm.api.IRoleManager;
import com.ibm.tspm.api.IRuleParameterManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.exception.TSPMRuntimeException;
import com.ibm.tspm.datamodel.exception.XMLException;
import com.ibm.tspm.datamodel.plugins.api.policy.IPolicyFactory;
import com.ibm.tspm.datamodel.vo.IInterchangeParseResultsVO;
import com.ibm.tspm.datamodel.vo.IPolicyAssociationVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.impl.PolicyVOFactory;
import com.ibm.tspm.datamodel.vo.impl.RoleVOFactory;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzCompoundCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSimpleCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;
import com.ibm.tspm.filenet.policy.authz.core.data.IAuthzCondition;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.builders.PolicyImporter;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id.IdGenerator;
import com.ibm.tspm.common.resources.MsgUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XACMLAuthzPolicyFactory implements IPolicyFactory {

	public static final String XACMLAuthzPolicyFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
	public static final String XACMLAuthzPolicyFactory_java_copyright = "Licensed Materials - Property of Examplesoft\n" + "5724-S24\n"
			+ "(C) Copyright Examplesoft 2008, 2009. All Rights Reserved.\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or " + "disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Examplesoft.\n"; //$NON-NLS-1$

	public static final Logger log = Logger.getLogger(XACMLAuthzPolicyFactory.class.getName());

	/**
	 * Creates a new IPolicyVO from the given file contents. Only the first imported policy is returned.
	 * 
	 * @param fileContents
	 * @return the first policy, or null if none was found
	 * @throws TSPMException
	 */
	public IPolicyVO createPolicy(String fileContents) throws TSPMException {
		IInterchangeParseResultsVO parseResults = importPolicies(fileContents);

		if (!parseResults.getModel().getPolicies().isEmpty()) {
			IPolicyVO firstPolicy = parseResults.getModel().getPolicies().get(0);

			return firstPolicy;
		}

		return null;
	}

	/**
	 * Parses the given file contents into an {@link IInterchangeParseResultsVO}.
	 * 
	 * @throws TSPMException
	 */
	public IInterchangeParseResultsVO parsePolicy(byte[] fileContents) throws TSPMException {
		return importPolicies(fileContents);
	}

	/**
	 * Builds an XACML authorization VO from the editor's field map. The map must hold a non-null
	 * value under "policy_data"; its string form is the policy XML.
	 */
	public IPolicyVO createPolicy(Map map) {
		XACMLAuthzPolicyVO policy = new XACMLAuthzPolicyVO();

		policy.setPluginId(Activator.PLUGIN_ID);
		policy.setExtensionId(Activator.EXTENSION_ID);

		// The policy XML is passed in under the "policy_data" key
		String policySerialized = map.get("policy_data").toString();

		policy.setPolicyData(policySerialized);

		// Add the reportable data to the VO
		try {
			// A parse failure here is only logged at FINE level, and the VO is still returned
			// without reportable data.
			policy.setReportableData(calculateReportableData(policySerialized));
		}
		catch (XMLException e) {
			log.fine("Unexpected exception " + e);
		}

		// The XML is parsed a second time to collect ids. On a parse failure the VO is returned
		// without role and rule parameter ids.
		try {
			return addRoleAndRuleIdsToVO(policy, AuthzPolicy.fromXML(policySerialized));
		}
		catch (XMLException e) {
			return policy;
		}
	}

	/**
	 * Create a <code>List</code> of <code>IPolicyVO</code>s from the given <code>String</code> representation of
	 * policies, creating any roles they reference that do not exist yet.
	 */
	public List<IPolicyVO> createMultiplePoliciesFromImport(String fileContents) throws PolicyException {
		// Roles are matched to the database by name only. Every role in the imported model with no
		// role of that name is created. The first failed creation aborts with a PolicyException,
		// and roles created before it remain.
		IInterchangeParseResultsVO parseResults = importPolicies(fileContents);

		List<IRoleVO> rolesInDB = new ArrayList<IRoleVO>();
		try {
			rolesInDB = ManagerFactory.getRoleManager().listRoles();
		}
		catch (TSPMException e1) {
			throw new PolicyException(e1);
		}

		// create a map between the name of the role and the role object
		Map<String, IRoleVO> roleMapInDB = new HashMap<String, IRoleVO>();
		for (IRoleVO rvo : rolesInDB) {
			// If two stored roles share a name the later one wins, which is harmless because only
			// the presence of the name is checked.
			roleMapInDB.put(rvo.getName(), rvo);
		}

		// check for the roles so we ensure roles exist for the policy to be created correctly
		List<IRoleVO> discoveredRoles = parseResults.getModel().getRoles();
		for (IRoleVO roleInPolicy : discoveredRoles) {
			if (!roleMapInDB.containsKey(roleInPolicy.getName())) {
				try {
					ManagerFactory.getRoleManager().createRole(roleInPolicy);
				}
				catch (TSPMException e) {
					throw new PolicyException(e);
				}
			}
		}
		return importPolicies(fileContents).getModel().getPolicies();
	}

	/**
	 * Same steps as createPolicy(Map), applied to the VO returned by PolicyVOFactory for the given
	 * policy.
	 */
	public IPolicyVO modifyPolicy(IPolicyVO policy, Map policyData) {
		IPolicyVO modPol = PolicyVOFactory.createPolicyVO(policy);

		String policySerialized = policyData.get("policy_data").toString();

		modPol.setPolicyData(policySerialized);

		// Add the reportable data to the VO
		try {
			modPol.setReportableData(calculateReportableData(policySerialized));
		}
		catch (XMLException e) {
			log.fine("Unexpected exception " + e);
		}

		try {
			return addRoleAndRuleIdsToVO(modPol, AuthzPolicy.fromXML(policySerialized));
		}
		catch (XMLException e) {
			return modPol;
		}
	}

	/**
	 * Collects the ids of the named roles and rule parameters the policy refers to and stores them
	 * on the VO. A lookup that throws is logged at FINE level and skipped, so the lists may be
	 * shorter than the references. Duplicates are kept.
	 */
	private IPolicyVO addRoleAndRuleIdsToVO(IPolicyVO policyVO, AuthzPolicy policyXML) {
		List<String> roleIds = new LinkedList<String>();
		List<String> ruleIds = new LinkedList<String>();
		IRoleManager rMgr = ManagerFactory.getRoleManager();
		IRuleParameterManager rpMgr = ManagerFactory.getRuleParameterManager();

		for (AuthzSubject subject : policyXML.getSubjects()) {
			// The any-user and any-authenticated-user subjects name no roles, so they add no role
			// ids.
			if ("subject-anyuser".equals(subject.getSubjectType())
					|| "subject-anyauthenticateduser".equals(subject.getSubjectType())) {
				continue;
			}

			/* Get the subject-roles: */
			for (AuthzRole role : subject.getRoles()) {
				// Null or empty role names are skipped rather than looked up.
				if ((role.getName() != null) && (role.getName().length() > 0)) {
					try {
						roleIds.add(rMgr.getRoleByName(role.getName()).getId());
					}
					catch (TSPMException e) {
						log.log(Level.FINE, e.getMessage(), e);
					}
				}
			}
		}

		// Built-in attributes are recognized by comparing aliases with these bundle labels, so an
		// alias must equal the label text exactly to be skipped.
		String currentTime = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginUILabels", "CURRENT_TIME_NAME");
		String currentDate = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginUILabels", "CURRENT_DATE_NAME");
		String currentDateTime = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginUILabels", "CURRENT_DATE_AND_TIME_NAME");

		for (AuthzRule rule : policyXML.getRules()) {
			IAuthzCondition conditions = rule.getCondition();

			// Only the direct simple subconditions of a compound top-level condition are scanned.
			// A lone simple condition and nested compound conditions contribute no ids.
			if (conditions instanceof AuthzCompoundCondition) {
				for (IAuthzCondition condition : ((AuthzCompoundCondition) conditions).getSubconditions()) {
					if (condition instanceof AuthzSimpleCondition) {
						AuthzSimpleCondition simpleCond = (AuthzSimpleCondition) condition;

						String alias1 = simpleCond.getOperand1_attributeAlias();
						String alias2 = simpleCond.getOperand2_attributeAlias();

						/* Skip the built-in current time, date and date/time attributes */
						if ((alias1 != null) && !alias1.equals(currentTime) && !alias1.equals(currentDate) && !alias1.equals(currentDateTime)) {
							try {
								ruleIds.add(rpMgr.getRuleParameterByName(alias1).getId());
							}
							catch (TSPMException e) {
								log.log(Level.FINE, e.getMessage(), e);
							}
						}
						/* Skip the built-in current time, date and date/time attributes */
						if ((alias2 != null) && !alias2.equals(currentTime) && !alias2.equals(currentDate) && !alias2.equals(currentDateTime)) {
							try {
								ruleIds.add(rpMgr.getRuleParameterByName(alias2).getId());
							}
							catch (TSPMException e) {
								log.log(Level.FINE, e.getMessage(), e);
							}
						}
					}
				}
			}
		}

		// Both lists replace whatever ids the VO held before.
		policyVO.setRuleParameters(ruleIds);
		policyVO.setRoles(roleIds);

		return policyVO;
	}

	/**
	 * Not used.
	 */
	public void deletePolicy(IPolicyVO policy) throws TSPMException {
	// Not used
	}

	/**
	 * Extracts the needed reportable data from the policy XML for display in the table row.
	 * 
	 * @param policyData
	 * @return map of subject markers and role names to their type
	 * @throws XMLException
	 */
	private Map<String, String> calculateReportableData(String policyData) throws XMLException {
		Map<String, String> toRet = new HashMap<String, String>();

		// Null or empty policy data yields an empty map without parsing.
		if ((policyData != null) && !policyData.equals("")) {
			AuthzPolicy policy = AuthzPolicy.fromXML(policyData);

			List<String> roleNames = new ArrayList<String>();
			for (AuthzSubject subject : policy.getSubjects()) {
				// Example: an any-user subject plus a subject with roles Clerk and Clerk gives
				// {ANY_USER=ANY_USER, Clerk=ROLE}.
				if ("subject-anyuser".equals(subject.getSubjectType())) {
					toRet.put("ANY_USER", "ANY_USER");
				}
				else if ("subject-anyauthenticateduser".equals(subject.getSubjectType())) {
					toRet.put("ANY_AUTHENTICATED_USER", "ANY_AUTHENTICATED_USER");
				}
				else {
					for (AuthzRole role : subject.getRoles()) {
						// Role names are deduplicated in first-seen order before they are added as
						// ROLE entries.
						if (!roleNames.contains(role.getName())) {
							roleNames.add(role.getName());
						}
					}
				}
			}

			// Add all role names as ROLE
			for (String roleName : roleNames) {
				toRet.put(roleName, "ROLE");
			}

			return toRet;
		}

		return toRet;
	}

	private IInterchangeParseResultsVO importPolicies(String fileContents) throws PolicyException {
		try {
			return importPolicies(fileContents.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			throw new PolicyException(e);
		}
	}

	/**
	 * Reads XACML as XACMLPolicyAuthor writes it (a distributed set of role policy sets, or one
	 * exported role policy set) through PolicyImporter: one policy for each rule, with the policy's
	 * subjects, and the roles that they name.
	 */
	private IInterchangeParseResultsVO importPolicies(byte[] fileContents) throws PolicyException {
		List<IPolicyVO> policies = new ArrayList<IPolicyVO>();
		Map<String, IRoleVO> roles = new LinkedHashMap<String, IRoleVO>();
		try {
			PolicyImporter importer = new PolicyImporter();
			PolicySet set = importer.loadXACML(new ByteArrayInputStream(fileContents));
			if (IdGenerator.isRolePolicySetId(set.getIdentifier())) {
				// The importer reads the role policy sets below the top set, so an exported one is
				// put below one.
				PolicySet top = importer.getXacmlFactory().createPolicySet("import", importer.getXacmlFactory()
						.createPolicyCombiningAlgorithm("urn:oasis:names:tc:xacml:1.0:policy-combining-algorithm:deny-overrides"));
				top.addEvaluationTarget(set);
				set = top;
			}
			List<AuthzPolicy> authzPolicies = new ArrayList<AuthzPolicy>();
			importer.extractPolicies(authzPolicies, set);
			for (AuthzPolicy authzPolicy : authzPolicies) {
				for (AuthzSubject subject : authzPolicy.getSubjects()) {
					subject.setSubjectType(AuthzSubject.AUTHZSUBJECT_ROLE_BASED_SUBJECT);
					for (AuthzRole role : subject.getRoles()) {
						if (!roles.containsKey(role.getName())) {
							IRoleVO roleVO = RoleVOFactory.createRoleVO();
							roleVO.setName(role.getName());
							roles.put(role.getName(), roleVO);
						}
					}
				}
				authzPolicy.getRules().get(0).setOrder(1);
				Map<String, String> fields = new HashMap<String, String>();
				fields.put("policy_data", authzPolicy.toXML());
				policies.add(createPolicy(fields));
			}
		}
		catch (XACMLConfigurationException e) {
			throw new PolicyException(e);
		}
		catch (AlgorithmNotFoundException e) {
			throw new PolicyException(e);
		}
		catch (XMLException e) {
			throw new PolicyException(e);
		}
		return PolicyVOFactory.createInterchangeParseResultsVO(policies, new ArrayList<IRoleVO>(roles.values()));
	}

	/**
	 * An association is valid only if the policy XML lists at least one action.
	 */
	public boolean validatePolicyAssociation(IPolicyVO policy, IPolicyAssociationVO policyAssocation) throws PolicyException {
		/*
		 * Make sure some actions are defined.
		 */
		try {
			AuthzPolicy authzPolicy = AuthzPolicy.fromXML(policy.getPolicyData());
			List<String> actions = authzPolicy.getActions();
			if ((actions == null) || actions.isEmpty()) {
				String errorMsg = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginMessages", "ERR_MUST_SELECT_ACTION");
				PolicyException pe = new PolicyException(errorMsg);
				// The bundle and key are set on the exception as well as the resolved text, so
				// callers can re-resolve the message in another locale.
				pe.setMsgBundle("com.ibm.tspm.i18n.msgs.AuthzPluginMessages");
				pe.setMsgKey("ERR_MUST_SELECT_ACTION");
				throw pe;
			}
		}
		catch (XMLException e) {
			// Unparsable policy XML is rethrown unchecked, not as a PolicyException.
			throw new TSPMRuntimeException(e);
		}
		return true;
	}
}
