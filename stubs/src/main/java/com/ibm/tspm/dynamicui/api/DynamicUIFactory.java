/*
 * Stand-in for the host's dynamic-UI page writer (not rebuilt): writes the page tree as XML.
 */
package com.ibm.tspm.dynamicui.api;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.tspm.dynamicui.binding.ComponentType;
import com.ibm.tspm.dynamicui.binding.PageType;

/**
 * Writes pages as XML: one element a component, named after its type (PageType gives
 * {@code page}), each property that was set as an attribute, a component-valued property as a
 * child element named after the property, and the components of a list nested in order.
 */
public class DynamicUIFactory {

	private DynamicUIFactory() {
	}

	/**
	 * Writes a page as XML.
	 *
	 * @param page the page
	 * @param out where to write it (UTF-8)
	 * @throws IOException when it cannot be written
	 */
	public static void savePage(PageType page, OutputStream out) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(element(doc, page));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (ParserConfigurationException | TransformerException e) {
			throw new IOException(e);
		}
	}

	private static Element element(Document doc, ComponentType component) {
		String type = component.getClass().getSimpleName().replaceFirst("Type$", "");
		Element element = doc.createElement(Character.toLowerCase(type.charAt(0)) + type.substring(1));
		for (Map.Entry<String, Object> property : component.getProperties().entrySet()) {
			Object value = property.getValue();
			if (value instanceof List) {
				for (Object child : (List<?>) value) {
					element.appendChild(element(doc, (ComponentType) child));
				}
			} else if (value instanceof ComponentType) {
				element.appendChild(doc.createElement(property.getKey()))
						.appendChild(element(doc, (ComponentType) value));
			} else if (value != null) {
				element.setAttribute(property.getKey(), value.toString());
			}
		}
		return element;
	}
}
