/*
 * Turns an AuthzPolicy applied to a target and a web service into an AuthzPolicySet. For each
 * subject it builds an RPSTree from that subject's roles and the policy resources. It then
 * resolves each role's id in the service and wraps the policy rules and actions in a
 * PermissionPolicy hung on the tree's leaf. The id info comes from one of two builders, depending
 * on whether a resource target provider is registered for the target's extension id.
 */
package com.ibm.tspm.filenet.policy.authz.ws.xacml.data;

import com.ibm.tspm.datamodel.exception.NoSuchRoleException;
import com.ibm.tspm.datamodel.exception.NoSuchServiceException;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.ServiceException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.filenet.policy.authz.XACMLTargetProviderUtil;
import com.ibm.tspm.filenet.policy.authz.core.RoleRetriever;
import com.ibm.tspm.filenet.policy.authz.core.api.IAuthzResourceTargetProvider;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.builders.AuthzUtil;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id.IdGenInfo;

import java.util.List;
import java.util.logging.Logger;

public class PolicyModel {
   
    private static final String sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String PolicyModel_java_copyright = 
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008, 2009. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger log = Logger.getLogger(PolicyModel.class.getName());

    /**
     * Subjects are processed in list order. A subject equal to an earlier one replaces that
     * subject's entry in the result map.
     */
    public static AuthzPolicySet createPolicySetModel(AuthzPolicy policy, IPolicyAttachmentPointVO target, IServiceScopePointVO webservice) throws TSPMException {
        AuthzPolicySet policySet = new AuthzPolicySet();
        List<AuthzResource> resources = policy.getResources();
        for (AuthzSubject subject : policy.getSubjects()) {
            // prepareIdGen runs twice, so the tree and the permission policy get separate
            // IdGenInfo objects. Role ids that the tree adds while building do not reach the
            // permission policy's idInfo.
            RPSTree rpsTree = createOrRetrieveRPSTreeForSubject(subject, prepareIdGen(target, webservice, policy, subject), resources);
            IdGenInfo idInfo = prepareIdGen(target, webservice, policy, subject);
            for (AuthzRole role : subject.getRoles()) {
                try {
                    // Role ids are written onto the role objects and into idInfo before createPP
                    // runs, so the permission policy id is generated with all of the subject's
                    // role ids. A missing role becomes a PolicyException and a missing service a
                    // ServiceException.
                    String roleId = RoleRetriever.getInstance().getServiceRoleMappingInfo(role.getName(), webservice).getId();
                    role.setId(roleId);
                    idInfo.getRoleIds().add(roleId);
                } catch (NoSuchRoleException e) {
                    throw new PolicyException(e);
                } catch (NoSuchServiceException e) {
                    throw new ServiceException(e);
                }
            }
            PermissionPolicy pp = createPP(policy.getRules(), idInfo, target, policy.getActions());
            // For the any-user and any-authenticated-user types, the leaf is the same node as the
            // root.
            rpsTree.getLeaf().addPermissionPolicy(pp);
            policySet.rolePolicySets.put(subject, rpsTree);
        }
        return policySet;
    }

    private static PermissionPolicy createPP(List<AuthzRule> rules, IdGenInfo idInfo, IPolicyAttachmentPointVO target, List<String> actions) {
        PermissionPolicy pps = new PermissionPolicy();
        pps.setIdInfo(idInfo);
        pps.setTarget(target);
        pps.setRules(rules);
        pps.setActions(actions);
        return pps;
    }

    /**
     * When a provider is registered for the target's extension id, the id info uses display names
     * from AuthzUtil; otherwise it uses the raw ids.
     */
    private static IdGenInfo prepareIdGen(IPolicyAttachmentPointVO target, IServiceScopePointVO service, AuthzPolicy policy, AuthzSubject subject) throws TSPMException {
        IAuthzResourceTargetProvider resourceTargetProvider = XACMLTargetProviderUtil.getInstance().getResourceTargetProvider(target.getExtensionId());
        if (resourceTargetProvider == null) {
            return prepareIdGenGeneric(target, service, policy, subject);
        } else {
            return prepareIdGenPluggable(target, service, policy, subject);    
        }
    }
    
    /**
     * Fills the policy id and service id directly, and takes the service and target names from
     * AuthzUtil.getTargetName.
     */
    private static IdGenInfo prepareIdGenPluggable(IPolicyAttachmentPointVO target, IServiceScopePointVO svc, 
            AuthzPolicy policy, AuthzSubject subject) throws TSPMException {
        IdGenInfo idInfo = new IdGenInfo();
        idInfo.setPolicyId(policy.getId());
        idInfo.setServiceName(AuthzUtil.getTargetName(svc));
        idInfo.setServiceId(svc.getId());
        idInfo.setTargetName(AuthzUtil.getTargetName(target));
        return idInfo;
    }
    
    /**
     * Uses the service id as both the service name and the service id, and the target's own name
     * as the target name.
     */
    private static IdGenInfo prepareIdGenGeneric(IPolicyAttachmentPointVO target, IServiceScopePointVO svc, AuthzPolicy policy, AuthzSubject subject) {
        IdGenInfo idInfo = new IdGenInfo();
        idInfo.setPolicyId(policy.getId());
        idInfo.setServiceName(svc.getId());
        idInfo.setServiceId(svc.getId());
        idInfo.setTargetName(target.getName());
        return idInfo;
    }
    
    /**
     * Always builds a new tree; no existing tree is looked up.
     */
    private static RPSTree createOrRetrieveRPSTreeForSubject(AuthzSubject subject, IdGenInfo idInfo, List<AuthzResource> resources) {
        return RPSTree.buildRPSTreeForSubject(subject, idInfo, resources);
    }
}
