/*
 * Checks and converts the literal values used in authorization policy conditions according to
 * their XML Schema data type URI. validateSimpleCondition sends each non-attribute operand through
 * validateAttributeValue, which picks a check for the type. The date, time and dateTime checks all
 * go through validateFormattedDate, which parses with a non-lenient formatter built from the
 * instance locale. normalizeValue and localizeValue validate a value first and then parse and
 * re-format it. To choose the pattern they read the formatWithTZ flag that the last
 * validateFormattedDate call left behind, so the validate step must run just before the flag is
 * read.
 */
package com.ibm.tspm.filenet.policy.authz.core;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSimpleCondition;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuthzValidator
{
	public static final String AuthzValidator_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String AuthzValidator_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
	private static final String sourceClass = AuthzValidator.class.getName();

	private static final Logger log = Logger.getLogger(sourceClass);

	/**
	 * Locale given to every SimpleDateFormat this class builds. It defaults to the JVM default
	 * locale at construction; formatters are created per call, so setLocale affects every later
	 * call.
	 */
	private Locale locale;
	private static String NORMAL_DATE_FORMAT = "yyyy-MM-dd";
	private static String NORMAL_TIME_FORMAT = "HH:mm:ss";
	/**
	 * The ZZ field formats a numeric offset without a colon, such as -0800, which is why values
	 * formatted with these patterns then pass through insertColon.
	 */
	private static String NORMAL_TIME_FORMAT_WITH_TZ = "HH:mm:ssZZ";
	private static String NORMAL_DATE_FORMAT_EXAMPLE = "yyyy-MM-dd";
	private static String NORMAL_TIME_FORMAT_EXAMPLE = "hh:mm:ss+hh:mm";
	private static String NORMAL_DATETIME_FORMAT_EXAMPLE = "yyyy-MM-ddThh:mm:ss+hh:mm";
	private static String NORMAL_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	private static final String NORMAL_DATETIME_FORMAT_WITH_TZ = "yyyy-MM-dd'T'HH:mm:ssZZ";

	private String dateFormat;
	private String timeFormat;
	/**
	 * Read by isPatternWithTZ, so a pattern set here also counts as one that carries an offset.
	 */
	private String timeFormatWithTZ;
	private String dateTimeFormat;
	private String dateTimeFormatWithTZ;
	private String dateFormatExample;
	private String timeFormatExample;
	private String dateTimeFormatExample;
	/**
	 * Set by each validateFormattedDate call: false on entry and on failure, and true only when
	 * parsing succeeded with a pattern that isPatternWithTZ recognizes. It is instance state, so
	 * it reflects only the most recent parse.
	 */
	private boolean formatWithTZ = false;
	
	public AuthzValidator ()
	{
		this.locale = Locale.getDefault();
	}

	public void setLocale (Locale locale)
	{
		this.locale = locale;
	}

	public Locale getLocale ()
	{
		return this.locale;
	}

	public void setDateFormat (String dateFormat)
	{
		this.dateFormat = dateFormat;
	}

	public String getDateFormat ()
	{
		return this.dateFormat;
	}
	
	public void setDateFormatExample (String dateFormatExample)
	{
		this.dateFormatExample = dateFormatExample;
	}
	
	public String getDateFormatExample ()
	{
		return NORMAL_DATE_FORMAT_EXAMPLE;
	}

	public void setTimeFormat (String timeFormat)
	{
		this.timeFormat = timeFormat;
	}

	public String getTimeFormat ()
	{
		return this.timeFormat;
	}
	public void setTimeFormatWithTZ (String timeFormat)
	{
		this.timeFormatWithTZ = timeFormat;
	}

	public String getTimeFormatWithTZ ()
	{
		return this.timeFormatWithTZ;
	}
	public void setTimeFormatExample (String timeFormatExample)
	{
		this.timeFormatExample = timeFormatExample;
	}
	
	public String getTimeFormatExample ()
	{
		return NORMAL_TIME_FORMAT_EXAMPLE;
	}

	public void setDateTimeFormat (String dateTimeFormat)
	{
		this.dateTimeFormat = dateTimeFormat;
	}

	public String getDateTimeFormat ()
	{
		return this.dateTimeFormat;
	}

	public void setDateTimeFormatWithTZ (String dateTimeFormat)
	{
		this.dateTimeFormatWithTZ = dateTimeFormat;
	}

	public String getDateTimeFormatWithTZ ()
	{
		return this.dateTimeFormatWithTZ;
	}
	public void setDateTimeFormatExample (String dateTimeFormatExample)
	{
		this.dateTimeFormatExample = dateTimeFormatExample;
	}
	
	public String getDateTimeFormatExample ()
	{
		return NORMAL_DATETIME_FORMAT_EXAMPLE;
	}

	public boolean validateSimpleCondition (AuthzSimpleCondition asc)
	{
		boolean valid = true;

		// Operands that name an attribute have no literal to check, so only literal values are
		// validated, and the first invalid operand ends the check with false.
		if (!asc.isOperand1AnAttribute())
		{
			valid = validateAttributeValue(asc.getOperand1_attributeValueDataTypeURI(),asc.getOperand1_attributeValueValue());
			if (valid == false)
			{
				return false;
			}
		}

		if (!asc.isOperand2AnAttribute())
		{
			valid = validateAttributeValue(asc.getOperand2_attributeValueDataTypeURI(),asc.getOperand2_attributeValueValue());
			if (valid == false)
			{
				return false;
			}
		}

		return true;
	}

	public boolean validateAttributeValue (String dataTypeURI, String value)
	{
		// The constant is the receiver of equals, so a null URI falls through to the final branch;
		// any type not listed here, including null, is accepted without looking at the value.
		if ("http://www.w3.org/2001/XMLSchema#string".equals(dataTypeURI))
		{
			return validateString(value);
		}
		else if ("http://www.w3.org/2001/XMLSchema#integer".equals(dataTypeURI))
		{
			return validateInteger(value);
		}
		else if ("http://www.w3.org/2001/XMLSchema#double".equals(dataTypeURI))
		{
			return validateDouble(value);
		}
		else if ("http://www.w3.org/2001/XMLSchema#boolean".equals(dataTypeURI))
		{
			return validateBoolean(value);
		}
		else if ("http://www.w3.org/2001/XMLSchema#date".equals(dataTypeURI))
		{
			return validateDate(value);
		}
		else if ("http://www.w3.org/2001/XMLSchema#time".equals(dataTypeURI))
		{
			return validateTimeUsingLocalizedPatterns(value);
		}
		else if ("http://www.w3.org/2001/XMLSchema#dateTime".equals(dataTypeURI))
		{
			return validateDateTimeUsingLocalizedPatterns(value);
		}
		else if ("http://www.w3.org/2001/XMLSchema#anyURI".equals(dataTypeURI))
		{
			return validateURI(value);
		}
		else
		{
			return true;
		}
	}

	protected boolean validateBoolean (String value)
	{
		// Surrounding whitespace and letter case are ignored, so " TRUE " is valid while "1" or
		// "yes" is not.
		if (value!=null&&(value.trim().equalsIgnoreCase("true")||value.trim().equalsIgnoreCase("false")))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	protected boolean validateInteger (String value)
	{
		try
		{
			// parseInt throws NumberFormatException for null, for surrounding whitespace and for
			// values outside the 32-bit int range, so "2147483648" and " 5" are both invalid.
			Integer.parseInt(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	protected boolean validateDouble (String value)
	{
		try
		{
			// Double.parseDouble throws NullPointerException rather than NumberFormatException on
			// null, and the catch below would not handle that.
			if (value == null)
			{
				return false;
			}
			Double.parseDouble(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	protected boolean validateString (String value)
	{
		// Any non-null string counts as a valid string value.
		if (value!=null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Check whether the format passed in is one of the known time zone patterns.
	 */
	boolean isPatternWithTZ(String format)
	{
		// Matching is exact string equality, and comparing with a field that was never set gives
		// false. A caller's own pattern counts as having an offset only if it was set through
		// setTimeFormatWithTZ or setDateTimeFormatWithTZ.
		return (    format.equals(this.timeFormatWithTZ)
				    ||  format.equals(this.dateTimeFormatWithTZ)
				    ||  format.equals(NORMAL_TIME_FORMAT_WITH_TZ)
				    ||  format.equals(NORMAL_DATETIME_FORMAT_WITH_TZ));
	}
	
	protected boolean validateFormattedDate (String value, String format)
	{
		final String sourceMethod = "validateFormattedDate";
		log.entering( sourceClass, sourceMethod, new Object[] { value, format } );
		
		boolean valid = true;
		SimpleDateFormat dateFormatter = new SimpleDateFormat (format, locale);
		// Non-lenient parsing rejects out-of-range fields such as month 13 or day 32 instead of
		// rolling them over into the next month or year.
		dateFormatter.setLenient(false);
		// Reset before parsing so that a failed parse never keeps the flag from an earlier
		// success.
		this.formatWithTZ = false;
		
		try 
		{
			Date date = dateFormatter.parse(value);
			if( date==null)
			{
				valid = false;
			}
			else {
				this.formatWithTZ = isPatternWithTZ(format);
				log.logp(Level.FINEST,sourceClass,sourceMethod, "Time is valid using pattern:  [formatWithTZ = " + this.formatWithTZ + "]");
			}
		}
		catch (ParseException pe)
		{
			valid = false;
			log.logp(Level.FINEST,sourceClass, sourceMethod, "Time NOT valid using pattern.");
		}
		return valid;
	}
	
	protected boolean validateDate (String value)
	{
		 boolean valid = validateFormattedDate(value, NORMAL_DATE_FORMAT);
		 return valid;
	}
	
	/**
	 * Parsing need not consume the whole input. If the plain pattern came first, it could accept
	 * "10:15:00+0100" and leave formatWithTZ false; with the offset pattern first, the flag ends
	 * up true for such input.
	 */
	protected boolean validateTimeUsingLocalizedPatterns (String value)
	{
		// The pattern with an offset is tried first, then the one without.
		boolean valid = validateFormattedDate(value, NORMAL_TIME_FORMAT_WITH_TZ);
		if( !valid)
		{
			valid = validateFormattedDate(value, NORMAL_TIME_FORMAT);
		}
		return valid;
	}

	protected boolean validateDateTimeUsingLocalizedPatterns (String value)
	{
		boolean valid = validateFormattedDate(value, NORMAL_DATETIME_FORMAT_WITH_TZ);
		if( !valid)
		{
			valid = validateFormattedDate(value, NORMAL_DATETIME_FORMAT);
		}			
		return valid;
	}

	/**
	 * Tries the same two patterns in the same order as validateTimeUsingLocalizedPatterns;
	 * localizeValue relies on this variant.
	 */
	protected boolean validateTimeUsingNormalizedPatterns (String value)
	{
		boolean valid = validateFormattedDate(value, NORMAL_TIME_FORMAT_WITH_TZ);
		if( !valid)
		{
			valid = validateFormattedDate(value, NORMAL_TIME_FORMAT);
		}			
		return valid;
	}

	protected boolean validateDateTimeUsingNormalizedPatterns (String value)
	{
		boolean valid = validateFormattedDate(value, NORMAL_DATETIME_FORMAT_WITH_TZ);
		if( !valid)
		{
			valid = validateFormattedDate(value, NORMAL_DATETIME_FORMAT);
		}			
		return valid;
	}

	protected boolean validateURI (String value)
	{
		if (value!=null)
		{
			try
			{
				// A constructor never returns null, so the result rests on whether
				// URISyntaxException is thrown, for example for a value containing a space.
				return (new URI (value)!=null);
			}
			catch (URISyntaxException use)
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	public String getDefaultValue (String dataTypeURI)
	{
		String defaultValue;

		// dataTypeURI must not be null, since equals is called on it. Date and time types get the
		// fixed example pattern, such as "yyyy-MM-ddThh:mm:ss+hh:mm" for dateTime; every other
		// type gets an empty string.
		if (dataTypeURI.equals("http://www.w3.org/2001/XMLSchema#date"))
		{
			defaultValue = getDateFormatExample();
		}
		else if (dataTypeURI.equals("http://www.w3.org/2001/XMLSchema#time"))
		{
			defaultValue = getTimeFormatExample();
		}
		else if (dataTypeURI.equals("http://www.w3.org/2001/XMLSchema#dateTime"))
		{
			defaultValue = getDateTimeFormatExample();
		}
		else
		{
			defaultValue = new String("");
		}
		return defaultValue;
	}
	Date parseDate (String dateString, String format)
	{
		// Unlike validateFormattedDate, this formatter keeps its default leniency, and a failed
		// parse yields null. Callers in this class validate the value first, so the parse is
		// expected to succeed.
		SimpleDateFormat dateFormatter = new SimpleDateFormat (format, locale);
		Date date = null;
		
		try 
		{
			date = dateFormatter.parse(dateString);
		}
		catch (ParseException pe)
		{
			date = null;
		}
		return date;
	}
	
	String formatDate (Date date, String format)
	{
		// Formatting uses the formatter's default time zone, so a ZZ pattern prints that zone's
		// offset rather than the offset the input carried.
		SimpleDateFormat dateFormatter = new SimpleDateFormat (format, locale);
		
		String formattedDate = dateFormatter.format(date);

		return formattedDate;
	}
	
	String normalizeDateTime (String dateString, String localFormat, String normalFormat)
	{
		// The value becomes a Date and then text again, giving the canonical rendering of the same
		// instant. Every call in this class passes equal patterns, so only the text form can
		// change.
		Date date = parseDate(dateString, localFormat);
		String normalDateString = formatDate(date, normalFormat);
		return normalDateString;
	}
	
	String localizeDateTime (String normalDateString, String localFormat, String normalFormat)
	{
		String localizedDateString = null;
		
		Date date = parseDate(normalDateString, normalFormat);
		localizedDateString = formatDate(date, localFormat);
		return localizedDateString;
	}
	
	public String normalizeValue (String dataTypeURI, String value)
	{
		// Starts as the input, so a value of another type, or one that fails validation, is
		// returned unchanged.
		String normalValue = value;
		boolean isValid = true;
		
		if ("http://www.w3.org/2001/XMLSchema#date".equals(dataTypeURI))
		{
			isValid = validateFormattedDate(value, NORMAL_DATE_FORMAT);
			if (isValid)
			{
				normalValue = normalizeDateTime(value, NORMAL_DATE_FORMAT, NORMAL_DATE_FORMAT);
			}
		}
		else if ("http://www.w3.org/2001/XMLSchema#time".equals(dataTypeURI))
		{
			isValid = validateTimeUsingLocalizedPatterns(value);
			if (isValid)
			{
				// formatWithTZ was set by the validation call just above and tells which of the
				// two patterns matched.
				if( !this.formatWithTZ)
				{
					// No timezone
					normalValue = normalizeDateTime(value, NORMAL_TIME_FORMAT, NORMAL_TIME_FORMAT);
				}
				else
				{
					// For "10:15:00+0100" with a JVM default zone of UTC+1, formatting gives
					// "10:15:00+0100", and insertColon turns that into "10:15:00+01:00".
					normalValue = normalizeDateTime(value, NORMAL_TIME_FORMAT_WITH_TZ, NORMAL_TIME_FORMAT_WITH_TZ);
					// put the colon into the time zone offset
					normalValue = insertColon(normalValue);
				}
			}
		}
		else if ("http://www.w3.org/2001/XMLSchema#dateTime".equals(dataTypeURI))
		{
			isValid = validateDateTimeUsingLocalizedPatterns(value);
			if (isValid)
			{
				if( !this.formatWithTZ)
				{
					// No timezone
					normalValue = normalizeDateTime(value, NORMAL_DATETIME_FORMAT, NORMAL_DATETIME_FORMAT);
				}
				else
				{
					normalValue = normalizeDateTime(value, NORMAL_DATETIME_FORMAT_WITH_TZ, NORMAL_DATETIME_FORMAT_WITH_TZ);
					// put the colon into the time zone offset
					normalValue = insertColon(normalValue);
				}
			}
		}
		validateNormalValue(dataTypeURI, normalValue);
		return normalValue;		// returns original if not validated.
	}
	
	public String localizeValue (String dataTypeURI, String value)
	{
		final String sourceMethod = "localizeValue";
		log.entering( sourceClass, "localizeValue", new Object[] { dataTypeURI, value });
		String localizedValue = value;
		boolean isValid = true;
		
		if ("http://www.w3.org/2001/XMLSchema#date".equals(dataTypeURI))
		{
			isValid = validateFormattedDate(value, NORMAL_DATE_FORMAT);
			if (isValid)
			{
				localizedValue = localizeDateTime(value, NORMAL_DATE_FORMAT, NORMAL_DATE_FORMAT);
			}
		}
		else if ("http://www.w3.org/2001/XMLSchema#time".equals(dataTypeURI))
		{
			// Same flow as normalizeValue, but the time and dateTime checks use the
			// normalized-pattern validators, and formatWithTZ is read right after them.
			isValid = validateTimeUsingNormalizedPatterns(value);
			if (isValid)
			{
				if( !this.formatWithTZ)
				{
					// No timezone
					localizedValue = localizeDateTime(value, NORMAL_TIME_FORMAT, NORMAL_TIME_FORMAT);
				}
				else
				{
					localizedValue = localizeDateTime(value, NORMAL_TIME_FORMAT_WITH_TZ, NORMAL_TIME_FORMAT_WITH_TZ);
					localizedValue = insertColon(localizedValue);
				}
			}
		}
		else if ("http://www.w3.org/2001/XMLSchema#dateTime".equals(dataTypeURI))
		{
			isValid = validateDateTimeUsingNormalizedPatterns(value);
			if (isValid)
			{
				if( !this.formatWithTZ)
				{
					// No timezone
					localizedValue = localizeDateTime(value, NORMAL_DATETIME_FORMAT, NORMAL_DATETIME_FORMAT);
				}
				else
				{
					localizedValue = localizeDateTime(value, NORMAL_DATETIME_FORMAT_WITH_TZ, NORMAL_DATETIME_FORMAT_WITH_TZ);
					localizedValue = insertColon(localizedValue);
				}
			}
		}
		
		log.exiting( sourceClass, sourceMethod, localizedValue );
		
		return localizedValue;		// returns original if not validated.
	}

	String insertColon (String in)
	{
		// Puts a colon before the last two characters, turning an offset such as -0800 into
		// -08:00. Input shorter than two characters makes substring throw.
		int colonOffset = in.length()-2;
		StringBuffer sb = new StringBuffer();
		sb.append(in.substring(0,colonOffset));
		sb.append(':');
		sb.append(in.substring(colonOffset));
		return sb.toString();
	}
	
	public boolean validateNormalValue(String dataTypeURI, String value)
	{
		return true;
	}

}
