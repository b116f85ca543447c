/*
 * Acts as the XML deserialization controller for the authorization policy model, mapping each
 * model class to the handler that reads its element. init fills that map with one handler per
 * type, and each handler is built with this instance as its controller. getInstance hands out one
 * shared instance, created on first use. Handlers look each other up by these keys: for example,
 * AuthzRuleXML fetches its attachment reader with IXACMLContainer.class, so that exact interface
 * must be the key registered here.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzCompoundCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzExternalCallCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzGroup;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRuleExit;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSimpleCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzUser;
import com.ibm.tspm.filenet.policy.authz.core.data.IXACMLContainer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;

import java.util.Map;
import java.util.logging.Logger;

/**
 * Implementation of XML {@link IDeserializationController}. This is default implementation
 * of XML converter for authorization policy model objects
 */
public class PolicyAuthzXMLDeserializer extends AbstractDeserializationController
{
	private static final String PolicyAuthzXMLDeserializer_java_sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String PolicyAuthzXMLDeserializer_java_copyright = 
        "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
        "5724-S24\n" + //$NON-NLS-1$
        "(C) Copyright Example Vendor 2008. All Rights Reserved.\n" + //$NON-NLS-1$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with Example Vendor.\n"; //$NON-NLS-1$

    public static final Logger log = Logger.getLogger(PolicyAuthzXMLDeserializer.class.getName());

    /**
     * Null until the first getInstance call, then the instance every later call returns.
     */
    private static PolicyAuthzXMLDeserializer instance_ = null;

    /**
     * private constructor for singleton pattern.
     */
    private PolicyAuthzXMLDeserializer()
    {
    }

    /**
     * Registers twelve handlers keyed by class; Map.put replaces any handler already stored under
     * the same key, so a later registration for a type would override an earlier one.
     */
    protected void init(Map<Class<?>, AbstractDeserializer> handlers)
    {
        handlers.put(AuthzPolicy.class, new AuthzPolicyXML.Deserializer(this));
        handlers.put(AuthzResource.class, new AuthzResourceXML.Deserializer(this));
        handlers.put(AuthzSubject.class, new AuthzSubjectXML.Deserializer(this));
        handlers.put(AuthzRule.class, new AuthzRuleXML.Deserializer(this));
        handlers.put(AuthzGroup.class, new AuthzGroupXML.Deserializer(this));
        handlers.put(AuthzUser.class, new AuthzUserXML.Deserializer(this));
        handlers.put(AuthzRole.class, new AuthzRoleXML.Deserializer(this));
        handlers.put(AuthzSimpleCondition.class, new AuthzSimpleConditionXML.Deserializer(this));
        handlers.put(AuthzCompoundCondition.class, new AuthzCompoundConditionXML.Deserializer(this));
        // Keyed by the interface rather than a concrete class, matching the
        // getDeserializer(IXACMLContainer.class) lookup in AuthzRuleXML.
        handlers.put(IXACMLContainer.class, new XACMLContainerXML.Deserializer(this));
        handlers.put(AuthzRuleExit.class, new AuthzRuleExitXML.Deserializer(this));
        handlers.put(AuthzExternalCallCondition.class, new AuthzExternalCallConditionXML.Deserializer(this));
    }

    /**
     * @return singleton instance of the deserializer
     */
    public static PolicyAuthzXMLDeserializer getInstance()
    {
        // Built on the first call, since the private constructor leaves no other way to create
        // one; later calls reuse the stored instance.
        if (instance_ == null)
        {
            instance_ = new PolicyAuthzXMLDeserializer();
        }
        return instance_;
    }

}
