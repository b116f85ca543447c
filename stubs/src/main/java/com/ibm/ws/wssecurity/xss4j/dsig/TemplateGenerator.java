/*
 * Stand-in for the xss4j signature template generator. It makes an empty Signature
 * element that carries the template; SignatureContext.sign builds the real signature
 * there with the JDK's javax.xml.crypto.dsig.
 */
package com.ibm.ws.wssecurity.xss4j.dsig;

import java.util.ArrayList;
import java.util.List;

import javax.xml.crypto.dsig.XMLSignature;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds a signature template.
 */
public class TemplateGenerator {

	static final String TEMPLATE = TemplateGenerator.class.getName();

	final Document doc;
	final String digestAlgorithm;
	final String c14nAlgorithm;
	final String signatureAlgorithm;
	final List<Reference> references = new ArrayList<Reference>();
	String[] keyNames;
	private Element signature;

	/**
	 * @param doc the document the signature goes into
	 * @param digestAlgorithm digest method URI
	 * @param c14nAlgorithm canonicalization method URI
	 * @param signatureAlgorithm signature method URI
	 */
	public TemplateGenerator(Document doc, String digestAlgorithm, String c14nAlgorithm, String signatureAlgorithm) {
		this.doc = doc;
		this.digestAlgorithm = digestAlgorithm;
		this.c14nAlgorithm = c14nAlgorithm;
		this.signatureAlgorithm = signatureAlgorithm;
	}

	/** @param indent whether to indent the output; the output is never indented */
	public void setIndentation(boolean indent) {
	}

	/** @param unit indentation unit; unused */
	public void setUnit(int unit) {
	}

	/**
	 * @param uri the reference URI
	 * @return a new reference
	 */
	public Reference createReference(String uri) {
		return new Reference(uri);
	}

	/** @param ref a reference to sign */
	public void addReference(Reference ref) {
		references.add(ref);
	}

	/** @return the template's Signature element */
	public Element getSignatureElement() {
		if (signature == null) {
			signature = doc.createElementNS(XMLSignature.XMLNS, "Signature");
			signature.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", XMLSignature.XMLNS);
			signature.setUserData(TEMPLATE, this, null);
		}
		return signature;
	}
}
