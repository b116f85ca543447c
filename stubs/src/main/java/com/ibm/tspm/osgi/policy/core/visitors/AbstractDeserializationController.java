/*
 * Stand-in for the host's visitor/serializer framework (not rebuilt): a controller that
 * dispatches a target to the deserializer registered for its class.
 */
package com.ibm.tspm.osgi.policy.core.visitors;

import java.util.HashMap;
import java.util.Map;

/**
 * The entry point of a deserialization: subclasses register their deserializers in init.
 */
public abstract class AbstractDeserializationController implements IVisitor, IDeserializationController {

	private Map<Class<?>, AbstractDeserializer> handlers;

	/**
	 * Registers the deserializers.
	 *
	 * @param handlers where to put them, by the class they fill
	 */
	protected abstract void init(Map<Class<?>, AbstractDeserializer> handlers);

	/** {@inheritDoc} */
	public synchronized Map<Class<?>, AbstractDeserializer> getHandlers() {
		if (handlers == null) {
			handlers = new HashMap<Class<?>, AbstractDeserializer>();
			init(handlers);
		}
		return handlers;
	}

	/** {@inheritDoc} */
	public void visit(IVisitable visitable, Object data) throws Exception {
		AbstractDeserializer handler = getHandlers().get(visitable.getClass());
		if (handler == null) {
			throw new IllegalStateException("no deserializer for " + visitable.getClass().getName());
		}
		handler.visit(visitable, data);
	}
}
