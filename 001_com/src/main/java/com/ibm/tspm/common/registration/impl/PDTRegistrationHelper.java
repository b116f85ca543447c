package com.ibm.tspm.common.registration.impl;

import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.registration.DefaultCertificateHandler;
import com.ibm.tspm.common.registration.IPDTKeystore;
import com.ibm.tspm.common.registration.RegistrationOptions;
import com.ibm.tspm.common.registration.RegistrationProperties;
import com.ibm.tspm.common.registration.TSPMCertificateHandler;
import com.ibm.tspm.common.registration.TSPMRegistrationHandler;
import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.resources.MsgUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xalan.xsltc.cmdline.getopt.GetOpt;

/**
 * This class runs the PDT registration process.
 */
public class PDTRegistrationHelper
{
  final String PDTRegistrationHelper_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
  private static final String PDTRegistrationHelper_java_copyright = "Licensed Materials - Property of Example Vendor\n" + "5724-S24\n" + 
    "(C) Copyright Example Vendor 2009, 2010. All Rights Reserved.\n" +
    "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Example Vendor.\n";
  
  private static final Logger _logger = Logger.getLogger(PDTRegistrationHelper.class.getName());
  
  // The constants defined in this class are the command options used by the 
  // script that invokes this java program.
  
  /** The help option. */
  private static final char OPT_HELP                      = 'h';

  /** The operation option. */
  private static final char OPT_OPER                      = 'o';

  /** The debug option. */
  private static final char OPT_DEBUG                     = 'z';

  /** The log scrape mode. */
  private static final char OPT_LOG_SCRAPE                = 's';

  /** The accept certificate option. */
  private static final char OPT_ACCEPT_CERT               = 'a';
  
  /** The accept bindings option (disable security bindings in the registration request), for testing at the command line */
  private static final char OPT_ACCEPT_BINDINGS           = 'b';

  /** The prompt option (run prompt mode), for testing at the command line */
  private static final char OPT_PROMPT                    = 'p';
  
  /** The response file option. */
  private static final char OPT_RESPONSE_FILE             = 'f';
  
  /* Program Copyright */
  private static final String Copyright = "Licensed Materials - Property of Example Vendor\n" +
  "5724-S24\n" +
  "(C) Copyright Example Vendor 2009, 2010. All Rights Reserved.\n" +
  "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
  "restricted by GSA ADP Schedule Contract with Example Vendor.\n";

  private String[] _args;
  private RegistrationOptions _registrationOptions;
  private RegistrationProperties _registrationProperties;
  /**
   * This no-op default keeps the handler non-null, so initialize and the engine always get a
   * handler unless setCustomHandler(null) is called.
   */
  private TSPMRegistrationHandler _registrationHandler = new DefaultRegistrationHandler();
  private TSPMCertificateHandler _certificateHandler = new DefaultCertificateHandler();
  private Properties _pdtProperties;

  private boolean _debug;
  public boolean isDebug() {
	return _debug;
}

public void setDebug(boolean _debug) {
	this._debug = _debug;
}

  /**
  * Create a PDTRegistrationHelper object.
  */
  public PDTRegistrationHelper()
  {
  }
  
  /**
   * Set the arguments passed to the program.
   * 
   * @param args
   */
  public void setCommandLineArgs(String[] args)
  {
    _args = args;
  }
  
  /**
   * Allow for setting registration properties by another application.
   * 
   * @param registrationProperties
   */
  public void setRegistrationProperties(RegistrationProperties registrationProperties)
  {
    _registrationProperties = registrationProperties;
  }

  /**
   * Set an implementation of the basic / commonly used configuration values.
   * 
   * @param registrationOptions
   */
  public void setRegistrationOptions(RegistrationOptions registrationOptions)
  {
    _registrationOptions = registrationOptions;
  }
  
  public RegistrationOptions getRegistrationOptions()
  {
    return _registrationOptions;
  }

  /**
   * @param handler
   */
  public void setCustomHandler(TSPMRegistrationHandler handler)
  {
    _registrationHandler = handler;
  }
  
  /**
   * Set a copy of the original PDT properties passed to the RegistrationEngine.
   * By default, this will be null.
   * 
   * @param pdtProperties
   */
  public void setPDTProperties(Properties pdtProperties)
  {
	  _pdtProperties = pdtProperties;
  }

  public Properties getPDTProperties()
  {
	  return _pdtProperties;
  }

  
  /**
   * Run the PDT registration process.
   */
  public void run() throws TSPMRegistrationException
  {
	// By default the script name is the simple class name, which is the name shown in the usage
	// text.
	String scriptName = this.getClass().getSimpleName();
    run(scriptName);
  }
  
  /**
   * Run the PDT registration process.
   */
  public void run(String scriptName) throws TSPMRegistrationException
  {
    // initialize must run before the engine is built, because it can replace _registrationOptions
    // with options parsed from the command line.
    initialize(scriptName);

    IRegistrationEngine engine = RegistrationFactory.createEngine(_registrationOptions);
    engine.setRegistrationProperties(_registrationProperties);
    engine.setPDTProperties(_pdtProperties);
    engine.setRegistrationHandler(_registrationHandler);
    engine.setCertificateHandler(_certificateHandler);
    engine.run();
  }

  /**
   * Initialize variables used for the registration process.
   */
  private void initialize(String scriptName) throws TSPMRegistrationException
  {
    // Options are rebuilt only when command-line arguments were set, and any options given through
    // setRegistrationOptions are then discarded.
    if(_args != null)
    {
      Properties registrationArgs = parseArgs(scriptName, _args);
      _registrationOptions = new RegistrationOptions(registrationArgs);
    }
    
    // Allow the handler to do initialization customization.
    if(_registrationHandler != null)
        _registrationHandler.initializeHandler(_args, _registrationOptions);
  }
  
