package com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id;

import java.util.logging.Logger;

/**
 * Base class all other generators derive from.
 * 
 * Not an interface class because implementors must provide static methods.
 *  A complete implemention requires creation ot the ID, and parsing the ID to the IdInfo.
 */
public abstract class IdGenerator
{
    public static final String IdGenerator_java_sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String IdGenerator_java_copyright =
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger log = Logger.getLogger(IdGenerator.class.getName());

    /**
     * Stays null unless it is set through the constructor or the setter.
     */
    protected String svcName = null;
    
    public IdGenerator() {} 
    
    public IdGenerator(String serviceName) {
		svcName = serviceName;
	}

	public String getSvcName() {
		return svcName;
	}
	public void setSvcName(String svcName) {
		this.svcName = svcName;
	}
	/**
	 * Decides if the id was created by RPS style of ID.
	 * @param id
	 * @return true if id starts with RPS_PREFIX
	 */
    public static boolean isRolePolicySetId(String id)
    {
        // The id must not be null. This checks only the prefix, so any id that begins with "RPS"
        // matches, including a longer first field.
        return id.startsWith(RolePolicySetIdGenerator.RPS_PREFIX);
    }
    /**
	 * Decides if the id was created by PPS style of ID.
	 * @param id
	 * @return true if id starts with PPS_PREFIX
	 */
    public static boolean isPermissionPolicySetId(String id)
    {
        // Same prefix-only test for "PPS". The two prefixes differ in their first letter, so at
        // most one of the two tests is true for any id.
        return id.startsWith(PermissionPolicySetIdGenerator.PPS_PREFIX);
    }
}
