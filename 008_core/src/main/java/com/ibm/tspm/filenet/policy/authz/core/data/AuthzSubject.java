package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * This class is the base implementation for Subject. <br/><br/>
 * 
 * A subject in the most simple terms represents a combination of roles a user
 * has (to request access). This then will generate a unique id based on each
 * role in the set.
 * 
 */
public class AuthzSubject implements Serializable, IVisitable {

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

    public static final Logger log = Logger.getLogger(AuthzSubject.class.getName());

    /**
     * Null until the first addRole. A TreeSet with no comparator orders and deduplicates by
     * AuthzRole.compareTo, i.e. by id. Two roles with one id count once, even with different
     * names.
     */
    protected SortedSet<AuthzRole> roles;
    
    public static final String AUTHZSUBJECT_ANYUSER_ID = "subject-anyuser";
    public static final String AUTHZSUBJECT_AUTHENTICATEDUSER_ID = "subject-anyauthenticateduser";
    public static final String AUTHZSUBJECT_ROLE_BASED_SUBJECT = "subject-role-based";
    
    /**
     * One of the three AUTHZSUBJECT_ constants when made by a factory. It is null when a subclass
     * constructs the subject without setting it.
     */
    protected String subjectType;
    
    /**
     * Generic initializer for AuthzSubjects of type 'anyuser' - each call to this method
     * returns a new instance of this particular type of AuthzSubject
     * @return a new 'anyuser' subject
     */
    public static AuthzSubject initAnyUserSubject(){
    	AuthzSubject anyUser = new AuthzSubject();
    	anyUser.subjectType = AUTHZSUBJECT_ANYUSER_ID;
    	
    	return anyUser;
    }
    
    /**
     * Generic initializer for AuthzSubjects of type 'anyauthenticateduser' - each call to this
     * method returns a new instance of this particular type of AuthzSubject
     * @return a new 'anyauthenticateduser' subject
     */
    public static AuthzSubject initAuthenticatedUserSubject(){
    	AuthzSubject authenticatedUser = new AuthzSubject();
    	authenticatedUser.subjectType = AUTHZSUBJECT_AUTHENTICATEDUSER_ID;
    	
    	return authenticatedUser;
    }
    
    /**
     * Generic initializer for AuthzSubjects that are role based
     * @return a new role based subject
     */
    public static AuthzSubject initRoleBasedSubject(){
    	AuthzSubject roleBasedSubject = new AuthzSubject();
    	roleBasedSubject.subjectType = AUTHZSUBJECT_ROLE_BASED_SUBJECT;
    	
    	return roleBasedSubject;
    }
    
    /**
     * Protected, so instances come from the init factories or from subclasses.
     */
    protected AuthzSubject() {
        super();
    }

    /**
     * This method will return all AuthzRoles for this resource.  Guaranteed to return non-null.
     * @return returns the SortedSet of roles for this subject.
     */
    public SortedSet<AuthzRole> getRoles() {
        // With no roles added, each call returns a fresh empty set. Adding to that set changes
        // nothing here, so use addRole.
        return (roles == null ? new TreeSet<AuthzRole>() : roles);
    }

    /**
     * This adds a new role to this subject.
     * @param role The role to add to the current subject.
     */
    public void addRole(AuthzRole role) {
        if (roles == null) {
            roles = new TreeSet<AuthzRole>();
        }
        roles.add(role);
    }

    /**
     * This removes a role on the subject by custom equality.
     * @param role
     */
    public void removeRole(AuthzRole role) {
        if (roles != null) {
            // TreeSet removal matches by id through compareTo, not by name.
            roles.remove(role);
        }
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

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        if (o instanceof AuthzSubject) {
        	// Role sets compare element-wise through compareTo, i.e. by id. A null subjectType on
        	// this side matches any subjectType on the other. A null o already fails instanceof.
        	return ((o != null) 
                    && (((AuthzSubject) o).getRoles().equals(this.getRoles()))
                    && (subjectType == null 
                    		|| (( subjectType !=null) && subjectType.equals(((AuthzSubject)o).subjectType))));
        }else{
        	// Object.equals, so anything that is not a subject never matches.
        	return super.equals(o);
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Hashes only the role count, so equal subjects always hash alike. Three roles give ":3";
        // none, or a null set, give ":0".
        StringBuffer hashStr = new StringBuffer();
        if (roles != null && !roles.isEmpty()) {
            hashStr.append(":").append(Integer.toString(roles.size()));
        } else {
            hashStr.append(":" + 0);
        }

        return hashStr.toString().hashCode();
    }

    /**
     * This method will generate the unique ID for this subject.  This method may be 
     * overwritten for more custom implementations of the subject.
     * 
     * @return unique ID built from the role names
     */
    public String generateId() {
        //Now construct the id, simple concatenate "+" separated alphabetically sorted
        //role names
        StringBuffer buf = new StringBuffer();
        // Names join in set order, which is id order. Roles with ids r1 and r2 named "b" and "a"
        // give "b+a". No roles yields an empty string.
        for (AuthzRole role : getRoles()) {
            buf.append(role.getName() + "+");
        }
        if (buf.length() > 0) {
            // Drops the trailing "+".
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

    public String urlEncode(String toEncode){
        return toEncode;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getRoles().toString());

        buf.append(",");

        return buf.toString();
    }

    /**
     * @return boolean
     * This method will return true if the parameter is a subset of this roleset
     */
    public boolean isLooseSubsetOf(AuthzSubject toCompare){
        // Membership is decided by compareTo, i.e. by id. An empty toCompare always yields true.
        if(this.getRoles().containsAll(toCompare.getRoles())){
            return true;
        }else{
            return false;
        }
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

}
