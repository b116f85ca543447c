/*
 * Stand-in for the application server's cluster data (not rebuilt), as the cluster manager
 * MBean of the in-memory cell gives it.
 */
package com.ibm.websphere.management.wlm;

import javax.management.ObjectName;

/**
 * A cluster and its members.
 */
public class ClusterData {

	/** The cluster's MBean name. */
	public ObjectName clusterObjectName;

	/** The cluster's name. */
	public String clusterName;

	/** The cluster's members. */
	public ClusterMemberData[] clusterMembers;
}
