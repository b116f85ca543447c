/*
 * Stand-in for the application server's XML-signature (xss4j) ID resolver.
 */
package com.ibm.ws.wssecurity.xss4j.dsig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Finds the element a same-document reference names.
 */
public interface IDResolver {

	/**
	 * @param doc the document
	 * @param id the id, without '#'
	 * @return the element carrying that id
	 */
	Element resolveID(Document doc, String id);
}
