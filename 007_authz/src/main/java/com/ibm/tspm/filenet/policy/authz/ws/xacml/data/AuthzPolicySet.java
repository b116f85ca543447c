/*
 * Holds the role policy set trees of one policy, one RPSTree per subject.
 */
package com.ibm.tspm.filenet.policy.authz.ws.xacml.data;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class AuthzPolicySet {

    public static final String AuthzPolicySet_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String AuthzPolicySet_java_copyright = 
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    
    public static final Logger log = Logger.getLogger(AuthzPolicySet.class.getName());

    /**
     * Stored in a HashMap keyed by AuthzSubject, so subjects that are equal under AuthzSubject's
     * equals and hashCode share one entry, and a later put replaces the earlier tree. PolicyModel
     * writes to this field directly.
     */
    protected Map<AuthzSubject, RPSTree> rolePolicySets = new HashMap<AuthzSubject, RPSTree>();

    public Map<AuthzSubject, RPSTree> getRolePolicySets() {
        return rolePolicySets;
    }
    
    public void setRolePolicySets(Map<AuthzSubject, RPSTree> rolePolicySets) {
        this.rolePolicySets = rolePolicySets;
    }
    
}
