/*
 * Stand-in for the vendor XACML engine (not available): a Resource of a target.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * One resource alternative of a target: every match must hold.
 */
public class Resource extends TargetElement<ResourceMatch> {

	/** A resource with no matches. */
	public Resource() {
	}
}
