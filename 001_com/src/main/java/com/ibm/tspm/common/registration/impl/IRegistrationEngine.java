package com.ibm.tspm.common.registration.impl;

import com.ibm.tspm.common.registration.RegistrationOptions;
import com.ibm.tspm.common.registration.RegistrationProperties;
import com.ibm.tspm.common.registration.TSPMCertificateHandler;
import com.ibm.tspm.common.registration.TSPMRegistrationHandler;
import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;

import java.util.Properties;

public interface IRegistrationEngine {
    
	String IRegistrationEngine_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";

	String IRegistrationEngine_java_copyright = 
      "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2009. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

	void setOptions(RegistrationOptions options);

	void setRegistrationProperties(RegistrationProperties regProperties);

	/**
	 * Reports failure through the checked TSPMRegistrationException, the same type the package's
	 * response parsing and key store code throw.
	 */
	void run() throws TSPMRegistrationException;

	void setRegistrationHandler(TSPMRegistrationHandler registrationHandler);

	void setPDTProperties(Properties pdtProperties);

	void setCertificateHandler(TSPMCertificateHandler certificateHandler);

}
