package com.ibm.tspm.common.registration.intf;

/**
 * This class defines constants used for generating an Registration Request XML document as well 
 * as defines and constants used in messages that may be returned by the TSPM Registration service.
 */

public class TSPMRegistrationConstants {
	/**
	 * Several pairs of constants here share one value: REGISTRATION_REQUEST and
	 * REGISTRATION_REQUEST_IDENTIFIER, PUBLIC_CERTFICATE_REQUEST and
	 * TSPM_CERTFICATE_REQUEST_IDENTIFIER, PDT_PUBLIC_CERTIFICATE_REQUEST and
	 * PDT_CERTFICATE_REQUEST_IDENTIFIER, and TSPM_REGISTRATION_NS and REGISTRATION_DIALECT.
	 * Changing one of a pair without the other makes them diverge. TSPM_REGISTRATION_NS together
	 * with REGISTRATION_ELEMENT names the header that WSSecurityBinding encrypts, so renaming
	 * either changes which header is encrypted.
	 */
	final String	TSPMRegistrationConstants_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
	

	/**
	 * Every public static final String initialised from literals here is a compile-time constant,
	 * so classes that use it hold their own copy of the value. After changing a value, recompile
	 * those classes too.
	 */
	public static final String TSPMRegistrationConstants_java_copyright = 
		"Licensed Materials - Property of IBM" + "\n" +
		"5724-S24" + "\n" +
		"(C) Copyright IBM Corporation 2009. All Rights Reserved.\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
	      "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
			 
	/**
	 * Identifies a generic request type used for registration/unregistration of PDT on tSPM.
	 */
	public static final String REGISTRATION_REQUEST = "RegistrationRequest";
	
	
	/**
	 * Identifies a generic request type used for requesting a public tSPM certificate from tSPM.
	 */
	public static final String PUBLIC_CERTFICATE_REQUEST = "PublicCertRequest";
	
	/**
	 * Identifies a pdt request type used for requesting a pdt certificate from tSPM.
	 */
	public static final String PDT_PUBLIC_CERTIFICATE_REQUEST = "PDTPublicCertRequest";

	
	/**
	 * The registration namespace
	 * 
	 */
	public static final String TSPM_REGISTRATION_NS = "http://registration.tspm.ibm.com/RegistrationService";

	/**
	 * The registration namespace prefix.
	 * 
	 */
	public static final String TSPM_REGISTRATION_NS_PREFIX = "tspm";

	
	/**
	 * The registration keyword
	 * 
	 */
	public static final String REGISTRATION_DIALECT = "http://registration.tspm.ibm.com/RegistrationService";

	/**
	 * The tspm certificate request keyword
	 */
	public static final String TSPM_CERTFICATE_REQUEST_IDENTIFIER = "PublicCertRequest";


	/**
	 * The pdt certificate request keyword
	 */
	public static final String PDT_CERTFICATE_REQUEST_IDENTIFIER = "PDTPublicCertRequest";
	
	/**
	 * The tspm registration request keyword
	 */	
	public static final String REGISTRATION_REQUEST_IDENTIFIER = "RegistrationRequest";
	
	/**
	 * The registration request element
	 */	
	public static final String REGISTRATION_ELEMENT = "Registration";

	/**
	 * The registration request parameters element
	 */	
	public static final String REGISTRATION_PARAMETERS_ELEMENT = "RegistrationParameters";

	/**
	 * The PDT request parameters element
	 */	
	public static final String PDT_PARAMETRS_ELEMENT = "PDTParameters";
	
	
	/**
	 * The status element
	 */	
	public static final String STATUS_ELEMENT = "Status";
	
	/**
	 * The return value when the operation was successful
	 */	
	public static final String STATUS_SUCCESS = "Success";
	
	
	/**
	 * The status message element
	 */	
	public static final String STATUS_MESSAGE_ELEMENT = "StatusMessage";

	
	/**
	 * The return value when the operation was unsuccessful
	 */	
	public static final String STATUS_FAIL = "Failed";

	
	/**
	 * The operation element
	 */	
	public static final String OPERATION_ELEMENT = "Operation";
	
	/**
	 * The operation register string
	 */		
	public static final String OPERATION_REGISTER = "register";

	/**
	 * The operation unregister string
	 */		
	public static final String OPERATION_UNREGISTER = "unregister";
	
	
	/**
	 * The certkey element for identifying the alias name of the tspm certificate
	 */		
	public static final String CERTKEY_ELEMENT = "CertKey";
	
	/**
	 * The valid days element for identyfying the number of days that the 
	 * generated pdt certificate will be valid for
	 */		
	public static final String VALIDDAYS_ELEMENT = "ValidDays";
	
	/**
	 * The pdt name element
	 */		
	public static final String PDT_NAME_ELEMENT = "PDTName";

	/**
	 * The pdt host element
	 */		
	public static final String PDT_HOST_ELEMENT = "PDTHost";
	
	/**
	 * The pdt port element
	 */		
	public static final String PDT_PORT_ELEMENT = "PDTPort";

	/**
	 * The pdt locale element
	 */		
	public static final String PDT_LOCALE_ELEMENT = "PDTLocale"; 
	
	/**
	 * The pdt plugin id element
	 */		
	public static final String PDT_PLUGINID_ELEMENT = "PDTPluginId";

	/**
	 * The pdt extension id element
	 */		
	public static final String PDT_EXTENSIONID_ELEMENT = "PDTExtensionId"; 
	
	/**
	 * The public certificate element
	 */		
	public static final String CERTIFICATE_ELEMENT = "Certificate";

	/**
	 * The scrape element
	 */		
	public static final String SCRAPE_ELEMENT = "Scrape";

}
