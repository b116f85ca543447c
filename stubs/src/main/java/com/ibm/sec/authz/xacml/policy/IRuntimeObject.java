/*
 * Stand-in for the XACML engine's policy object type (the engine is a small replacement).
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * An object of a loaded XACML policy.
 */
public interface IRuntimeObject {
}
