/*
 * Holds the data for one permission policy: the id derived from its IdGenInfo, the attachment
 * point it targets, its rules and rule exits, and its actions. PolicyModel fills an instance
 * through the setters and attaches it to the leaf of a subject's role policy set tree.
 */
package com.ibm.tspm.filenet.policy.authz.ws.xacml.data;

import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRuleExit;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id.IdGenInfo;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id.PermissionPolicySetIdGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class PermissionPolicy {

    private static final String sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String PermissionPolicy_java_copyright = 
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger log = Logger.getLogger(PermissionPolicy.class.getName());
    
    protected IdGenInfo idInfo;
    /**
     * Has no setter of its own; it is assigned only by setIdInfo and stays null until that is
     * called.
     */
    private String id;
    protected IPolicyAttachmentPointVO target;
    protected List<AuthzRule> rules = new ArrayList<AuthzRule>();
    protected List<AuthzRuleExit> ruleExits = new ArrayList<AuthzRuleExit>();
    /**
     * Unlike rules and ruleExits, which start as empty lists, actions stays null until setActions
     * is called.
     */
    protected List<String> actions;

    public List<AuthzRule> getRules() {
        return rules;
    }

    public void setRules(List<AuthzRule> rules) {
        this.rules = rules;
    }

    public String getId() {
        return id;
    }

    public IdGenInfo getIdInfo() {
        return idInfo;
    }

    /**
     * Computes the id at the moment of the call, so role ids added to idInfo afterwards do not
     * change an id that is already set.
     */
    public void setIdInfo(IdGenInfo idInfo) {
        this.idInfo = idInfo;
        this.id = PermissionPolicySetIdGenerator.generateId(idInfo);
    }

    public IPolicyAttachmentPointVO getTarget() {
        return target;
    }

    public void setTarget(IPolicyAttachmentPointVO target) {
        this.target = target;
    }

    public List<AuthzRuleExit> getRuleExits() {
        return ruleExits;
    }

    public void setRuleExits(List<AuthzRuleExit> ruleExits) {
        this.ruleExits = ruleExits;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

}
