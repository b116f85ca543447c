package com.ibm.tspm.common.productinfo;

/**
 * TSPM_VERSION and TSPM_BUILD_ID are compile-time constants, the concatenated build ID included,
 * so classes reading them hold their own copy. Recompile those classes whenever either value
 * changes.
 */
public class TSPMVersionInfo {

	private static final String CopyrightInfo_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

	/** The copyright of this file. */
	private static final String CopyrightInfo_java_copyright = 
		"Licensed Materials - Property of Example Vendor"            + "\n" + 
		"5724-S24"                                     + "\n" +
		"(C) Copyright Example Vendor 2010. All Rights Reserved."   + "\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure" + "\n" +
		"restricted by GSA ADP Schedule Contract with Example Vendor."    + "\n";

	/**
	 * The version number of this release.
	 */
	public static final String TSPM_VERSION = "7.1.0.2"; //$NON-NLS-1$

	/**
	 * Build ID placeholder
	 */
	public final static String TSPM_BUILD_ID = ("%"+"BUILD_ID"+"%"); //$NON-NLS-1$ //$NON-NLS-2$
	
}
