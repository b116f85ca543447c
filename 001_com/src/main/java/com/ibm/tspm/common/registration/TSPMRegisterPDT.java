/*
 * Drives the registration of a PDT with TSPM, either from main with command-line arguments or from
 * application code. Each constructor and setter forwards its input to one PDTRegistrationHelper
 * instance, which holds the shared state: arguments, registration properties, options, PDT
 * properties, debug flag and custom handler. Callers configure the instance first and then call
 * run, which delegates to the helper and logs a localized completion message only if the helper
 * returns normally. Failures surface as TSPMRegistrationException, which main turns into exit
 * status 1.
 */
package com.ibm.tspm.common.registration;

import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.registration.impl.PDTRegistrationHelper;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * Main entry point for registering a PDT with TSPM.
 * This class can be used in main-line form with command line arguments.
 * Alternatively, it may be driven by application specific code.
 *
 */
public class TSPMRegisterPDT  {
    final String TSPMRegisterPDT_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
    public static final String TSPMRegisterPDT_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2009. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger _logger = Logger.getLogger(TSPMRegisterPDT.class.getName());
    
    /**
     * Bundle name passed to MsgUtil.getString with keys such as OPERATION_COMPLETED_KEY and
     * REGISTRATION_FAILED_KEY to fetch localized log text.
     */
    private static String _commonRegistrationMessages = RegistrationMessages.class.getName();
    
    /**
     * Created with the instance so that every constructor and setter can forward to it; getters
     * such as isDebug and getRegistrationOptions read their values back from here.
     */
    private PDTRegistrationHelper _helper = new PDTRegistrationHelper();
    private TSPMRegistrationHandler _handler;
    
    public TSPMRegisterPDT() {}
    
    public TSPMRegisterPDT(String[] args) {
        // Command-line form: the null properties become an empty RegistrationProperties in
        // setRegistrationProperties.
        this (args,null);
    }
    
    public TSPMRegisterPDT(String[] args, RegistrationProperties registrationProperties) {
        this();
        // Arguments reach the helper before the properties, and init runs last.
        setArgs(args);
        setRegistrationProperties(registrationProperties);
        init();
    }
    
    public TSPMRegisterPDT(RegistrationOptions options, RegistrationProperties registrationProperties) {
        this();
        // Properties are set before options, and no command-line arguments are given in this form.
        setRegistrationProperties(registrationProperties);
        setRegistrationOptions(options);
        init ();
    }
    
    private void init() {
        
    }
    
    /**
     * main checks this after a failure to decide whether to print the stack trace.
     */
    public boolean isDebug() {
        return _helper.isDebug();
    }
    
    public void setDebug(boolean debug) {
        _helper.setDebug(debug);
    }
    private void setRegistrationOptions(RegistrationOptions options) {
        _helper.setRegistrationOptions(options);
    } 

    /**
     * Returns the options used during the registration operations.
     * @return the registration options
     */
    public  RegistrationOptions getRegistrationOptions () {
        return _helper.getRegistrationOptions();
    }
    
    private void setRegistrationProperties(RegistrationProperties registrationProperties) {
        // Null is replaced by an empty set, so this path never hands null to the helper; new
        // TSPMRegisterPDT(args) always arrives here with null.
        if ( registrationProperties == null )
            registrationProperties = new RegistrationProperties();
        
        _helper.setRegistrationProperties(registrationProperties);
    }
    
    private void setArgs(String[] args) {
        _helper.setCommandLineArgs(args);
    }
    
    public void setCustomHandler(TSPMRegistrationHandler handler) {
        // Kept here and also given to the helper, which holds it while run executes.
        _handler = handler;
        _helper.setCustomHandler(_handler);
    }
  
    public void setPDTProperties(Properties pdtProperties ) {
        // Held apart from the registration properties; testRegistration fills it with plugin ID,
        // extension ID and service URLs.
        _helper.setPDTProperties(pdtProperties);
    }
    
    public void run ( String operation) throws TSPMRegistrationException {
        // When getRegistrationOptions returns null, the operation string is dropped and the helper
        // runs with its existing setup.
        if (getRegistrationOptions() != null) getRegistrationOptions().setOption(operation);
        _helper.run();
        // Reached only if the helper returns normally; an exception skips this log and propagates
        // to the caller.
        String format = MsgUtil.getString(_commonRegistrationMessages, "OPERATION_COMPLETED_KEY");
        String info = format;
        _logger.info(info);
    }
    
    public void run ()
    throws TSPMRegistrationException
    {
        // Runs with whatever operation the helper already holds from the arguments or options.
        _helper.run();
        String format = MsgUtil.getString(_commonRegistrationMessages, "OPERATION_COMPLETED_KEY");
        String info = format;
        _logger.info(info);
    }
    
