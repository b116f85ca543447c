/*
 * Generates a 2048-bit RSA key pair and wraps it in a PKCS#10 certificate request for a "cn="
 * subject, returning the request Base64 encoded. The pair stays in a field, so getKeyPair only has
 * a value after genCertReq has run.
 */
package com.ibm.tspm.common.registration.util;

import com.ibm.security.certclient.PkEeCertReqFactory;
import com.ibm.security.certclient.PkEeCertReqTransaction;
import com.ibm.security.certclient.PkEeFactory;
import com.ibm.security.certclient.base.PkException;
import com.ibm.security.certclient.base.PkRejectionException;
import com.ibm.tspm.common.b64.BASE64Utility;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

public class CertRequest {

    private static final String CertRequest_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    private static final String CertRequest_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * Written only when key generation succeeds, so a failed call leaves the pair from an earlier
     * call in place.
     */
    private KeyPair kp = null;

    /**
     * Builds a PKCS#10 request for subject "cn=" + name and returns it Base64 encoded, or null if
     * encoding throws IOException. Key-generation and request failures are only printed, and
     * null is returned when no request was produced.
     */
    public String genCertReq(String name, int valid_days) {
        // Sets the CA distinguished name through a static factory call on every request, before
        // the request is built.
        PkEeFactory.setCA_DN("o=IBM,c=US");
        String subject = "cn=" + name;
        PkEeCertReqTransaction crt = null;
        byte[] pkcs10req = (byte[]) null;
        KeyPairGenerator generator = null;

        try {
            try {
                generator = KeyPairGenerator.getInstance("RSA");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            
            if (generator != null) {
                generator.initialize(2048);
                kp = generator.generateKeyPair();
            }
            
            // Tests kp rather than generator, so a pair from an earlier call can be reused if this
            // call could not build one.
            if (kp != null) {
                // The 2048 here matches the key size set above, and the generated kp is passed in.
                crt = PkEeCertReqFactory.newCertRequest(2048, subject, valid_days, true, false, null,
                        null, null, null, null, null, kp);
            }

            if (crt != null) {
                pkcs10req = crt.getPKCS10CertReq();
            }

        } catch (PkRejectionException e) {
            e.printStackTrace();
        } catch (PkException e) {
            e.printStackTrace();
        }

        // Still null whenever any step above failed, since each failure skips the assignment.
        if (pkcs10req == null) {
            return null;
        }

        try {
            return BASE64Utility.encode(pkcs10req);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null until genCertReq has generated a pair.
     */
    public KeyPair getKeyPair() {
        return kp;
    }
}
