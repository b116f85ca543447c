/*
 * Stand-in for the XACML engine's request context (the engine is a small replacement).
 */
package com.ibm.sec.authz.xacml.provider;

/**
 * The request an expression is evaluated against.
 */
public interface RequestContext {
}