  /**
   * Parse the arguments used to drive this program.
   * 
   * @param scriptName
   * @param cmdLineArgs
   * @return the parsed command line options
   */
  private Properties parseArgs(String scriptName, String[] cmdLineArgs)
  {
    // A letter followed by ':' takes an argument (o, t, f); the others are flags. 't' has no case
    // below, so it reaches the default branch.
    final String optString = "?o:t:f:ahbpsz";
    Properties props = new Properties();
    GetOpt opt = new GetOpt(cmdLineArgs, optString);
    
    try
    {
      int c;
      // getNextOption returns -1 once every option has been read.
      while ((c = opt.getNextOption()) != -1)
      {
        String optArg = null;
        String optName = null;
        String optValue = null;
        switch (c)
        {
          case OPT_ACCEPT_CERT:
              optName = "opt.acceptcertificate";
              optValue = "true";
              props.setProperty(optName, optValue);
            break;
          case OPT_ACCEPT_BINDINGS:
              optName = "opt.securityenabled";
              optValue = "false";
              props.setProperty(optName, optValue);
            break;
          case OPT_LOG_SCRAPE:
              optName = "opt.scrape";
              optValue = "false";
              // -s and -z both raise this class's logger to FINEST.
              _logger.setLevel(Level.FINEST);
              props.setProperty(optName, optValue);
            break;
            case OPT_DEBUG:
                    _debug = true;
                    optName = "opt.debug";
                    optValue = "true";
                    _logger.setLevel(Level.FINEST);
                    props.setProperty(optName, optValue);
              break;
          case OPT_OPER:
              optArg = opt.getOptionArg();
              optName = "opt.operation";
              optValue = optArg;
              props.setProperty(optName, optValue);
            break;
          case OPT_PROMPT:
        	  	optName = "opt.prompt";
        	  	optValue = "true";
        	 	 props.setProperty(optName, optValue);
        	 	 // -p blocks on standard input in the middle of parsing, before any later options
        	 	 // are read.
        	 	 prompt();
        	  break;
          case OPT_RESPONSE_FILE:
        	  	optArg = opt.getOptionArg();
        	  	optName = "opt.responsefile";
        	  	optValue = optArg;
        	  	props.setProperty(optName, optValue);
        	  break;
          case '?':
          // -? and -h print usage and end the JVM with status 0, so run never returns to its
          // caller.
          case OPT_HELP:
            usage(scriptName, cmdLineArgs);
            System.exit(0);
            break;
          default:
            // Any other letter, such as -t, prints usage, and parsing then carries on.
            usage(scriptName, cmdLineArgs);
        }
      }
    }
    catch (Exception e)
    {
      // Any exception from GetOpt prints the exception and usage and ends the JVM with status -1.
      System.err.println(e);
      usage(scriptName, cmdLineArgs);
      System.exit(-1);
    }
    
    ArrayList<String> errors = new ArrayList<String>();
    
    // Both -o and -f are required. Every missing one is collected first, so a single run reports
    // all of them before exiting with -1.
    checkRequiredOption(props, "opt.operation", errors, "NO_OPERATION_KEY");
    checkRequiredOption(props, "opt.responsefile", errors, "NO_PROPERTIES_FILE_KEY");
    
    if(errors.size() > 0)
    {
      System.out.println();
      
      Iterator<String> i = errors.iterator();
      while(i.hasNext())
      {
        String error = i.next();
        System.out.println(error);
      }
      
      System.out.println();
      usage(scriptName, cmdLineArgs);
      System.exit(-1);
    }
    
    return props;
  }
  
  /**
   * The localized message for resourceKeyId is added only when the key is absent; an empty value
   * counts as present.
   */
  private void checkRequiredOption(Properties props, String optionKey, ArrayList errors, String resourceKeyId)
  {
      // check that the required options are set
      String value = props.getProperty(optionKey);
      if(value == null)
      {
          String message = MsgUtil.getString(RegistrationMessages.class.getName(), resourceKeyId);
          errors.add(message);
      }
  }
  
  /**
   * Wait for the user to press Enter.
   */
  private void prompt()
  {
  	try 
  	{
		System.out.println("Press Enter to continue.");
  		// Only one byte is read. IOException is ignored so the prompt can never stop the run.
  		System.in.read();
	} 
  	catch (IOException e) 
	{
		// Ignore
	}	
  }
  
  /**
   * Print usage to the console.
   * 
   * @param name
   * @param args
   */
  private void usage(String name, String[] args)
  {
    // A null name falls back to a fixed program name.
    if (name == null)
    {
      name = "TSPMRegisterPDT";
    }
    String version = "7.1.0";
    System.out.println(Copyright);
    String usage = MsgUtil.getString(RegistrationMessages.class.getName(), "REGISTRATION_USAGE", new String[]{name, version}, 
    name + "Version " + version  + " -hofa");
    System.out.println(usage);
  }
 
  
  /* An inner class that implements some commonly used default methods for the 
   * TSPMRegistrationHandler class.
   */
  class DefaultRegistrationHandler implements TSPMRegistrationHandler
  {
      /**
       * Every callback is empty, so registration runs with no customization.
       */
      public void initializeHandler(String[] args, RegistrationOptions properties){};
      public void preAction(String operation, RegistrationProperties properties){};
      public void postAction(String operation, RegistrationProperties properties, IPDTKeystore pdtKeyStore){};
      public void abortAction(String operation, RegistrationProperties properties, IPDTKeystore pdtKeyStore){};
  }
  
}
