/*
 * Stand-in for the vendor XACML engine (not available): a value of the XML Schema
 * time data type (http://www.w3.org/2001/XMLSchema#time).
 */
package com.ibm.sec.authz.xacml.datatypes;

import java.text.ParseException;

/**
 * An XML Schema time, e.g. 09:00:00. It prints its lexical form.
 */
public class XMLTime {

	private final String lexical;

	/**
	 * @param lexical the XML Schema lexical form, e.g. 09:00:00
	 * @throws ParseException when the text is not a valid time
	 */
	public XMLTime(String lexical) throws ParseException {
		this.lexical = Lexical.check(lexical, false, true);
	}

	/** @return the lexical form */
	@Override
	public String toString() {
		return lexical;
	}
}
