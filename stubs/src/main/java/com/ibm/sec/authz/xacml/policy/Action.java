/*
 * Stand-in for the XACML engine's target action (the engine is a small replacement); a type
 * only so far.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * An XACML target Action.
 */
public class Action {
}