    /**
     * Runs a sample registration with fixed test values.
     * @param args
     */
    public static void testRegistration(String[] args) 
    {
        /*
         * Register
         */
        
        RegistrationOptions options = new RegistrationOptions();
        options.put("opt.operation","publiccert");
        options.put("opt.operation","certexchange");
        options.put("opt.operation","register");
        
        RegistrationProperties registrationProperties = new RegistrationProperties();
        // Each row is a name/value pair, keyed by a RegistrationProperties constant; the loop
        // below copies the rows into registrationProperties.
        String [][]  regProps=
        {
                {RegistrationProperties.USE_BASIC_AUTH,"true"},                
                {RegistrationProperties.PDT_GENERATE_CERT, "true"},
                {RegistrationProperties.PDT_NAME_PROPERTY, "sample-pdt"},
                {RegistrationProperties.PDT_HOST_PROPERTY,"pdt-host.example"},
                {RegistrationProperties.PDT_KEYSTORE_PASSWORD_PROPERTY, "secret"},
                {RegistrationProperties.PDT_KEYSTORE_LOCATION_PROPERTY,"c:/tmp/sample-pdt.jks"},
                {RegistrationProperties.PDT_PLUGINID_PROPERTY, "com.ibm.tspm.pdt"},  // Localized: Ignore - testing only
                {RegistrationProperties. PDT_EXTENSIONID_PROPERTY, "com.ibm.tspm.pdt.rtss"},  // Localized: Ignore - testing only
                {RegistrationProperties.TSPM_HOSTNAME_PROPERTY,"tspm-host.example"},  // Localized: Ignore - testing only
                {RegistrationProperties.TSPM_SERVICE_PORT_PROPERTY, "9081"},  // Localized: Ignore - testing only
                {RegistrationProperties.TSPM_WAS_ADMIN_ID_PROPERTY, "admin-user"},  // Localized: Ignore - testing only
                {RegistrationProperties.TSPM_WAS_ADMIN_PW_PROPERTY, "secret"}  // Localized: Ignore - testing only
        };
        for ( String[] nameValuePair:regProps) { 
            String name = nameValuePair[0];
            String value = nameValuePair[1];
            registrationProperties.put(name,value);
        }
        // Uses the options form, so no command-line arguments take part in this run.
        TSPMRegisterPDT tspmregisterPDT = new TSPMRegisterPDT(options,
                registrationProperties );
        
        Properties pdtProperties = new Properties();
        pdtProperties.setProperty("rtss-notification-url","rtss/admin/services/NotificationConsumer");  // Localized: Ignore - testing only
        pdtProperties.setProperty("rtss-admin-url","rtss/admin/services/AdminCommandService");  // Localized: Ignore - testing only
        pdtProperties.setProperty(RegistrationProperties.PDT_PLUGINID_PROPERTY,"com.ibm.tspm.pdt");  // Localized: Ignore - testing only
        pdtProperties.setProperty(RegistrationProperties.PDT_EXTENSIONID_PROPERTY,"com.ibm.tspm.pdt.rtss");  // Localized: Ignore - testing only
        tspmregisterPDT.setPDTProperties(pdtProperties);
        
        try {
            tspmregisterPDT.run();
        } catch (TSPMRegistrationException e) {
            // Unlike main, this appends the exception's localized message, always prints the stack
            // trace and does not exit.
            String format = MsgUtil.getString(_commonRegistrationMessages, "REGISTRATION_FAILED_KEY");
            String severe = format + e.getLocalizedMessage();
            _logger.severe(severe);
            e.printStackTrace();
        }
    }

    /**
     * Command line entry point; exits with status 1 if registration fails.
     * @param args
     */
    public static void main(String[] args) {
        // Arguments only, so the registration properties start empty.
        TSPMRegisterPDT tspmregisterPDT = new TSPMRegisterPDT(args);
        
        try {
            tspmregisterPDT.run();
            // run has already logged OPERATION_COMPLETED_KEY, so a successful run logs two info
            // messages.
            String format = MsgUtil.getString(_commonRegistrationMessages, "REGISTRATION_COMPLETED_KEY");
            String info = format;
            _logger.info(info);
        } catch (TSPMRegistrationException e) {
            String format = MsgUtil.getString(_commonRegistrationMessages, "REGISTRATION_FAILED_KEY");
            String severe = format;
            _logger.severe(severe);
            if ( tspmregisterPDT.isDebug()) {
                e.printStackTrace();
            }
            // Status 1 lets calling scripts detect a failed registration; unchecked exceptions
            // bypass this catch and leave main uncaught.
            System.exit(1);
        }
    }
}
