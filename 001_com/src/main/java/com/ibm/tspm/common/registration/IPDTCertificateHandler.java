package com.ibm.tspm.common.registration;

import java.security.cert.X509Certificate;

/**
 * This interface provides a call back to the data collector in which information about the 
 * certificate retrieved is provided and the data caller can indicate whether or not the certificate 
 * should be accepted or rejected.
 *
 */
public interface IPDTCertificateHandler
{
    final String IPDTCertificateHandler_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
    final String IPDTCertificateHandler_java_copyright =
     	"Licensed Materials - Property of IBM\n" +
     	"5724-S24\n" +
     	"(C) Copyright IBM Corporation 2009, 2010. All Rights Reserved.\n" +
     	"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
     	"restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    /**
     * Accept the certificate.  Display the certificate information and provide a means to determine if the certificate
     * should be accepted or rejected thru this call back method.  
     * @param certificate The certificate received from the agent that needs to be accepted or rejected
     * @return whether or not this certificate should be accepted
     */
    boolean acceptCertificate(X509Certificate certificate);
}
