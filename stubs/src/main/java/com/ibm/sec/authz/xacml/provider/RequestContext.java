/*
 * Stand-in for the vendor XACML engine (not available): the request handed to
 * expressions when they are evaluated. This stand-in builds, writes and reads
 * policies and does not evaluate requests, so the context carries nothing.
 */
package com.ibm.sec.authz.xacml.provider;

/**
 * The decision request an expression is evaluated against.
 */
public class RequestContext {

	/** An empty request. */
	public RequestContext() {
	}
}
