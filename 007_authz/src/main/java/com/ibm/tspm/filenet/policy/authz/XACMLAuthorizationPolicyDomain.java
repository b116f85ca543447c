/*
 * Supplies the localized display name of the authorization policy domain, which is read from a
 * message bundle by key.
 */
package com.ibm.tspm.filenet.policy.authz;

import com.ibm.tspm.datamodel.plugins.api.policy.IPolicyDomain;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.Locale;
import java.util.logging.Logger;

public class XACMLAuthorizationPolicyDomain implements IPolicyDomain {

	public static final String XACMLAuthorizationPolicyDomain_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
	public static final String XACMLAuthorizationPolicyDomain_java_copyright = "Licensed Materials - Property of Examplesoft\n" + "5724-S24\n"
			+ "(C) Copyright Examplesoft 2008, 2009. All Rights Reserved.\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or " + "disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Examplesoft.\n"; //$NON-NLS-1$

	public static final Logger log = Logger.getLogger(XACMLAuthorizationPolicyDomain.class.getName());

	public String getName(Locale locale) {
		// A null locale falls back to the JVM default locale, so callers may pass null.
		Locale loc = locale;
		if (loc == null) {
			loc = Locale.getDefault();
		}

		// The same key is given as both the lookup key and the third argument, and the bundle text
		// is returned unchanged.
		String label = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginUILabels", "AUTHZ_POLICY_TYPE_NAME",
				"AUTHZ_POLICY_TYPE_NAME", loc);

		return label;
	}
}
