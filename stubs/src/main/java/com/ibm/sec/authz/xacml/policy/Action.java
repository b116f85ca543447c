/*
 * Stand-in for the vendor XACML engine (not available): a Action of a target.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * One action alternative of a target: every match must hold.
 */
public class Action extends TargetElement<ActionMatch> {

	/** A action with no matches. */
	public Action() {
	}
}
