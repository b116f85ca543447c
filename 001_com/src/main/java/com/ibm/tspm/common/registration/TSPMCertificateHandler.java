package com.ibm.tspm.common.registration;

import javax.security.cert.X509Certificate;

/**
 * Interface used to abstract the TSPM Certificate acceptance handler logic.
 *
 */
public interface TSPMCertificateHandler {
    /**
     * Interface fields are implicitly public static final, so every implementing class inherits
     * these constants.
     */
    String TSPMCertificateHandler_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
    /**
     * acceptCertificate takes the javax.security.cert type, not
     * java.security.cert.X509Certificate, so implementers must import that class.
     */
    String TSPMCertificateHandler_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2009, 2010. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /** 
     * This routine is called when a certificate is about to be
     * accepted.  If a specific action needs to be done here such as displaying a certificate for
     * verification i.e. to a user or the initial certificate should only be accepted from a specific
     * instance of TSP Manager.
     * @param tspmCertificate is used to indicate the certificate from the TSPM.
     * @return boolean indicating true to accept the certificate.  Returning false will indicate to
     * abort the registration.
     */
    boolean acceptCertificate(X509Certificate tspmCertificate);

}
