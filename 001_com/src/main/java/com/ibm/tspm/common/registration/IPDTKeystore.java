/*
 * Declares the keystore contract used during registration. Callers read the keystore's path,
 * password and loaded KeyStore, store encoded certificate bytes under an alias, look up the alias
 * for a certificate, and fetch a signer from a host and port, handing the accept-or-reject
 * decision to an IPDTCertificateHandler.
 */
package com.ibm.tspm.common.registration;

import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

/**
 * Interface for the truststore used when registering a data collector to a
 * given TSPM application.
 */
public interface IPDTKeystore
{
    final String IPDTKeystore_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
    final String IPDTKeystore_java_copyright =
     	"Licensed Materials - Property of IBM\n" +
     	"5724-S24\n" +
     	"(C) Copyright IBM Corporation 2009. All Rights Reserved.\n" +
     	"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
     	"restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    
    public String getKeyStorePath(); 
    public char[] getKeyStorePassword();
    public KeyStore getKeyStore();
    public void saveCertificate( byte[] certificateBytes, String alias ) throws TSPMRegistrationException;
    public String getAlias( X509Certificate x509cert );
    /**
     * The handler's acceptCertificate returns true to accept the certificate or false to reject
     * it.
     */
    public void retrieveSignerFromPort( String host, int port, IPDTCertificateHandler pdtCallback ) throws Exception;

}
