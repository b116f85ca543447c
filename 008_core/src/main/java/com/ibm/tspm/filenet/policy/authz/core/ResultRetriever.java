/*
 * Supplies the two possible rule results, permit and deny, and maps each result name to its option
 * key. getInstance creates a single instance on first use and returns it after that. Each list or
 * map call builds a fresh collection, so a caller can change what it receives without affecting
 * later callers.
 */
package com.ibm.tspm.filenet.policy.authz.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ResultRetriever
{
	public static final String ResultRetriever_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String ResultRetriever_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
	public final static Logger log = Logger.getLogger(ResultRetriever.class
	                                                 .getName());

	/**
	 * Values of the name-to-key map; their map keys are the same names that listResultOptions
	 * returns.
	 */
	private static final String PERMIT_KEY = "RULE_PERMIT_OPTION";
	private static final String DENY_KEY = "RULE_DENY_OPTION";

	private static ResultRetriever instance;

	/**
	 * Only want one and only one instance of this - only creates one when there
	 * are no instances yet.
	 */
	private ResultRetriever ()
	{
		super();
	}

	public static ResultRetriever getInstance ()
	{
		// Created on the first call and reused for every later call.
		if (instance == null) instance = new ResultRetriever();
		return instance;
	}

	public List<String> listResultOptions ()
	{
		List<String> results = new ArrayList<String>();
		results.add("permit");
		results.add("deny");
		return results;
	}

	public Map<String, String> getResultNameKeyMap ()
	{
		Map<String, String> keyVals = new HashMap<String, String>();
		keyVals.put("permit", PERMIT_KEY);
		keyVals.put("deny", DENY_KEY);
		return keyVals;
	}

}
