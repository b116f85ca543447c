package com.ibm.tspm.common.productinfo;

/**
 * This class contains the constants which will be used in formatting the
 * complete or short copyright strings. The first and last part of the copyright
 * strings are provided here as non changeable parts; the year or years go
 * between them.
 */

public class CopyrightInfo {

	private static final String CopyrightInfo_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

	/** The copyright of this file. */
	private static final String CopyrightInfo_java_copyright = 
		"Licensed Materials - Property of Example Vendor"            + "\n" + 
		"5724-S24"                                     + "\n" +
		"(C) Copyright Example Vendor 2008, 2011. All Rights Reserved."   + "\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure" + "\n" +
		"restricted by GSA ADP Schedule Contract with Example Vendor."    + "\n";
	
	/**
	 * The product number
	 */
	private static final String PRODUCT_CODE = "5724-S24";
	
	
	/**
	 * The first part of the full copyright string.
	 * This part is separated by year from the second part
	 */
	private static final String COPYRIGHT_FIRST_PART= 
		"Licensed Materials - Property of Example Vendor"            + "\n" + 
		PRODUCT_CODE                                       + "\n" +
		"(C) Copyright Example Vendor "; 
	
	/**
	 * The second part of the full copyright string
	 * This part is separated by the year from the first part
	 */
	private static final String COPYRIGHT_SECOND_PART =
		". All Rights Reserved." + "\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure" + "\n" +
		"restricted by GSA ADP Schedule Contract with Example Vendor."    + "\n";


	/**
	 * The first part of the short copyright string.
	 * This part is separated by year from the second part
	 * 
	 */
	private static final String SHORT_COPYRIGHT_FIRST_PART =
		"(C) Copyright Example Vendor "; 
	
	/**
	 * The second part of the short copyright string.
	 * This part is separated by the year from the first part
	 * 
	 */
	private static final String SHORT_COPYRIGHT_SECOND_PART =
		"." + "\n";

	
	/**
	 * The full copyright for year 2008
	 */
	public static final String COPYRIGHT_2008= 
		COPYRIGHT_FIRST_PART +
		"2008" +
		COPYRIGHT_SECOND_PART; 

	/**
	 * The full copyright for year 2009
	 */
	public static final String COPYRIGHT_2009= 
		COPYRIGHT_FIRST_PART +
		"2009" +
		COPYRIGHT_SECOND_PART; 	
	
	/**
	 * The full copyright for year 2010
	 */
	public static final String COPYRIGHT_2010= 
		COPYRIGHT_FIRST_PART +
		"2010" +
		COPYRIGHT_SECOND_PART; 
	
	/**
	 * The full copyright for year 2011
	 */
	public static final String COPYRIGHT_2011= 
		COPYRIGHT_FIRST_PART +
		"2011" +
		COPYRIGHT_SECOND_PART; 
	
	/**
	 * The full copyright for year 2012
	 */
	public static final String COPYRIGHT_2012= 
		COPYRIGHT_FIRST_PART +
		"2012" +
		COPYRIGHT_SECOND_PART; 	
	
	/**
	 * The full copyright for years 2008, 2009
	 */
	public static final String COPYRIGHT_2008_2009= 
		COPYRIGHT_FIRST_PART +
		"2008, 2009" +
		COPYRIGHT_SECOND_PART; 
	
	/**
	 * The full copyright for years 2008, 2010
	 */
	public static final String COPYRIGHT_2008_2010= 
		COPYRIGHT_FIRST_PART +
		"2008, 2010" +
		COPYRIGHT_SECOND_PART; 	
	/**
	 * The full copyright for years 2008, 2011
	 */
	public static final String COPYRIGHT_2008_2011= 
		COPYRIGHT_FIRST_PART +
		"2008, 2011" +
		COPYRIGHT_SECOND_PART; 	
	
	/**
	 * The full copyright for years 2009, 2010
	 */
	public static final String COPYRIGHT_2009_2010= 
		COPYRIGHT_FIRST_PART +
		"2009, 2010" +
		COPYRIGHT_SECOND_PART; 
	/**
	 * The full copyright for years 2009, 2011
	 */
	public static final String COPYRIGHT_2009_2011= 
		COPYRIGHT_FIRST_PART +
		"2009, 2011" +
		COPYRIGHT_SECOND_PART; 
	
	/**
	 * The full copyright for years 2010, 2011
	 */
	public static final String COPYRIGHT_2010_2011= 
		COPYRIGHT_FIRST_PART +
		"2010, 2011" +
		COPYRIGHT_SECOND_PART; 
}
