package com.ibm.tspm.common.registration.impl;

import com.ibm.tspm.common.registration.RegistrationOptions;

import java.util.logging.Logger;

/** The purpose of this class is to create an Engine to carry out the registration process
 *  based on the passed options.
 *
 */
public class RegistrationFactory
{
    final String RegistrationFactory_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
    public static final String RegistrationFactory_java_copyright = "Licensed Materials - Property of Example Vendor\n" + "5724-S24\n" + 
    "(C) Copyright Example Vendor 2009. All Rights Reserved.\n" +
    "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Example Vendor.\n";
    public static final Logger _logger = Logger.getLogger(RegistrationFactory.class.getName());

    
    /**
     * Always builds a new RegistrationEngineImpl, whatever the options are. The options are stored
     * as given, null included.
     */
    public static IRegistrationEngine createEngine(RegistrationOptions options)
    {
        IRegistrationEngine engine = new RegistrationEngineImpl();
        engine.setOptions(options);
        return engine;
    }

}
