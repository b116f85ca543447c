/*
 * Stand-in for the host's visitor/serializer framework (not rebuilt): a controller that
 * dispatches a visitable to the serializer registered for its class.
 */
package com.ibm.tspm.osgi.policy.core.visitors;

import java.util.HashMap;
import java.util.Map;

/**
 * The entry point of a serialization: subclasses register their serializers in init.
 */
public abstract class AbstractSerializationController implements IVisitor, ISerializationController {

	private Map<Class<?>, AbstractSerializer> handlers;

	/**
	 * Registers the serializers.
	 *
	 * @param handlers where to put them, by the class they write
	 */
	protected abstract void init(Map<Class<?>, AbstractSerializer> handlers);

	/** {@inheritDoc} */
	public synchronized Map<Class<?>, AbstractSerializer> getHandlers() {
		if (handlers == null) {
			handlers = new HashMap<Class<?>, AbstractSerializer>();
			init(handlers);
		}
		return handlers;
	}

	/** {@inheritDoc} */
	public void visit(IVisitable visitable, Object data) throws Exception {
		AbstractSerializer handler = getHandlers().get(visitable.getClass());
		if (handler == null) {
			throw new IllegalStateException("no serializer for " + visitable.getClass().getName());
		}
		handler.visit(visitable, data);
	}
}
