/*
 * Stand-in for the vendor XACML engine (not available): any object of a loaded policy.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * An object of a policy (condition, expression).
 */
public interface IRuntimeObject {
}
