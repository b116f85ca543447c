/*
 * Sends a public-certificate request that carries no data of its own. It delegates to the
 * inherited sendRequest with the identifier "PublicCertRequest" and no endpoint reference. No
 * WS-Security binding methods are overridden here, so the superclass's behaviour applies.
 */
package com.ibm.tspm.common.registration.impl;

import com.ibm.tspm.common.registration.RegistrationOptions;
import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;

import java.util.logging.Logger;

import org.xmlsoap.schemas.ws._2004._09.mex.Metadata;

/** 
 * This class sends a public certificate request.
 *
 */
public class TSPMPublicCertRequest extends TSPMRegistrationRequest
{

    final String TSPMPublicCertRequest_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
    public static final String TSPMPublicCertRequest_java_copyright = "Licensed Materials - Property of Example Vendor\n" + "5724-S24\n" + 
    "(C) Copyright Example Vendor 2009. All Rights Reserved.\n" +
    "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Example Vendor.\n";
    public static final Logger _logger = Logger.getLogger(TSPMPublicCertRequest.class.getName());
    
    private static final String IDENTIFIER = "PublicCertRequest";
    
	public TSPMPublicCertRequest(RegistrationOptions options, PDTRegistrationPropertiesHelper _registrationProperties,
			PDTKeyStore pdtKeystore) {
		super(options, _registrationProperties, pdtKeystore);
	}
	
	public Metadata sendRequest(String serviceUrl) throws TSPMRegistrationException
	{
	    // Passing null means no reference parameters are attached, unlike the PDT certificate
	    // request.
	    Metadata response = sendRequest(serviceUrl, IDENTIFIER, null /*reference parameters*/);
	    
	    return response;
	}

}
