/*
 * Stand-in for the application server's SAAJ SOAPFactory. It is the factory that
 * SOAPFactory.newInstance() returns (registered in META-INF/services), and hands on
 * to the saaj-impl SOAP 1.1 factory.
 */
package com.ibm.websphere.webservices.soap;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;

import org.w3c.dom.Element;

import com.sun.xml.messaging.saaj.soap.ver1_1.SOAPFactory1_1Impl;

/**
 * The server's SOAP factory.
 */
public class IBMSOAPFactory extends SOAPFactory {

	private final SOAPFactory soap = new SOAPFactory1_1Impl();

	/**
	 * Makes a SOAP element holding a copy of a DOM element and its content.
	 *
	 * @param element the DOM element
	 * @param type the element type wanted
	 * @param <T> that type
	 * @return the SOAP element
	 * @throws SOAPException when it cannot be made
	 */
	public <T> T createElementFromDOMElement(Element element, Class<T> type) throws SOAPException {
		return type.cast(soap.createElement(element));
	}

	public SOAPElement createElement(Name name) throws SOAPException {
		return soap.createElement(name);
	}

	public SOAPElement createElement(String localName) throws SOAPException {
		return soap.createElement(localName);
	}

	public SOAPElement createElement(String localName, String prefix, String uri) throws SOAPException {
		return soap.createElement(localName, prefix, uri);
	}

	public SOAPElement createElement(QName qname) throws SOAPException {
		return soap.createElement(qname);
	}

	public SOAPElement createElement(Element element) throws SOAPException {
		return soap.createElement(element);
	}

	public Detail createDetail() throws SOAPException {
		return soap.createDetail();
	}

	public SOAPFault createFault(String reason, QName code) throws SOAPException {
		return soap.createFault(reason, code);
	}

	public SOAPFault createFault() throws SOAPException {
		return soap.createFault();
	}

	public Name createName(String localName, String prefix, String uri) throws SOAPException {
		return soap.createName(localName, prefix, uri);
	}

	public Name createName(String localName) throws SOAPException {
		return soap.createName(localName);
	}
}
