/*
 * Holds an exit point record made of a policy reference id, a display name and a map of string
 * parameters, and is visitable through AbstractVisitable. Both constructors end up creating the
 * parameter map, so the add, remove and get methods can use it without a null check.
 */
package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.osgi.policy.core.visitors.AbstractVisitable;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 *
 *  This class represents an exit point, referring to a policy
 *  and carrying a set of parameters.
 */
public class AuthzRuleExit extends AbstractVisitable {

    public static final String AuthzRuleExit_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String AuthzRuleExit_java_copyright = "Licensed Materials - Property of IBM\n" +
            "5724-S24\n" +
            "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
            "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger log = Logger.getLogger(AuthzRuleExit.class.getName());

    private String uiName = null;

    private String policyRefId = null;

    private Map<String, String> parameters = null;

    public AuthzRuleExit() {
        // The map is created eagerly, and no setter replaces it.
        parameters = new HashMap<String, String>();
    }

    public AuthzRuleExit(String policyRefId) {
        // Chaining to the no-arg constructor is what gives this path its map; without it
        // addParameter would throw a NullPointerException.
        this();
        this.policyRefId = policyRefId;
    }

    /**
     * HashMap.put replaces any earlier value for the same key.
     */
    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * Returns the removed value, or null when the key was absent.
     */
    public String removeParameter(String key) {
        return parameters.remove(key);
    }

    /**
     * Returns the live map, so callers' changes alter this exit directly.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getPolicyRefId() {
        return policyRefId;
    }

    public void setPolicyRefId(String policyRefId) {
        this.policyRefId = policyRefId;
    }

    /**
     * @return the uiName
     */
    public String getUiName() {
        return uiName;
    }

    /**
     * @param uiName the uiName to set
     */
    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    /**
     * For example, uiName "A", policyRefId "p1" and one parameter k=v give "[uiName=A,
     * policyRefId=p1, params={k=v}]"; unset fields print as "null".
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("[uiName=").append(uiName);
        out.append(", policyRefId=").append(policyRefId);
        out.append(", params=").append(parameters).append("]");
        return out.toString();
    }
}
