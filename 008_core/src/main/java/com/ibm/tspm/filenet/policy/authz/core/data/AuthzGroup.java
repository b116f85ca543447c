/*
 * Holds a group's display name and dn, and takes part in the visitor pattern. accept passes this
 * object and the caller's data to the visitor, whose matching visit overload decides what happens.
 * AuthzFactory fills in only the display name.
 */
package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * A group identified by its display name and distinguished name.
 */
public class AuthzGroup implements IVisitable, Serializable {
	public static final String SimpleGroup_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String SimpleGroup_java_copyright = "Licensed Materials - Property of IBM\n" + 
			                                      "5724-S24\n" + 
			                                      "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + 
			                                      "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			                                      "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	public static final Logger log = Logger.getLogger(AuthzGroup.class
			.getName());
	
	/* The group display name */
	protected String displayName;
	/**
	 * Stored separately from the display name; nothing here derives one from the other.
	 */
	protected String dn;
	/**
	 * Keeps serialized groups compatible for as long as this value stays the same.
	 */
	private static final long serialVersionUID = -3279422335433046671L;

	/**
	 * Get group's display name
	 * 
	 * @return displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Set group's display name
	 * 
	 * @param displayName
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void accept(IVisitor visitor, Object data) throws Exception {
		visitor.visit(this, data);
	}

	@Override
	public String toString() {
		// Shows only the display name after a group: prefix, for example group:Admins. An unset
		// name gives group:null.
		return "group:" + getDisplayName();
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

}
