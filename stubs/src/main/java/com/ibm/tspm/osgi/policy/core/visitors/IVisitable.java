/*
 * Stand-in for the host's visitor/serializer framework (not rebuilt): a visitable object.
 */
package com.ibm.tspm.osgi.policy.core.visitors;

/**
 * An object that a visitor can visit.
 */
public interface IVisitable {

	/**
	 * @param visitor the visitor
	 * @param data what the visit works on
	 * @throws Exception when the visit fails
	 */
	void accept(IVisitor visitor, Object data) throws Exception;
}
