/*
 * Reports whether the authorization policies on a service are ready to use. It loads the service
 * scope point for the given structure point and gathers the roles and attributes that its policies
 * use. It returns incomplete at the first role mapping or attribute that is not fully configured,
 * and complete otherwise. Both results carry the same localized task description. The config
 * transform passes the effective policy through unchanged.
 */
package com.ibm.tspm.filenet.policy.authz;

import com.ibm.tspm.api.IServiceManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.plugins.api.policy.IPolicyConfigurator;
import com.ibm.tspm.datamodel.plugins.api.policy.PolicyConfigurationStatus;
import com.ibm.tspm.datamodel.plugins.api.policy.Status;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IEffectivePolicyVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.filenet.policy.authz.core.config.AuthzPolicyConfigUtil;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class XACMLConfigurator implements IPolicyConfigurator {

	private static final String XACMLConfigurator_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
	private static final String XACMLConfigurator_java_copyright = "Licensed Materials - Property of Examplesoft\n" + "5724-S24\n"
			+ "(C) Copyright Examplesoft 2008, 2009. All Rights Reserved.\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or " + "disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Examplesoft.\n"; //$NON-NLS-1$

	/**
	 * Identity transform: the effective policy comes back as it was passed in, with nothing
	 * applied.
	 */
	public IEffectivePolicyVO runPolicyConfigTransform(IEffectivePolicyVO inputEffectivePolicy) {
		return inputEffectivePolicy;
	}

	public PolicyConfigurationStatus isConfigured(IStructurePointVO service) throws TSPMException {
		IServiceManager sMgr = ManagerFactory.getServiceManager();
		// The service is fetched again by id so that the policy lookups get a service scope point
		// rather than the structure point that was passed in.
		IServiceScopePointVO ssp = sMgr.getServiceById(service.getId());

		Map<IConfiguredRuleParameterVO, List<IPolicyVO>> attributes = AuthzPolicyConfigUtil.getAttributesUsedInPolicies(ssp);
		Map<IRoleMappingVO, List<IPolicyVO>> roles = AuthzPolicyConfigUtil.getRolesUsedInPolicies(ssp);

		// Roles are checked before attributes. When there are no roles and no attributes, both
		// loops are skipped and the result is complete.
		for (Iterator<IRoleMappingVO> iterator = roles.keySet().iterator(); iterator.hasNext();) {
			IRoleMappingVO role = iterator.next();

			if (!AuthzPolicyConfigUtil.isRoleFullyConfigured(role)) {
				// Returns at the first gap, so the status says only that something is missing, not
				// which role or attribute.
				return new PolicyConfigurationStatus(Status.POLICY_CONFIG_INCOMPLETE, getConfigurationTaskDescription());
			}
		}

		for (Iterator<IConfiguredRuleParameterVO> iterator = attributes.keySet().iterator(); iterator.hasNext();) {
			IConfiguredRuleParameterVO attr = iterator.next();

			if (!AuthzPolicyConfigUtil.isServiceAttributeFullyConfigured(attr)) {
				return new PolicyConfigurationStatus(Status.POLICY_CONFIG_INCOMPLETE, getConfigurationTaskDescription());
			}
		}

		// Reached only when every role and every attribute passed its check.
		return new PolicyConfigurationStatus(Status.POLICY_CONFIG_COMPLETE, getConfigurationTaskDescription());
	}

	private String getConfigurationTaskDescription() {
		// The description is read with the JVM default locale because isConfigured takes no
		// locale.
		String label = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginUILabels", "AUTHZ_CONFIG_TASK_DESC",
				"AUTHZ_CONFIG_TASK_DESC", Locale.getDefault());

		return label;
	}
}
