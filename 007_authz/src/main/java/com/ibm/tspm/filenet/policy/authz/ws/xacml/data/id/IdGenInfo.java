package com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Contains information to construct an XACML ID. 
 * Complete IDs consist of multiple fields, concatenated
 *  with naming convention, separated by delimiter character. 
 */
public class IdGenInfo {
	public static final String IdGenInfo_java_sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String IdGenInfo_java_copyright =
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger log = Logger.getLogger(IdGenInfo.class.getName());
	
    /**
     * Service id.
     */
	String serviceId;
    /**
     * Service name is component of id.
     */
	String serviceName;
	/**
	 * Authz Policy Id is component of id. (Authz Policy must equal Target in RPS).
	 */
	String policyId;
	/**
	 * Each RoleId represents a component of the id.
	 */
	List<String> roleIds = new ArrayList<String>();
	/** The name of the activity, job, etc.
	 */
	String targetName;
	
	
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public String getPolicyId() {
		return policyId;
	}
	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}
	/**
	 * Returns the live list. Callers such as RolePolicySetIdGenerator.parseId append to it
	 * directly.
	 */
	public List<String> getRoleIds() {
		return roleIds;
	}
	/**
	 * Stores the list by reference. A null list makes clone and the id generators throw when they
	 * iterate it.
	 */
	public void setRoleIds(List<String> roleIds) {
		this.roleIds = roleIds;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String name) {
		this.serviceName = name;
	}
	
	/**
	 * Copies policy id, service name and role ids; target name and service id are not copied.
	 */
	@Override
	public IdGenInfo clone() {
		// Role ids are copied into the clone's own list, so editing the clone's roles leaves this
		// object's list unchanged.
		IdGenInfo clone = new IdGenInfo();
    	clone.setPolicyId(policyId);
    	clone.setServiceName(serviceName);
    	clone.getRoleIds().addAll(getRoleIds());
		return clone;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	
	
}
