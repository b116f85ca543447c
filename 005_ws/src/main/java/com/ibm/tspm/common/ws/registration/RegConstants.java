package com.ibm.tspm.common.ws.registration;

/**
 * This class includes all VMS registration constants.
 */
public class RegConstants {
	/**
	 * Most REGISTRATION_* constants are element local names. Those read by parseRegRequest are
	 * matched with String.equals, and serializeRegRequest writes the same names. A changed value
	 * therefore changes the wire format and must agree with the peer in exact spelling and case.
	 * The OPERATION values (Register, UnRegister, Refresh) and the STATUS values (Success, Failed)
	 * are values, not element names. POLICY_DISTRIBUTION_NS is a separate namespace URI from the
	 * one RegRequestFactory uses for request elements.
	 */
	private static final String RegConstants_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	
	private static final String RegConstants_java_copyright = "Licensed Materials - Property of Example Corp\n" +
			"5724-S24\n" +
			"(C) Copyright Example Corporation 2008. All Rights Reserved.\n" +
			"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Corp.\n";
	
	/**
	 * PDT plugin ID.
	 */
	public static final String PDT_PLUGIN_ID = "com.ibm.tspm.pdt";
	
	/**
	 * RTSS PDT Extension ID.
	 */
	public static final String PDT_PLUGIN_RTSS_EXT = "com.ibm.tspm.pdt.rtss";
	
	/**
	 * ERTSS PDT extension ID.
	 */
	public static final String PDT_PLUGIN_ERTSS_EXT = "com.ibm.tspm.pdt.ertss";
	
	/**
	 * DataPower PDT extension ID.
	 */
	public static final String PDT_PLUGIN_DATAPOWER_EXT = "com.ibm.tspm.pdt.datapower";
	/**
	 * Generic PDT extension ID.
	 */
	public static final String PDT_PLUGIN_GENERIC_EXT = "com.ibm.tspm.pdt.generic";
	
	/**
	 * PDT namespace
	 */
	public static final String POLICY_DISTRIBUTION_NS = "http://security.tivoli.ibm.com/policy/distribution";
	/**
	 * Administrator ID to be specified in the request.
	 */
	public static final String REGISTRATION_ADMIN_ID = "RegistrationAdminID";
	/**
	 * Administrator ID password to be specified in the request.
	 */
	public static final String REGISTRATION_ADMIN_ID_PW = "RegistrationAdminIDPW";
	/**
	 * VMS host name to be specified in the request.
	 */
	public static final String REGISTRATION_HOST = "RegistrationHost";
	/**
	 * VMS HTTPS port to be specified in the request.
	 */
	public static final String REGISTRATION_HTTPSPORT = "RegistrationHTTPSPort";
	/**
	 * PDT ID for PDT specified in the request.
	 */
	public static final String REGISTRATION_ID = "RegistrationId";
	
	/**
	 * PDT name to be specified in the request.
	 */
	public static final String REGISTRATION_NAME = "RegistrationName";
	
	/**
	 * The operation to be performed for the registration request.
	 */
	public static final String REGISTRATION_OPERATION = "RegistrationOperation";

	/**
	 * The valid operation to be performed to be used in the registration request to
	 * refresh only the client certificate.
	 */
	public static final String REGISTRATION_OPERATION_CERT_REF = "Refresh";


	/**
	 * The valid operation to be performed to be used in the registration request to 
	 * register PDT in VMS.
	 */
	public static final String REGISTRATION_OPERATION_REG = "Register";

	/**
	 * The valid operation to be performed to be used in the registration request to 
	 * unregister PDT in VMS.
	 */
	public static final String REGISTRATION_OPERATION_UNREG = "UnRegister";
	
	
	/**
	 * PDT plugin extension ID for PDT specified in the request.
	 */
	public static final String REGISTRATION_PDT_PLUGIN_EXT = "RegistrationPDTPluginExt";
	
	/**
	 * PDT plugin ID for PDT specified in the request.
	 */
	public static final String REGISTRATION_PDT_PLUGIN_ID = "RegistrationPDTPluginID";
	
	/**
	 * PDT registration ID for PDT specified in the request.
	 */
	public static final String REGISTRATION_PDT_REGISTER = "RegistrationPDTRegister";


	
	/**
	 * VMS PDT Registration port to be specified in the request.
	 */
	public static final String REGISTRATION_PORT = "RegistrationPort";
	
	/**
	 * Registration request element name.
	 */
	public static final String REGISTRATION_REQUEST = "RegistrationRequest";
	
	/**
	 * Signed certificate within the reponse.
	 */
	
	public static final String REGISTRATION_RESP_SIGNED_CERT = "SignedCertificate";
	
	/**
	 * Status key within the response.
	 */
	public static final String REGISTRATION_RESP_STATUS = "Status";
	
	/**
	 * Status message within the response.
	 */
	public static final String REGISTRATION_RESP_STATUS_MSG = "StatusMessage";
	
	/**
	 * Registration response element name.
	 */
	public static final String REGISTRATION_RESPONSE = "RegistrationResponse";
	
	/**
	 * Certificate signing request for PDT specified in the request.
	 */
	public static final String REGISTRATION_SIGN_CERT_REQ = "RegistrationSignCertReq";
	
	/**
	 * Status key for success status.
	 */
	public static final String REGISTRATION_STATUS_SUCCESS = "Success";
	
	 /**
	  * Status key for failure status.
      */
	public static final String REGISTRATION_STATUS_FAILURE = "Failed";
	/**
	 * Number of days this certificate is valid for.
	 */
	public static final String REGISTRATION_VALID_DAYS = "RegistrationValidDays";
		
	/**
	 * VMS registration version.
	 */
	public static final String REGISTRATION_VERSION = "RegistrationVersion";



}
