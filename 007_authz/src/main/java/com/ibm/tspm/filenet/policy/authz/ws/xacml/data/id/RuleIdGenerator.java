/*
 * Builds a colon-separated rule ID from a permission policy's target and its IdGenInfo: service
 * namespace, service name, policy id, each role id, then target name. Blanks in the service and
 * target names become underscores; unlike the policy-set generators there is no prefix, suffix or
 * UUID.
 */
package com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.builders.AuthzUtil;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.PermissionPolicy;

import java.util.logging.Logger;

/**
 * Derives rule IDs from a Permission Policy.
 */
public class RuleIdGenerator {
	
	public static final String RuleIdGenerator_java_sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String RuleIdGenerator_java_copyright =
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger log = Logger.getLogger(RuleIdGenerator.class.getName());

    
    public static String deriveRuleId(PermissionPolicy pp, AuthzRule rule) throws TSPMException {
		StringBuffer buf = new StringBuffer();
		// Example: namespace "ns", service "My Svc", policy "P1", roles [r1, r2], target "Do Work"
		// gives "ns:My_Svc:P1:r1:r2:Do_Work".
		buf.append(AuthzUtil.getServiceNamespace(pp.getTarget())).append(":");
		buf.append(RolePolicySetIdGenerator.makeValidName(pp.getIdInfo().getServiceName())).append(":");
		buf.append(pp.getIdInfo().getPolicyId()).append(":");  //Policy (or system) that this PPS belongs to (e.g. ACME)
		for ( String roleId : pp.getIdInfo().getRoleIds() ) {
			buf.append(roleId).append(":");
		}
		// The target name ends the ID with no trailing colon; with no role ids it follows the
		// policy id directly.
		buf.append(RolePolicySetIdGenerator.makeValidName(AuthzUtil.getTargetName(pp.getTarget())));
		log.fine("RuleIdGenerator created ID: "+buf.toString());
		return buf.toString();
   }
}
