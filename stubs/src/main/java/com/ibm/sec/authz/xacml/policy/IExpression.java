/*
 * Stand-in for the vendor XACML engine (not available): an XACML expression
 * (Apply, AttributeValue, attribute designator or selector).
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * An expression: an argument of an Apply or the body of a Condition.
 */
public interface IExpression extends IRuntimeObject {
}
