/*
 * Stand-in for the application server's cluster member data (not rebuilt).
 */
package com.ibm.websphere.management.wlm;

/**
 * A member of a cluster.
 */
public class ClusterMemberData {

	/** The member server's name. */
	public String memberName;
}
