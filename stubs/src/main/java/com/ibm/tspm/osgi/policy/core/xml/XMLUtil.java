/*
 * Stand-in for the host's XML helper (not rebuilt): parses and writes DOM documents with the
 * JDK's JAXP. Parsing is namespace-aware, keeps CDATA sections, and drops whitespace-only text
 * between elements; writing adds no indentation.
 */
package com.ibm.tspm.osgi.policy.core.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.ibm.tspm.datamodel.exception.XMLException;

/**
 * Parses XML text into DOM documents and writes DOM nodes as text.
 */
public final class XMLUtil {

	private XMLUtil() {
	}

	/**
	 * @param xml XML text
	 * @return the document
	 * @throws XMLException when the text is not well-formed XML
	 */
	public static Document parse(String xml) throws XMLException {
		return parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @param in XML bytes
	 * @return the document
	 * @throws XMLException when the bytes are not well-formed XML
	 */
	public static Document parse(InputStream in) throws XMLException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setCoalescing(false);
			Document doc = factory.newDocumentBuilder().parse(in);
			dropWhitespace(doc.getDocumentElement());
			return doc;
		} catch (Exception e) {
			throw new XMLException(e);
		}
	}

	/** Removes whitespace-only text that stands between child elements. */
	private static void dropWhitespace(Node node) {
		boolean hasElements = false;
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			hasElements |= child.getNodeType() == Node.ELEMENT_NODE;
		}
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				dropWhitespace(child);
			} else if (hasElements && child.getNodeType() == Node.TEXT_NODE
					&& child.getNodeValue().trim().isEmpty()) {
				node.removeChild(child);
			}
			child = next;
		}
	}

	/**
	 * @param node a document or element
	 * @return it as XML text
	 * @throws XMLException when it cannot be written
	 */
	public static String toString(Node node) throws XMLException {
		return toString(node, new Properties());
	}

	/**
	 * @param node a document or element
	 * @param outputProperties JAXP output properties, e.g. omit-xml-declaration
	 * @return it as XML text
	 * @throws XMLException when it cannot be written
	 */
	public static String toString(Node node, Properties outputProperties) throws XMLException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperties(outputProperties);
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new XMLException(e);
		}
	}
}
