/*
 * Stand-in for the xss4j KeyInfo: the key names that go into the signature.
 */
package com.ibm.ws.wssecurity.xss4j.dsig;

import org.w3c.dom.Element;

/**
 * The key information of a signature.
 */
public class KeyInfo {

	private String[] keyNames = new String[0];

	/** A KeyInfo with no names. */
	public KeyInfo() {
	}

	/** @param names the KeyName values */
	public void setKeyNames(String[] names) {
		keyNames = names;
	}

	/**
	 * @param signature a Signature element made by TemplateGenerator
	 * @throws SignatureStructureException when it is not one
	 */
	public void insertTo(Element signature) throws SignatureStructureException {
		Object template = signature.getUserData(TemplateGenerator.TEMPLATE);
		if (!(template instanceof TemplateGenerator)) {
			throw new SignatureStructureException("Not a signature template: " + signature.getNodeName());
		}
		((TemplateGenerator) template).keyNames = keyNames;
	}
}
