/*
 * Describes the policy type to the framework: a fixed display name and description that ignore the
 * locale, and the XACML 2.0 policy schema namespace as its dialect.
 */
package com.ibm.tspm.filenet.policy.authz;

import com.ibm.tspm.datamodel.plugins.api.policy.IPolicyType;
import com.ibm.tspm.datamodel.vo.impl.PolicyVO;

import java.util.Locale;

public class XACMLAuthzPolicyType extends PolicyVO implements IPolicyType {

	private static final String XACMLAuthzPolicyType_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
	private static final String XACMLAuthzPolicyType_java_copyright = "Licensed Materials - Property of Examplesoft\n" + "5724-S24\n"
			+ "(C) Copyright Examplesoft 2008, 2009. All Rights Reserved.\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or " + "disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Examplesoft.\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -6127476075047232879L;

	/**
	 * The locale is ignored, so every locale gets the same English text, identical to getName.
	 */
	public String getDescription(Locale locale) {
		return "FileNet Authorization";
	}

	public String getName(Locale locale) {
		return "FileNet Authorization";
	}

	/**
	 * The dialect is the OASIS XACML 2.0 policy schema URN.
	 */
	public String getDialect() {
		return "urn:oasis:names:tc:xacml:2.0:policy:schema:os";
	}
}
