/*
 * Chooses the policy builder for a policy pack from the plugin id of the service scope point it
 * targets. Id "com.ibm.tspm.service.j2ee" gets a J2EEPolicyFactory and every other id gets a
 * PolicyFactory. Each call creates a new builder.
 */
package com.ibm.tspm.filenet.policy.authz.ws.xacml.builders;

import com.ibm.tspm.datamodel.plugins.api.policy.IPolicyPack;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.filenet.policy.authz.j2ee.xacml.builders.J2EEPolicyFactory;

public class PolicyBuilderFactory {

    private static final String IPolicyBuilder_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    
    private static final String IPolicyBuilder_java_copyright = "Licensed Materials - Property of Example Vendor\n" +
                "5724-S24\n" +
                "(C) Copyright Example Vendor Corporation 2008, 2009. All Rights Reserved.\n" +
                "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
                "restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n";    
    
    public static IPolicyBuilder getPolicyFactory(IPolicyPack policyPack) {
        // The pack's target structure point must be a service scope point; any other kind makes
        // this cast throw ClassCastException.
        IServiceScopePointVO svc = (IServiceScopePointVO) policyPack.getTargetStructurePointVO();
        if ( svc.getPluginId().equals("com.ibm.tspm.service.j2ee") ) {
            return new J2EEPolicyFactory();
        }
        return new PolicyFactory();
    }
    
}
