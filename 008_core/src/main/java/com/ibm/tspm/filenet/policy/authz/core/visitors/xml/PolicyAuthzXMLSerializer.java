/*
 * Provides the single shared serialization controller for the authorization policy model, which
 * maps each model class to the XML serializer that writes it. Callers get the controller through
 * getInstance. Its init method fills the handler map with one serializer per model type, and each
 * serializer is built with this controller.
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
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;

import java.util.Map;
import java.util.logging.Logger;

public class PolicyAuthzXMLSerializer extends AbstractSerializationController {

  private static final String PolicyAuthzXMLSerializer_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

  public static final String PolicyAuthzXMLSerializer_java_copyright = "Licensed Materials - Property of Example Vendor\n" +
      "5724-S24\n" +
      "(C) Copyright Example Vendor 2008. All Rights Reserved.\n" +
      "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
      "restricted by GSA ADP Schedule Contract with Example Vendor.\n";
  
  /** The logging facility */
  public static final Logger log = Logger.getLogger(PolicyAuthzXMLSerializer.class.getName());
      
  /**
   * Shared instance, null until the first call to getInstance creates it.
   */
  private static PolicyAuthzXMLSerializer instance_ = null;
  
  private PolicyAuthzXMLSerializer()  {
  }
  
  /**
   * Creates the controller on the first call and returns that same object on every later call, so
   * all callers use one controller.
   */
  public static PolicyAuthzXMLSerializer getInstance() {
    if (instance_ == null)
      instance_ = new PolicyAuthzXMLSerializer();
    
    return instance_;
  }
  
  @Override
  protected void init(Map<Class<?>,AbstractSerializer> handlers) {
    handlers.put(AuthzRole.class, new AuthzRoleXML.Serializer(this));
    handlers.put(AuthzGroup.class, new AuthzGroupXML.Serializer(this));
    handlers.put(AuthzPolicy.class, new AuthzPolicyXML.Serializer(this));
    handlers.put(AuthzResource.class, new AuthzResourceXML.Serializer(this));
    handlers.put(AuthzSubject.class, new AuthzSubjectXML.Serializer(this));
    handlers.put(AuthzRule.class, new AuthzRuleXML.Serializer(this));
    handlers.put(AuthzRole.class, new AuthzRoleXML.Serializer(this));
    handlers.put(AuthzUser.class, new AuthzUserXML.Serializer(this));
    handlers.put(AuthzSimpleCondition.class, new AuthzSimpleConditionXML.Serializer(this));
    handlers.put(AuthzCompoundCondition.class, new AuthzCompoundConditionXML.Serializer(this));
    handlers.put(IXACMLContainer.class, new XACMLContainerXML.Serializer(this));
    handlers.put(AuthzRuleExit.class, new AuthzRuleExitXML.Serializer(this));
    handlers.put(AuthzExternalCallCondition.class, new AuthzExternalCallConditionXML.Serializer(this));
  }
}
