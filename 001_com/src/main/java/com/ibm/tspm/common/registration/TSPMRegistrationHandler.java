package com.ibm.tspm.common.registration;

import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;

/**
 * Defines the "call-back" interface that a registration process can trigger
 * to extend the default behavior of the Registration processor behavior.
 *
 */
public interface TSPMRegistrationHandler {
    /**
     * The javadoc gives the call order: initializeHandler first, then preAction before the
     * operation, then postAction when it succeeds or abortAction when it fails. abortAction
     * declares no checked exception, so cleanup there cannot report failure through
     * TSPMRegistrationException, while the other three methods can.
     */
    String TSPMRegistrationHandler_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
    String TSPMRegistrationHandler_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2009. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * This method will be called by the registration processing in order
     * to allow the user to extend the command line or GUI parameters.    
     * @param args
     * @param options
     * @throws TSPMRegistrationException if the handler cannot be initialized
     */
    public abstract void initializeHandler(String[] args, RegistrationOptions options)
    throws TSPMRegistrationException;
    
    /** This is called before registration starts */
    public abstract void preAction (String operation,RegistrationProperties registrationProperties) throws TSPMRegistrationException;
    
    /** This is called after registration is complete. */
    public abstract void postAction (String operation, RegistrationProperties registrationProperties, IPDTKeystore pdtKeystore) throws TSPMRegistrationException;
    
    /** This is called if an registration action throws or returns failure. */ 
    public abstract void abortAction(String operation,RegistrationProperties registrationProperties,IPDTKeystore pdtKeystore);
    
}
