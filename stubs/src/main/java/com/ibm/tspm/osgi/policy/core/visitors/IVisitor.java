/*
 * Stand-in for the host's visitor/serializer framework (not rebuilt): a visitor.
 */
package com.ibm.tspm.osgi.policy.core.visitors;

/**
 * Visits a visitable object with some data (a parent element, a stream, ...).
 */
public interface IVisitor {

	/**
	 * @param visitable what is visited
	 * @param data what the visit works on
	 * @throws Exception when the visit fails
	 */
	void visit(IVisitable visitable, Object data) throws Exception;
}
