/*
 * Stand-in for the vendor XACML engine (not available): a value of the XML Schema
 * dateTime data type (http://www.w3.org/2001/XMLSchema#dateTime).
 */
package com.ibm.sec.authz.xacml.datatypes;

import java.text.ParseException;

/**
 * An XML Schema dateTime, e.g. 2009-01-31T09:00:00Z. It prints its lexical form.
 */
public class XMLDateTime {

	private final String lexical;

	/**
	 * @param lexical the XML Schema lexical form, e.g. 2009-01-31T09:00:00Z
	 * @throws ParseException when the text is not a valid dateTime
	 */
	public XMLDateTime(String lexical) throws ParseException {
		this.lexical = Lexical.check(lexical, true, true);
	}

	/** @return the lexical form */
	@Override
	public String toString() {
		return lexical;
	}
}
