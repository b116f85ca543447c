/*
 * Stand-in for the xss4j signature reference: the URI and its transforms, handed on
 * to the JDK's javax.xml.crypto.dsig when signing.
 */
package com.ibm.ws.wssecurity.xss4j.dsig;

import java.util.ArrayList;
import java.util.List;

/**
 * A reference of a signature template.
 */
public class Reference {

	final String uri;
	final List<String> transforms = new ArrayList<String>();

	Reference(String uri) {
		this.uri = uri;
	}

	/** @param algorithm transform algorithm URI, applied in the order added */
	public void addTransform(String algorithm) {
		transforms.add(algorithm);
	}
}
