package com.ibm.tspm.filenet.policy.authz.ws.xacml.builders;

import com.ibm.sec.authz.xacml.config.AlgorithmNotFoundException;
import com.ibm.sec.authz.xacml.config.IXACMLConfiguration;
import com.ibm.sec.authz.xacml.config.XACMLConfigurationException;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.plugins.api.policy.IPolicyPack;
import com.ibm.tspm.datamodel.vo.IPolicyVO;

import java.util.List;

/**
 *  Builds the Policy
 */
public interface IPolicyBuilder 
{
	/**
	 * Interface fields are implicitly public static final, so these constants are visible to every
	 * implementer and caller.
	 */
	static final String IPolicyBuilder_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
	static final String IPolicyBuilder_java_copyright =
	 	"Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
		"5724-S24\n" + //$NON-NLS-1$
		"(C) Copyright IBM Corporation 2008, 2009. All Rights Reserved.\n" + //$NON-NLS-1$
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

	
	
	
   	/**
   	 * Build the policy. 
   	 * @param policy is the policy VO to be built
   	 * @return the PolicySet
   	 */
   	public abstract PolicySet buildUnconfiguredPolicy(IPolicyVO policy) throws TSPMException, XACMLConfigurationException;
   	
   	/**
   	 * Generate complete effective policy. 
   	 * @param policyPack the policy pack used to generate the policy
   	 * @return the entire enforcement policy made up of all the builder generated policies
   	 */
   	public abstract List<PolicySet> buildCompleteEffectivePolicy(IPolicyPack policyPack) throws TSPMException, XACMLConfigurationException, AlgorithmNotFoundException;
   	
   	/**
   	 * Matches the signature of AbstractPolicyFactory.getXacmlConfig. A builder that extends that
   	 * factory and implements this interface satisfies this method without further code.
   	 */
   	public IXACMLConfiguration getXacmlConfig();
   	
}
