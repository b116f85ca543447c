/*
 * Flags input strings that look like script injection by running a fixed series of regular
 * expressions and stopping at the first match.
 */
package com.ibm.tspm.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Xss, that is the Cross Site Scripting Utilities class.
 *
 */
public class XSSUtil {

    public static final String XSSUtil_java_copyright =
        "Licensed Materials - Property of Example Corp\n" +
        "5724-S24\n" +
        "(C) Copyright Example Corporation 2011. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with Example Corp.\n";

    public static final String ObjectValidator_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";

    
    /**
     * Check to see if an input string contains scripting or other malicious input.
     */
    public static boolean containsBadness(String input){
    	
    	boolean match = false;
    	    	
    	// Each pattern is searched anywhere in the input: a raw <, the entity &lt, a
    	// percent-encoded 3C with any leading zeros, or a hex character reference for 3C, the
    	// encoded forms ignoring case.
    	String[] searchPatterns = {".*(<)+.*", ".*((?im)&lt)+.*", ".*((?im)%0*3C)+.*",".*((?im)&#x0*3C)+.*",".*((?im)\\u003C)+.*"};
		
		for (String pattern : searchPatterns){
					Pattern ptn= Pattern.compile(pattern);
					Matcher matcher = ptn.matcher(input);
					match = matcher.find();
					if (match) break;
		}
		
		if (!match){
				// Matches a quote, optional whitespace, javascript: and then a later quote on the
				// same line, e.g. 'javascript:go()'.
				String searchPattern = "[\\\"\\'][\\s]*((?im)javascript):(.*)[\\\"\\']";
					Pattern ptn= Pattern.compile(searchPattern);
					Matcher matcher = ptn.matcher(input);
					match = matcher.find();
		}
    	
    	if (!match){
    		// Optional whitespace is allowed between the name and the bracket, so "eval (" matches
    		// too.
    		String searchPattern = "(?im)eval[\\s]*[\\(]";
				Pattern ptn= Pattern.compile(searchPattern);
				Matcher matcher = ptn.matcher(input);
				match = matcher.find();
    	}
    	if (!match){
    		String searchPattern = "(?im)alert[\\s]*[\\(]";
				Pattern ptn= Pattern.compile(searchPattern);
				Matcher matcher = ptn.matcher(input);
				match = matcher.find();
    	}
    	if (!match){
    		// Matches redirect followed later on the same line by one or more of the letters h, t
    		// or p.
    		String searchPattern = "(?im)redirect[\\s]*.*[http]+";
				Pattern ptn= Pattern.compile(searchPattern);
				Matcher matcher = ptn.matcher(input);
				match = matcher.find();
    	}
    	
    	return match;
    }
}
