/*
 * Stand-in for the XACML engine's target resource (the engine is a small replacement); a type
 * only so far.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * An XACML target Resource.
 */
public class Resource {
}
