/*
 * Stand-in for the host's visitor/serializer framework (not rebuilt): a visitable base.
 */
package com.ibm.tspm.osgi.policy.core.visitors;

import java.io.Serializable;

/**
 * A visitable object that hands itself to the visitor.
 */
public abstract class AbstractVisitable implements IVisitable, Serializable {

	private static final long serialVersionUID = 1L;

	/** {@inheritDoc} */
	public void accept(IVisitor visitor, Object data) throws Exception {
		visitor.visit(this, data);
	}
}
