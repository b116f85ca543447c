/*
 * Stand-in for the vendor XACML engine (not available): a Subject of a target.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * One subject alternative of a target: every match must hold.
 */
public class Subject extends TargetElement<SubjectMatch> {

	/** A subject with no matches. */
	public Subject() {
	}
}
