package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * This is the base implementation for user classes.  In situations where the internals 
 * of the user names/principals need to be maintained BY THE CURRENT APPLICATION only, this 
 * can be extended so additional elements may be added to other parts of the authentication 
 * flow in order to authenticate this user properly.  Currently it is expected the display name 
 * of every user will be resolvable to a physical user.
 *
 */
public class AuthzUser implements Serializable, IVisitable {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 8069628435632345350L;

    public final static String SimpleUser_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    public final static String SimpleUser_java_copyright =
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    public static final Logger log = Logger.getLogger(AuthzUser.class.getName());

    //The principal associated iwth this user
    protected String displayName;
    
    /**
     * Kept alongside displayName; toString shows only the display name. No equals is defined, so
     * the user lists in AuthzRole find and remove users by identity only.
     */
    protected String dn;
    

    /**
     * @return the dn
     */
    public String getDn() {
		return dn;
	}

	/**
	 * @param dn the dn to set
	 */
	public void setDn(String dn) {
		this.dn = dn;
	}

	/**
     * Generic Constructor
     */
    protected AuthzUser() {
        // Protected, so users come from subclasses or from this package.
        super();
    }

    /**
     * @return returns the user display name
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName sets the user display name
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * This method accepts visitors to this object.  Visitors can perform XMl creation on this object.
     *
     * @param visitor
     * @param data
     * @throws Exception
     */
    public void accept(IVisitor visitor, Object data) throws Exception {
        visitor.visit(this, data);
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
        // An unset name prints as "user:null". This text appears inside AuthzRole.toString.
        return "user:" + this.getDisplayName();
    }
}
