/*
 * Builds a chain of RolePolicySet nodes for one subject and keeps its root and leaf. The any-user
 * and any-authenticated-user subject types get a single node that is both root and leaf. Any other
 * subject gets one node per distinct role, in the order of the subject's roles, with each node
 * holding the next as its only child. Building the chain adds each resolved role id to the shared
 * IdGenInfo, so node ids are generated from the role ids gathered so far.
 */
package com.ibm.tspm.filenet.policy.authz.ws.xacml.data;

import com.ibm.tspm.datamodel.exception.NoSuchRoleException;
import com.ibm.tspm.datamodel.exception.NoSuchServiceException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.filenet.policy.authz.core.RoleRetriever;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id.IdGenInfo;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id.RolePolicySetIdGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class RPSTree {

    private static final String sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String RPSTree_java_copyright = 
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger log = Logger.getLogger(RPSTree.class.getName());
    
    private RolePolicySet root;
    /**
     * The deepest node of the chain, where PolicyModel attaches the permission policy.
     */
    private RolePolicySet leaf;

    public RolePolicySet getLeaf() {
        return leaf;
    }

    public void setLeaf(RolePolicySet leaf) {
        this.leaf = leaf;
    }

    public RolePolicySet getRoot() {
        return root;
    }

    public void setRoot(RolePolicySet root) {
        this.root = root;
    }

    /**
     * Example: a subject with roles [A, B, C] gives root A, whose child B is stored under key A,
     * then C under key B. C becomes the leaf.
     */
    public static RPSTree buildRPSTreeForSubject(AuthzSubject subject, IdGenInfo idInfo, List<AuthzResource> resources) {
        RPSTree rpst = new RPSTree();
        if ("subject-anyuser".equals(subject.getSubjectType())) {
            RolePolicySet rps = new RolePolicySet();
            rps.setResources(resources);
            rps.setSubjectType(subject.getSubjectType());
            rps.setId(RolePolicySetIdGenerator.generateId(idInfo));
            rpst.root = rps;
            rpst.leaf = rps;
        } else if ("subject-anyauthenticateduser".equals(subject.getSubjectType())) {
            RolePolicySet rps = new RolePolicySet();
            rps.setResources(resources);
            rps.setSubjectType(subject.getSubjectType());
            rps.setId(RolePolicySetIdGenerator.generateId(idInfo));
            rpst.root = rps;
            rpst.leaf = rps;
        } else {
            List<AuthzRole> alreadyChosen = new ArrayList<AuthzRole>();
            AuthzRole nextRole = getARoleFromSubject(subject, alreadyChosen);
            alreadyChosen.add(nextRole);
            rpst.root = rpst.buildRPSTreeForSubjectHelper(subject, nextRole, alreadyChosen, idInfo, resources);
        }
        return rpst;
    }
    
    /**
     * Creates the node for role, then recurses for the first role not yet chosen. When no role is
     * left, the instance's leaf is set to the current node.
     */
    private RolePolicySet buildRPSTreeForSubjectHelper(AuthzSubject subject, AuthzRole role, List<AuthzRole> alreadyChosen, IdGenInfo idInfo, List<AuthzResource> resources) {
        RolePolicySet rps = createRPS(idInfo, role);
        rps.setResources(resources);
        AuthzRole nextRole = getARoleFromSubject(subject, alreadyChosen);
        if (nextRole != null) {
            alreadyChosen.add(nextRole);
            // Children are given null resources, so only the root carries the resource list into
            // its target.
            RolePolicySet child = buildRPSTreeForSubjectHelper(subject, nextRole, alreadyChosen, idInfo, null);
            rps.childRPSs.put(role, child);
        } else {
            leaf = rps;
        }
        return rps;
    }
    
    /**
     * Returns the first role, in the subject's order, that is not already in alreadyChosen, as
     * judged by equals; it returns null when all roles are chosen.
     */
    private static AuthzRole getARoleFromSubject(AuthzSubject subject, List<AuthzRole> alreadyChosen) {
        AuthzRole nextRole = null;
        for (AuthzRole role : subject.getRoles()) {
            if (nextRole == null && (! alreadyChosen.contains(role))) {
                nextRole = role;
            }
        }
        return nextRole;
    }
    
    /**
     * The role id is added to the shared idInfo before the id is generated. Example: for roles A
     * then B, the root's id is generated from [idA] and the child's from [idA, idB]. If the lookup
     * fails, it is logged at fine level, and the id is generated without that role.
     */
    private RolePolicySet createRPS(IdGenInfo idInfo, AuthzRole role) {
        RolePolicySet rps = new RolePolicySet();
        try {
            String roleId = RoleRetriever.getInstance().getServiceRoleInfo(role.getName(), idInfo.getServiceId()).getId();
            idInfo.getRoleIds().add(roleId);
        } catch (NoSuchRoleException nsre) {
            log.fine("Role with name of (" + role.getName() + ") not found!");
        } catch (NoSuchServiceException nsse) {
            log.fine("Service with id of (" + idInfo.getServiceId() + ") not found!");
        } catch (TSPMException tspme) {
            log.fine("Unexpected exception.");
        }
        
        rps.setId(RolePolicySetIdGenerator.generateId(idInfo));
        rps.setRole(role);
        
        return rps;
    }
}
