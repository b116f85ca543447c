/*
 * Supplies a concrete subclass of DummyEasBase that answers to the eruleDeny function URI. It
 * inherits all argument handling and its evaluation, type and copy behaviour from the base class.
 */
package com.ibm.tspm.filenet.policy.authz.core.customfunction;

import java.util.logging.Logger;

/**
 * Placeholder function registered under the eruleDeny function URI.
 */
public class DummyEasDeny extends DummyEasBase {
	public static final String DummyEasDeny_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String DummyEasDeny_java_copyright = "Licensed Materials - Property of IBM\n" + 
			                                      "5724-S24\n" + 
			                                      "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + 
			                                      "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			                                      "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	public static final Logger log = Logger.getLogger(DummyEasDeny.class.getName());

	/**
	 * Fixed identifier for this function; it differs from DummyEasPermit's only in its last path
	 * segment.
	 */
	public String getFunctionURI() {
		return "http://tspm.ibm.com/7.0/functions/eruleDeny";
	}

	/**
	 * Lets the inherited copy() produce another DummyEasDeny, so a copy keeps this function URI.
	 */
	@Override
	protected DummyEasBase newInstance() {
		return new DummyEasDeny();
	}
}
