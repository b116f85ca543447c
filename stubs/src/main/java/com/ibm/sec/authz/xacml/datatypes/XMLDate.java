/*
 * Stand-in for the vendor XACML engine (not available): a value of the XML Schema
 * date data type (http://www.w3.org/2001/XMLSchema#date).
 */
package com.ibm.sec.authz.xacml.datatypes;

import java.text.ParseException;

/**
 * An XML Schema date, e.g. 2009-01-31. It prints its lexical form.
 */
public class XMLDate {

	private final String lexical;

	/**
	 * @param lexical the XML Schema lexical form, e.g. 2009-01-31
	 * @throws ParseException when the text is not a valid date
	 */
	public XMLDate(String lexical) throws ParseException {
		this.lexical = Lexical.check(lexical, true, false);
	}

	/** @return the lexical form */
	@Override
	public String toString() {
		return lexical;
	}
}
