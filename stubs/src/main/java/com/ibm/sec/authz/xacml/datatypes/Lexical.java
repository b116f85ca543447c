/*
 * Stand-in for the vendor XACML engine (not available): checks the XML Schema
 * lexical forms of date, time and dateTime (XML Schema part 2, 3.2.7-3.2.9).
 */
package com.ibm.sec.authz.xacml.datatypes;

import java.text.ParseException;
import java.time.Month;
import java.time.Year;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lexical checks shared by XMLDate, XMLTime and XMLDateTime.
 */
final class Lexical {

	private static final String DATE = "(?<y>-?\\d{4,})-(?<mo>\\d{2})-(?<d>\\d{2})";

	private static final String TIME = "(?<h>\\d{2}):(?<mi>\\d{2}):(?<s>\\d{2})(?:\\.\\d+)?";

	private static final String ZONE = "(?:Z|[+-](?<zh>\\d{2}):(?<zm>\\d{2}))?";

	private static final Pattern DATE_FORM = Pattern.compile(DATE + ZONE);

	private static final Pattern TIME_FORM = Pattern.compile(TIME + ZONE);

	private static final Pattern DATE_TIME_FORM = Pattern.compile(DATE + "T" + TIME + ZONE);

	private Lexical() {
	}

	/**
	 * @param text the lexical form
	 * @param hasDate whether it holds a date part
	 * @param hasTime whether it holds a time part
	 * @return the text, trimmed
	 * @throws ParseException when the text is not of the form or a field is out of range
	 */
	static String check(String text, boolean hasDate, boolean hasTime) throws ParseException {
		String kind = hasDate ? (hasTime ? "dateTime" : "date") : "time";
		if (text == null) {
			throw new ParseException("No " + kind + " given", 0);
		}
		String t = text.trim();
		Matcher m = (hasDate ? (hasTime ? DATE_TIME_FORM : DATE_FORM) : TIME_FORM).matcher(t);
		boolean ok = m.matches();
		if (ok && hasDate) {
			String y = m.group("y");
			String digits = y.startsWith("-") ? y.substring(1) : y;
			ok = digits.length() <= 18 && !(digits.length() > 4 && digits.startsWith("0"));
			long year = ok ? Long.parseLong(y) : 0;
			int month = Integer.parseInt(m.group("mo"));
			int day = Integer.parseInt(m.group("d"));
			ok = ok && year != 0 && month >= 1 && month <= 12
					&& day >= 1 && day <= Month.of(month).length(Year.isLeap(year));
		}
		if (ok && hasTime) {
			int h = Integer.parseInt(m.group("h"));
			int mi = Integer.parseInt(m.group("mi"));
			int s = Integer.parseInt(m.group("s"));
			ok = mi <= 59 && s <= 59 && (h <= 23 || (h == 24 && mi == 0 && s == 0));
		}
		if (ok && m.group("zh") != null) {
			int zh = Integer.parseInt(m.group("zh"));
			int zm = Integer.parseInt(m.group("zm"));
			ok = zm <= 59 && (zh < 14 || (zh == 14 && zm == 0));
		}
		if (!ok) {
			throw new ParseException("Not an XML Schema " + kind + ": " + text, 0);
		}
		return t;
	}
}
