package com.ibm.tspm.filenet.policy.authz.core.config;

import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.NoSuchRoleException;
import com.ibm.tspm.datamodel.exception.NoSuchRuleParameterException;
import com.ibm.tspm.datamodel.exception.NoSuchServiceException;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.ServiceException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.exception.XMLException;
import com.ibm.tspm.datamodel.plugins.api.registry.IUserRegistry;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IRoleVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.datamodel.vo.IUserRegistryVO;
import com.ibm.tspm.datamodel.vo.impl.RoleVOFactory;
import com.ibm.tspm.filenet.policy.authz.core.RuleParameterRetriever;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzCompoundCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSimpleCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;
import com.ibm.tspm.filenet.policy.authz.core.data.IAuthzCondition;
import com.ibm.tspm.shared.api.PluginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  Contains static methods to assist with the 
 *  dissection of policies (into roles, attributes, etc) and the 
 *  creation of these entities.
 */
public class AuthzPolicyConfigUtil {
    
    private static final String AuthzPolicyConfigUtil_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    private static final String AuthzPolicyConfigUtil_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008, 2009. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

    
    // ===============
    // Trace and Logging
    // ===============
    private static final Logger log = Logger.getLogger(AuthzPolicyConfigUtil.class.getName());
    
    
    /**
     * Returns a list of all the roles that have been mapped for this service and are used
     * in policies configured for the service. 
     * @param service
     * @return Map<IRoleMappingVO, List<IPolicyVO>>   List of all roles mapped for the service and used in policies for this service.
     * @throws TSPMException if anything goes wrong
     */
    public static Map<IRoleMappingVO, List<IPolicyVO>> getRolesUsedInPolicies(IServiceScopePointVO service) throws TSPMException {
        
        // Get all the policies
        List<IPolicyVO> policies = ManagerFactory.getPolicyManager().getAllPoliciesRelatedToService(service, "com.ibm.tspm.filenet.policy.authz.xacml");
        Map<String, IRoleMappingVO> roles = new HashMap<String, IRoleMappingVO>();
        
        Map<String, List<IPolicyVO>> policiesByRoleId = new HashMap<String, List<IPolicyVO>>();
        for (IPolicyVO policy : policies) {
            
            try {
                List<AuthzRole> authzRolesInPolicy = AuthzPolicyConfigUtil.getRolesUsedInPolicy(AuthzPolicy.fromXML(policy.getPolicyData()));
                for (AuthzRole role : authzRolesInPolicy) {
                    IRoleMappingVO irmvo = null;
                    try {
                        // This has a side effect: a role used in a policy but not yet mapped to
                        // the service gets a new role mapping when it is read here.
                        irmvo = ManagerFactory.getRoleManager().getRoleMappingByName(service, role.getName());
                    } catch (NoSuchRoleException e) {
                        if(log.isLoggable(Level.FINEST)) {
                            log.finest("No existing RoleMapping with name " + role.getName() + " for service " + service.getName());
                        }
                        // No role mapping exists for this role yet.
                        // Create the mapping.
                        // First we need to get the role
                        IRoleMappingVO rmvo = RoleVOFactory.createRoleMappingVO();
                        List<IRoleVO> roleVOs = ManagerFactory.getRoleManager().listRoles();
                        IRoleVO rvo = null;
                        for(IRoleVO roleVO : roleVOs) {
                            if(roleVO.getName() != null && roleVO.getName().equals(role.getName())) {
                                rvo = roleVO;
                                break;
                            }
                        }
                        if(rvo == null) {
                            // hmmnmm. this role is not configured. If it was, we would have found it. 
                            log.fine("No Role found with name " + role.getName() + ". Cannot create RoleMapping.");
                            // A policy that names an unconfigured role aborts the whole call, and
                            // role mappings already created for earlier roles are kept.
                            throw new NoSuchRoleException();
                        } else {
                            // create the RoleMapping for this Role
                            log.finest("Creating new RoleMapping");
                            rmvo.setRole(rvo);
                            irmvo = ManagerFactory.getRoleManager().createRoleMapping(service, rmvo);
                        }
                    }
                    
                    // Results are grouped by mapping id, not by role name. A policy is added once
                    // for each distinct role it uses, because getRolesUsedInPolicy has already
                    // removed duplicate names.
                    if(!policiesByRoleId.containsKey(irmvo.getId())) {
                        policiesByRoleId.put(irmvo.getId(), new ArrayList<IPolicyVO>());
                    }
                    policiesByRoleId.get(irmvo.getId()).add(policy);
                    
                    // Add it to the list
                    if (!roles.containsKey(irmvo.getId())) {
                        roles.put(irmvo.getId(), irmvo);
                    }
                }
                
            } catch (XMLException e) {
                // One policy that cannot be parsed fails the call for the whole service.
                throw new PolicyException(e);
            }
        }
        
        // Only roles found in at least one policy appear. A service whose policies use no roles
        // gives an empty map.
        Map<IRoleMappingVO, List<IPolicyVO>> toRet = new HashMap<IRoleMappingVO, List<IPolicyVO>>();
        for(String roleId : roles.keySet()) {
            toRet.put(roles.get(roleId), policiesByRoleId.get(roleId));
        }
        return toRet;
    }
    
    
    /**
     * Returns a list of attributes that are used in the policies that are configured for this service.
     * @param service
     * @return Map<IConfiguredRuleParameterVO, List<IPolicyVO>>
     * @throws TSPMException 
     */
    public static Map<IConfiguredRuleParameterVO, List<IPolicyVO>> getAttributesUsedInPolicies(IServiceScopePointVO service) 
    throws TSPMException {
        
        Map<String, List<IPolicyVO>> policiesByAttributeAlias = new HashMap<String, List<IPolicyVO>>();
        Map<String, IConfiguredRuleParameterVO> attributes = new HashMap<String, IConfiguredRuleParameterVO>();
        
        List<IPolicyVO> policies = ManagerFactory.getPolicyManager().getAllPoliciesRelatedToService(service, "com.ibm.tspm.filenet.policy.authz.xacml");
        for (IPolicyVO policy : policies) {
            try {
                // The map from this helper is keyed by alias. The loop below regroups it by
                // attribute id, and the first value seen for an id is the one kept.
                Map<String, IConfiguredRuleParameterVO> authzAttributesInPolicy = 
                    AuthzPolicyConfigUtil.getAttributesUsedInPolicy(AuthzPolicy.fromXML(policy.getPolicyData()), service);
                for(Map.Entry<String, IConfiguredRuleParameterVO> entry : authzAttributesInPolicy.entrySet()) {
                    IConfiguredRuleParameterVO iavo = entry.getValue();
                    if(!policiesByAttributeAlias.containsKey(iavo.getId())) {
                        policiesByAttributeAlias.put(iavo.getId(), new ArrayList<IPolicyVO>());
                        attributes.put(iavo.getId(), iavo);
                    }
                    policiesByAttributeAlias.get(iavo.getId()).add(policy);
                }
                
            } catch (XMLException e) {
                throw new PolicyException(e);
            } catch (NoSuchServiceException e) {
                throw new ServiceException(e);
            }
        }
        
        // Every id in policiesByAttributeAlias was also put into attributes, so no key here is
        // null.
        Map<IConfiguredRuleParameterVO, List<IPolicyVO>> toRet = new HashMap<IConfiguredRuleParameterVO, List<IPolicyVO>>();
        for(Map.Entry<String, List<IPolicyVO>> entry : policiesByAttributeAlias.entrySet()) {
            toRet.put(attributes.get(entry.getKey()), entry.getValue());
        }
        
        return toRet;
    }
    
    
    // ==========================
    // Role manipulation
    // ==========================
    
