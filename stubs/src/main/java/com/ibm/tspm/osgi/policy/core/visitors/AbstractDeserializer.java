/*
 * Stand-in for the host's visitor/serializer framework (not rebuilt): the base of a deserializer,
 * which fills a pre-created model object from a DOM element.
 */
package com.ibm.tspm.osgi.policy.core.visitors;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a visitable from XML; finds the deserializers of nested objects through its controller.
 */
public abstract class AbstractDeserializer implements IVisitor {

	private final IDeserializationController controller;

	/** @param controller the controller holding the other deserializers */
	public AbstractDeserializer(IDeserializationController controller) {
		this.controller = controller;
	}

	/** {@inheritDoc} */
	public abstract void visit(IVisitable target, Object data) throws Exception;

	/**
	 * @param type the class a deserializer is registered under
	 * @return that deserializer, or null
	 */
	protected IVisitor getDeserializer(Class<?> type) {
		return controller.getHandlers().get(type);
	}

	/**
	 * Fills a target from an element with the deserializer of the target's class.
	 *
	 * @param target what to fill
	 * @param elem where its data is
	 * @throws Exception when reading fails
	 */
	protected void deserializeVisitable(IVisitable target, Element elem) throws Exception {
		IVisitor handler = getDeserializer(target.getClass());
		if (handler == null) {
			throw new IllegalStateException("no deserializer for " + target.getClass().getName());
		}
		handler.visit(target, elem);
	}

	/**
	 * Fills the i-th target from the i-th child of a list element.
	 *
	 * @param listElement the list element
	 * @param targets one pre-created target per child
	 * @throws Exception when reading fails
	 */
	protected void deserializeListElements(Element listElement, List<? extends IVisitable> targets) throws Exception {
		NodeList children = listElement.getChildNodes();
		for (int i = 0; i < children.getLength() && i < targets.size(); i++) {
			deserializeVisitable(targets.get(i), (Element) children.item(i));
		}
	}

	/**
	 * @param visitable the visitable
	 * @param data the data
	 * @param visitableType the class the visitable must be
	 * @param dataType the class the data must be
	 * @return whether both are present and of their classes
	 */
	protected boolean validateInput(IVisitable visitable, Object data, Class<?> visitableType, Class<?> dataType) {
		return visitableType.isInstance(visitable) && dataType.isInstance(data);
	}
}
