package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is the base implementation for Rules.
 * 
 */
public class AuthzRule implements Serializable, IVisitable, IXACMLContainer,
        IOrderable {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 8737280579041329448L;

    public final static String SimpleRule_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$

    public final static String SimpleRule_java_copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
            "5724-S24\n" + //$NON-NLS-1$
            "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$
            "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

    public static final Logger log = Logger.getLogger(AuthzRule.class.getName());

    /**
     * Expected values for result. equals compares result strings exactly, so case matters.
     */
    public static final String RESULT_PERMIT = "permit";

    public static final String RESULT_DENY = "deny";

    //The unique identifier for the rule
    protected String id;

    //The evaluation order
    protected int order = -1;

    /**
     * Created in the constructor; addResource and removeResource rely on it being non-null.
     */
    protected List<AuthzResource> resources;

    //The condition for this entry
    protected IAuthzCondition condition;

    //The XACMLContainer supportMixin
    protected BaseXACMLContainer xacmlContainer = new BaseXACMLContainer();

    //The result of the rule
    protected String result;

    public AuthzRule() {
        super();
        resources = new ArrayList<AuthzResource>();
    }

    /**
     * @return returns condition
     */
    public IAuthzCondition getCondition() {
        return condition;
    }

    /**
     * @param condition
     *            sets the condition
     */
    public void setCondition(IAuthzCondition condition) {
        this.condition = condition;
    }

    /**
     * This method accepts visitors to this object. Visitors can perform XMl
     * creation on this object.
     * 
     * @param visitor
     * @param data
     * @throws Exception
     */
    public void accept(IVisitor visitor, Object data) throws Exception {
        visitor.visit(this, data);
    }

    /**
     * Compares conditions and result of Rules.
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        // Rules compare by condition and result only. Id, order, resources and attachments are
        // ignored, so two rules at different positions can be equal.
        if (o != null && o instanceof AuthzRule) {
            AuthzRule ar = (AuthzRule) o;

            // Conditions match when both are null or when equal by their own equals.
            // AuthzSimpleCondition defines no equals, so for it only the same instance matches.
            if (!((this.condition == null && ar.getCondition() == null)
                    || (this.condition != null && ar.getCondition() != null
                    && this.condition.equals(ar.getCondition())))) {
                return false;
            }

            // Results match when both are null or when equal as strings.
            if (this.result == null ? ar.getResult() != null : !this.result.equals(ar.getResult())) {
                return false;
            }

            return true;
        } else {
            return false;
        }

    }

    public int hashCode() {
        // Uses the same fields as equals. A null condition with result "permit" gives ":0:permit";
        // a non-null condition contributes its toString.
        StringBuffer hashStr = new StringBuffer();

        if (this.condition != null) {
            hashStr.append(":").append(this.condition);
        } else {
            hashStr.append(":" + 0);
        }

        if (this.result != null) {
            hashStr.append(":").append(this.result);
        }

        return hashStr.toString().hashCode();
    }

    /**
     * @return the result of the rule
     */
    public String getResult() {
        return result;
    }

    /**
     * @param result
     *            sets the result of the rule (see constants RESULT_PERMIT and
     *            RESULT_DENY)
     */
    public void setResult(String result) {
        this.result = result;
    }

    public void addXACMLAttachment(XACMLAttachment attachment) {
        xacmlContainer.addXACMLAttachment(attachment);
    }

    public List<XACMLAttachment> getXACMLAttachments() {
        return xacmlContainer.getXACMLAttachments();
    }

    public void removeXACMLAttachment(XACMLAttachment attachment) {
        xacmlContainer.removeXACMLAttachment(attachment);
    }

    /**
     * @return returns the unique ID
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            sets the unique ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the order
     */
    public int getOrder() {
        return order;
    }

    /**
     * @param order
     *            the order to set
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * 
     * This method will create a string representation of this object.
     * 
     * @see java.lang.Object#toString()
     * @return returns a string representation of this object.
     * 
     */
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append("AuthzRule:");
        out.append("id=").append(id);
        out.append(":order=").append(order);
        out.append(":condition=").append(condition);
        out.append(":result=").append(result);
        return out.toString();
    }

    /**
     * Manual check. Creates numRules empty rules ordered 1..n, shuffles them and adds them one by
     * one, so the printed policy list shows the order addRule leaves them in.
     */
    public static final void main(String[] args) {
        if (args.length < 1) {
            System.out.println("Required arg: [num rules]");
            return;
        }

        try {
            // A non-numeric argument throws NumberFormatException. That exception is logged only
            // at FINE, so by default nothing is printed.
            int numRules = Integer.parseInt(args[0]);
            AuthzPolicy policy = new AuthzPolicy();

            List<AuthzRule> rules = new ArrayList<AuthzRule>();

            for (int i = 0; i < numRules; i++) {
                AuthzRule rule = new AuthzRule();
                // Orders start at 1, so no rule keeps the unset value -1.
                rule.setOrder(i+1);

                rules.add(rule);
            }

            Collections.shuffle(rules);
            System.out.println("About to add rules: " + rules);

            for (AuthzRule rule : rules) {
                policy.addRule(rule);
            }

            System.out.println("Rules: " + policy.getRules());
        } catch (Exception e) {
            log.log(Level.FINE, "UnexpectedException " + e, e);
        }
    }

    /**
     * @return the resources of this rule
     */
    public List<AuthzResource> getResources() {
        return resources;
    }

    /**
     * @param resource
     *            the resource to add
     */
    public void addResource(AuthzResource resource) {
        // Duplicates are kept; removeResource drops only the first match by equals.
        this.resources.add(resource);
    }

    /**
     * @param resource
     *            the resource to remove
     */
    public void removeResource(AuthzResource resource){
        this.resources.remove(resource);
    }
}
