/*
 * Stand-in for the host's visitor/serializer framework (not rebuilt): the base of a serializer,
 * which writes one model class as a DOM element under the parent element it is given.
 */
package com.ibm.tspm.osgi.policy.core.visitors;

import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a visitable as XML; finds the serializers of nested objects through its controller.
 */
public abstract class AbstractSerializer implements IVisitor {

	private final ISerializationController controller;

	/** @param controller the controller holding the other serializers */
	public AbstractSerializer(ISerializationController controller) {
		this.controller = controller;
	}

	/** {@inheritDoc} */
	public abstract void visit(IVisitable visitable, Object data) throws Exception;

	/**
	 * @param type the class a serializer is registered under
	 * @return that serializer, or null
	 */
	protected IVisitor getSerializer(Class<?> type) {
		return controller.getHandlers().get(type);
	}

	/**
	 * Writes a visitable under a parent element with the serializer of its class.
	 *
	 * @param doc the document
	 * @param parent the parent element
	 * @param visitable what to write; null writes nothing
	 * @throws Exception when writing fails
	 */
	protected void serializeVisitable(Document doc, Element parent, IVisitable visitable) throws Exception {
		if (visitable != null) {
			IVisitor handler = getSerializer(visitable.getClass());
			if (handler == null) {
				throw new IllegalStateException("no serializer for " + visitable.getClass().getName());
			}
			handler.visit(visitable, parent);
		}
	}

	/**
	 * Writes each item into a new element, in iteration order.
	 *
	 * @param doc the document
	 * @param elementName the name of the new element
	 * @param items what to write; null gives an empty element
	 * @return the new element, not yet attached
	 * @throws Exception when writing fails
	 */
	protected Element serializeListElements(Document doc, String elementName,
			Collection<? extends IVisitable> items) throws Exception {
		Element list = doc.createElement(elementName);
		if (items != null) {
			for (IVisitable item : items) {
				serializeVisitable(doc, list, item);
			}
		}
		return list;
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

	/**
	 * Sets an attribute; a null value sets none.
	 *
	 * @param elem the element
	 * @param name the attribute name
	 * @param value its value
	 */
	protected void addAttribute(Element elem, String name, String value) {
		if (value != null) {
			elem.setAttribute(name, value);
		}
	}
}
