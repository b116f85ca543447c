package com.ibm.tspm.filenet.policy.authz.ws.xacml.data;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Data object that directly maps to RolePolicySet XML.
 */
public class RolePolicySet
{
   private static final String RolePolicySet_java_sourceCodeID =
	   "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
   public static final String RolePolicySet_java_copyright =
       "Licensed Materials - Property of IBM\n" +
       "5724-S24\n" +
       "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
       "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
       "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
   public static final Logger log = Logger.getLogger(RolePolicySet.class.getName());

   /**
    * Unique identifier of this role. Follows XACML specification.
    * The RolePolicySetIdGenerator will create a role Id including the namespace specific to the
    * service that this model will control. 
    *     Format: "RPS"+":"+"servicename"+":"+roleIds...
    */
   protected String id;

   /**
    * STWM Role that this RPS enforces.
    */
   protected AuthzRole role;

   /**
    * SubjectType that this RPS enforces.
    */
   protected String subjectType;
   
   /**
    * List of resources (i.e. activities), which this RPS needs to construct PPS elements. 
    */
   protected List<AuthzResource> resources;
   
   /**
    * All child RPSs. Note that a role may have other derived roles and thus has 1 or more other roles as children.
    * 
    *  The map key is the derived role and value == corresponding RolePolicySet elm & data object.
    */
   protected Map<AuthzRole, RolePolicySet> childRPSs = new HashMap<AuthzRole, RolePolicySet>();
   
   /**
    * All child PPSs. PPS elements and data objects.
    */
   protected List<PermissionPolicy> childPPSs = new ArrayList<PermissionPolicy>();
   


/**
 * Returns the live list, not a copy. Changes made through it change this object and show up in
 * toString.
 */
public List<PermissionPolicy> getChildPPSs() {
	return childPPSs;
}



/**
 * Add a Permission Policy to our policy list.
 * @param pp
 * @return result of childPPSs.add(pp)
 */
public boolean addPermissionPolicy(PermissionPolicy pp) {
	// Duplicates are kept, so adding the same policy twice stores it twice.
	return childPPSs.add(pp);
}


/**
 * Remove a Permission Policy from our policy list.
 * @param pp
 * @return result of childPPSs.remove(pp)
 */
public boolean removePermissionPolicy(PermissionPolicy pp) {
	// Removes only the first equal entry, so a policy that was added twice stays in the list once.
	return childPPSs.remove(pp);
}


public Map<AuthzRole, RolePolicySet> getChildRPSs() {
	return childRPSs;
}

/**
 * Keeps the caller's map by reference, so the caller and this object share it. A null map makes
 * toString throw.
 */
public void setChildRPSs(Map<AuthzRole, RolePolicySet> childRPSs) {
	this.childRPSs = childRPSs;
}

public String getId() {
	return id;
}

public void setId(String id) {
	this.id = id;
}

public AuthzRole getRole() {
	return role;
}

public void setRole(AuthzRole role) {
	this.role = role;
}
	
@Override
public String toString() {
	// Recurses into every child RPS, so the output covers the whole subtree. The child graph must
	// not loop back to this set.
	StringBuffer buf = new StringBuffer();
	buf.append("\nId: "+id);
	buf.append("\nRole: "+role);
	buf.append("\nChildRPSs ("+childRPSs.size()+"): ");
	// Children are listed in HashMap iteration order, which is not stable.
	for (RolePolicySet rps : childRPSs.values()) buf.append("\n"+ rps.toString());
	buf.append("\nChildPPSs ("+childPPSs.size()+"): ");
	for (PermissionPolicy pps : childPPSs) buf.append("\n"+ pps.toString());
	return buf.toString();
}

/**
 * @return the subjectType
 */
public String getSubjectType() {
	return subjectType;
}

/**
 * @param subjectType the subjectType to set
 */
public void setSubjectType(String subjectType) {
	this.subjectType = subjectType;
}

/**
 * @return the resources
 */
public List<AuthzResource> getResources() {
	return resources;
}

/**
 * @param resources the resources to set
 */
public void setResources(List<AuthzResource> resources) {
	this.resources = resources;
}
 

}