    //
    // This will return all the roles used in this policy.
    // This ignores the structure point that it gets attached to.
    //
    private static List<AuthzRole> getRolesUsedInPolicy(AuthzPolicy authzPolicy) {
        
        // Roles are de-duplicated by name, and the first AuthzRole seen for each name is kept.
        // Null subjects are skipped.
        Map<String, AuthzRole> roles = new HashMap<String, AuthzRole>();
        for (AuthzSubject subject : authzPolicy.getSubjects()) {
            if(subject != null) {
              for (AuthzRole role : subject.getRoles()) {
                  if (!roles.containsKey(role.getName())) {
                      roles.put(role.getName(), role);
                  }
              }
            }
        }
        List<AuthzRole> toRet = new ArrayList<AuthzRole>();
        toRet.addAll(roles.values());
        return toRet;
    }
    
    
    // ========================
    // Service Attribute manipulation
    // ========================
    
    //
    // This will return all the attributes used in the rule conditions of the policy.
    // For each of these it will look up the attribute in the service
    //
    private static Map<String, IConfiguredRuleParameterVO> getAttributesUsedInPolicy(AuthzPolicy authzPolicy, IStructurePointVO service) 
        throws TSPMException {
        Map<String, IConfiguredRuleParameterVO> toRet = new HashMap<String, IConfiguredRuleParameterVO>();
        
        // Get all the simple conditions in the policy
        List<AuthzSimpleCondition> simpleConditions = new ArrayList<AuthzSimpleCondition>();
        // Collects the leaf conditions of every rule, in rule order. A rule with no condition adds
        // nothing.
        for(AuthzRule rule : authzPolicy.getRules()) {
            simpleConditions.addAll(AuthzPolicyConfigUtil.getListOfContainedSimpleConditions(rule.getCondition()));
        }
        
        for(AuthzSimpleCondition cond : simpleConditions) {
            //
            // check each attribute designator
            //
            if(cond.isOperand1AnAttribute() && !toRet.containsKey(cond.getOperand1_attributeAlias())) {
                
                IConfiguredRuleParameterVO attr = null;
                try {
                    // A NoSuchRuleParameterException means the alias is missing, so the attribute
                    // is created here. An exception from addServiceAttributeOnTheFly is thrown
                    // from inside a catch block, so the sibling TSPMException handler does not
                    // catch it and it reaches the caller.
                    attr = RuleParameterRetriever.getInstance().
                        getServiceAttributeInfo(cond.getOperand1_attributeAlias(), service);
                } catch (NoSuchRuleParameterException e) {
                    // the attribute is not configured for the service yet,
                    // so add it on the fly
                    attr = RuleParameterRetriever.getInstance().
                      addServiceAttributeOnTheFly(cond.getOperand1_attributeAlias(), cond.getOperand1_attributeValueDataTypeURI(), service);
                } catch (TSPMException e) {
                    // it's not already in our list 
                    // so let's just ignore and move on
                }
                // Only configurable attributes are kept. Aliases that were rejected or failed
                // never enter toRet, so the containsKey check does not stop them being looked up
                // again each time they appear.
                if(attr != null && RuleParameterRetriever.getInstance().isConfigurableAttribute(cond.getOperand1_attributeAlias())) {
                    toRet.put(cond.getOperand1_attributeAlias(), attr);
                }                                
            }
            if(cond.isOperand2AnAttribute() && !toRet.containsKey(cond.getOperand2_attributeAlias())) {
                
                IConfiguredRuleParameterVO attr = null;
                try {
                    attr = RuleParameterRetriever.getInstance().
                        getServiceAttributeInfo(cond.getOperand2_attributeAlias(), service);
                } catch (NoSuchRuleParameterException e) {
                    // the attribute is not configured for the service yet,
                    // so add it on the fly
                    attr = RuleParameterRetriever.getInstance().
                      addServiceAttributeOnTheFly(cond.getOperand2_attributeAlias(), cond.getOperand2_attributeValueDataTypeURI(), service);
                } catch (TSPMException e) {
                    // it's not already in our list 
                    // so let's just ignore and move on
                }
                if(attr != null && RuleParameterRetriever.getInstance().isConfigurableAttribute(cond.getOperand2_attributeAlias())) {
                    // we should only add attributes that we allow to be configured 
                    toRet.put(cond.getOperand2_attributeAlias(), attr);
                }
            }
        }
        
        return toRet;

    }
    
    
    /*
     * A helper to get all the simple conditions in an XACML condition
     */
    private static List<AuthzSimpleCondition> getListOfContainedSimpleConditions(IAuthzCondition condition) {
        List<AuthzSimpleCondition> toRet = new ArrayList<AuthzSimpleCondition>();
        // if this is a simple condition then we should just return the simple condition
        // this would happen in a case where the top condition within a Rule 
        // is just a simple condition (i.e. not compound and!)
        if(condition!= null) {
            // Walks the tree depth first and keeps the order of the leaves. For example, And(a,
            // Or(b, c)) yields [a, b, c]. A null condition, or one that is neither simple nor
            // compound, yields an empty list.
            if(condition instanceof AuthzSimpleCondition) {
                toRet.add((AuthzSimpleCondition) condition);
                return toRet;
            } else if(condition instanceof AuthzCompoundCondition) {
                AuthzCompoundCondition acc = (AuthzCompoundCondition) condition;
                for(IAuthzCondition cond : acc.getSubconditions()) {
                    toRet.addAll(AuthzPolicyConfigUtil.getListOfContainedSimpleConditions(cond));
                }
            }
        }
        return toRet;
    }
    
    
    // ==========================
    // User Registry manipulation
    // ==========================
    public static IUserRegistry getUserRegistryClient(IUserRegistryVO usrReg) {

        // get the plugin manager
        PluginManager pm = PluginManager.getInstance();

        // get the client implementation from the data
        return pm.getUserRegistry(usrReg.getExtensionId()).getClientImpl();
    }

    
    
    
    
