/*
 * Policy value object that the factory's createPolicy(Map) fills through its inherited setters:
 * plugin and extension ids, policy XML, reportable data, roles and rule parameters.
 */
package com.ibm.tspm.filenet.policy.authz;

import com.ibm.tspm.datamodel.vo.impl.PolicyVO;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;

public class XACMLAuthzPolicyVO extends PolicyVO {

	private static final String XACMLAuthzPolicyVO_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
	private static final String XACMLAuthzPolicyVO_java_copyright = "Licensed Materials - Property of Examplesoft\n" + "5724-S24\n"
			+ "(C) Copyright Examplesoft 2008. All Rights Reserved.\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or " + "disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Examplesoft.\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 9091946552192660263L;
	/**
	 * createPolicy(Map) never sets this field and stores the policy only as XML through
	 * setPolicyData.
	 */
	protected AuthzPolicy data;
}
