package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class is the base implementation for a Role.
 * 
 */
public class AuthzRole implements Serializable, IVisitable, Comparable {

    private static final long serialVersionUID = 2450282026658517729L;

    public static final String SimpleRole_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$

    public static final String SimpleRole_java_copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
            "5724-S24\n" + //$NON-NLS-1$
            "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$
            "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

    public static final Logger log = Logger.getLogger(AuthzRole.class.getName());

    /**
     * Ordering key: compareTo compares ids. A role kept in a TreeSet, as AuthzSubject does, needs
     * its id set before it is added.
     */
    protected String id;

    /**
     * Equality key: equals and hashCode use only the name, so the name must be set before a role
     * is compared or hashed.
     */
    protected String name;

    protected List<AuthzUser> users = new ArrayList<AuthzUser>();

    protected List<AuthzGroup> groups = new ArrayList<AuthzGroup>();

    /**
     * @return returns the users
     */
    public List<AuthzUser> getUsers() {
        return users;
    }

    /**
     * @param users
     *            sets the users
     */
    public void setUsers(List<AuthzUser> users) {
        // Keeps the caller's list itself, so later changes to that list show through getUsers.
        this.users = users;
    }

    /**
     * @param userToAdd
     *            the user to add
     */
    public void addUser(AuthzUser userToAdd) {
        // Covers a null left by setUsers(null).
        if (users == null) {
            users = new ArrayList<AuthzUser>();
        }
        users.add(userToAdd);
    }

    /**
     * @param groupToAdd
     *            the group to add
     */
    public void addGroup(AuthzGroup groupToAdd) {
        // Covers a null left by setGroups(null).
        if (groups == null) {
            groups = new ArrayList<AuthzGroup>();
        }
        groups.add(groupToAdd);
    }

    /**
     * @return returns the groups member variable
     */
    public List<AuthzGroup> getGroups() {
        return groups;
    }

    /**
     * @param groups
     *            the group list to set
     */
    public void setGroups(List<AuthzGroup> groups) {
        this.groups = groups;
    }

    /**
     * @return the role name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            sets the role name
     */
    public void setName(String name) {
        this.name = name;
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
        if (o != null && o instanceof AuthzRole) {
            // The other role's name is dereferenced, so it must not be null. Id, users and groups
            // take no part in equality.
            return ((AuthzRole) o).getName().equals(this.getName());
        } else {
            return false;
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return this.getName().hashCode();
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
        // Builds e.g. "role:admin,user:u1,user:u2," for two users and no groups. The comma after
        // the users is always written, even when both lists are empty.
        StringBuffer buf = new StringBuffer();

        buf.append("role:" + getName());

        buf.append(",");

        //add users
        Iterator<AuthzUser> it = users.iterator();
        while (it.hasNext()) {
            buf.append(it.next());

            if (it.hasNext()) {
                buf.append(",");
            }
        }

        buf.append(",");

        //add groups
        Iterator<AuthzGroup> it1 = groups.iterator();
        while (it1.hasNext()) {
            buf.append(it1.next());

            if (it1.hasNext()) {
                buf.append(",");
            }
        }

        return buf.toString();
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

    public int compareTo(Object o) {
        int returnVal = 0;

        if (o instanceof AuthzRole) {
            // Both ids must be non-null. An argument that is not an AuthzRole compares as 0.
            returnVal = getId().compareTo(((AuthzRole) o).getId());
        }

        return returnVal;
    }

}