    // ==================
    // VO Evaluation
    // ==================
    public static boolean isRoleFullyConfigured(IRoleMappingVO roleToCheck) {
        // check it has a name
        if(roleToCheck.getName() == null || "".equals(roleToCheck.getName())) return false;
        // check that it has at least one user or group
        if(roleToCheck.getUsers().size() > 0 || roleToCheck.getGroups().size() > 0 ) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * All four fields must be non-null and non-empty. Whitespace-only values count as filled.
     */
    public static boolean isServiceAttributeFullyConfigured(IConfiguredRuleParameterVO attToCheck) {
        // check to ensure all attributes are filled in
        if(attToCheck.getAttributeId() == null || "".equals(attToCheck.getAttributeId())) return false;
        if(attToCheck.getCategory() == null || "".equals(attToCheck.getCategory())) return false;        
        if(attToCheck.getDataType() == null || "".equals(attToCheck.getDataType())) return false;
        if(attToCheck.getName() == null || "".equals(attToCheck.getName())) return false;
        // wahoo, make it this far and I'm happy
        return true;
    }
    
    /**
     * Only the first rule decides the outcome. An empty rule list makes get(0) throw
     * IndexOutOfBoundsException. The comparison is case-sensitive, so "Permit" returns false.
     */
    public static boolean isPermit(IPolicyVO policy) throws TSPMException {
        try {
            AuthzPolicy pluginPolicy = AuthzPolicy.fromXML(policy.getPolicyData());
            List<AuthzRule> rules = pluginPolicy.getRules();
            String rule = rules.get(0).getResult();
            return rule.equals("permit");
        } catch (XMLException e) {
            throw new PolicyException(e);
        }     
    }
    
    /**
     * Role names are collected over all subjects, and duplicates collapse in the set. Unlike
     * getRolesUsedInPolicy, null subjects are not skipped here.
     */
    public static Set<String> getRoleNames(IPolicyVO policy) throws TSPMException {
        AuthzPolicy pluginPolicy = AuthzPolicy.fromXML(policy.getPolicyData());
        
        Set<String> subjectNames = new HashSet<String>();
       
        List<AuthzSubject> subjects = pluginPolicy.getSubjects();
        for(AuthzSubject subject : subjects) { 
            for (AuthzRole role : subject.getRoles()) {
                subjectNames.add(role.getName());
            }
        }
        return subjectNames;  
    }
    
    
    public static Set<String> getActions(IPolicyVO policy) throws TSPMException {
        AuthzPolicy pluginPolicy = AuthzPolicy.fromXML(policy.getPolicyData());
        // This is copied into a set, so duplicate actions are dropped and the original order is
        // lost.
        return new HashSet<String>(pluginPolicy.getActions());
    }
    
    
    /**
     * Same check as isPermit, but a parse failure reaches the caller as the XMLException itself
     * rather than wrapped in a PolicyException.
     */
    public static boolean isFirstConditionPermit(IPolicyVO policy) throws TSPMException {
        AuthzPolicy pluginPolicy = AuthzPolicy.fromXML(policy.getPolicyData());
        
        AuthzRule rule = (AuthzRule) pluginPolicy.getRules().get(0);
        return rule.getResult().equals("permit");
    }
}
