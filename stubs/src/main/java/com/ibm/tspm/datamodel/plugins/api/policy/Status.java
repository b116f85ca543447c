/*
 * Stand-in for the host's policy plug-in API Status (not rebuilt): how far a service's policy
 * configuration is done.
 */
package com.ibm.tspm.datamodel.plugins.api.policy;

/**
 * The configuration state of a service's policies.
 */
public enum Status {
	/** Everything the policies use is configured. */
	POLICY_CONFIG_COMPLETE,
	/** Something the policies use still needs configuring. */
	POLICY_CONFIG_INCOMPLETE
}
