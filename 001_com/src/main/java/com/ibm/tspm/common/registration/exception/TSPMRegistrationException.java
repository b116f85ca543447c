/*
 * Checked exception for registration-framework failures that carries a message, a cause, or both;
 * each constructor forwards directly to the matching Exception constructor.
 */
package com.ibm.tspm.common.registration.exception;

import java.util.logging.Logger;

/**
 * Represents exceptions thrown from the registration framework.
 *
 */
public class TSPMRegistrationException extends Exception {
    private static final long serialVersionUID = -3357012185106142234L;
    final String TSPMRegistrationException_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
    public static final String TSPMRegistrationException_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2009. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger _logger = Logger.getLogger(TSPMRegistrationException.class.getName());
    
    /**
     * @param msg
     */
    public TSPMRegistrationException(String msg) {
        // Message only; getCause returns null.
        super(msg);
    }
    
    /**
     * @param e
     */
    public TSPMRegistrationException (Exception e) {
        // An Exception argument picks this overload over the Throwable one; both store it as cause
        // and derive the message from its toString.
        super (e);
    }
    
    /**
     * Both message and cause stay null.
     */
    public TSPMRegistrationException() {
    }

    /**
     * @param string
     * @param throwable
     */
    public TSPMRegistrationException(String string, Throwable throwable) {
        // Keeps the caller's message and also records the cause.
        super(string, throwable);
    }

    /**
     * @param throwable
     */
    public TSPMRegistrationException(Throwable throwable) {
        super(throwable);
    }

}
