package com.ibm.tspm.common.registration.impl;

import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.registration.RegistrationProperties;
import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.registration.util.PropertiesUtil;
import com.ibm.tspm.common.resources.MsgUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/** This class holds all of the PDT registration properties.
 */
public class PDTRegistrationPropertiesHelper
{
    final String PDTRegistrationPropertiesHelper_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
    public static final String PDTRegistrationPropertiesHelper_java_copyright = "Licensed Materials - Property of Example Vendor\n" + "5724-S24\n" + 
    "(C) Copyright Example Vendor 2009. All Rights Reserved.\n" +
    "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Example Vendor.\n";
    public static final Logger _logger = Logger.getLogger(PDTRegistrationPropertiesHelper.class.getName());
    private static String _registrationMessages = RegistrationMessages.class.getName();
    
    private RegistrationProperties _responseProperties;

    /**
     * The response file must exist. Its values are layered over the defaults, the file may be
     * rewritten in encoded form, and then every value is decoded.
     */
    public PDTRegistrationPropertiesHelper(String responseFile)
            throws TSPMRegistrationException
    {
        // Open the response file
        File file = new File(responseFile);
        // A missing file is reported before any load is tried.
        if(!file.exists())
        {
            String message = MsgUtil.getString(_registrationMessages,
                    "PROPERTIES_FILE_NOT_FOUND_KEY", new Object[] { responseFile });

            throw new TSPMRegistrationException(message);
        }
        Properties responseFileProperties = null;
        try
        {
            responseFileProperties = loadRegistrationPropertiesFile(responseFile);
        }
        catch(IOException e)
        {
            _logger.severe(e.getLocalizedMessage());
            String message = MsgUtil.getString(_registrationMessages,
                    "PROPERTIES_FILE_NOT_LOADED_KEY", new Object[] { responseFile });
            _logger.severe(message);
            // Cannot load the response file.
            throw new TSPMRegistrationException(e);
        }

        
        // Create a set of default properties
        RegistrationProperties defaultProperties = createDefaultProperties();
        
        // Replace any default registration values with what is
        // specified in the response file
        _responseProperties = defaultProperties;
        // putAll replaces existing keys, so file values win. Keys absent from the file keep their
        // defaults.
        _responseProperties.putAll(responseFileProperties);
        
        // Check if the user wants the registration properties
        // obfuscated. If so, perform the obfuscation.
        String autoObfuscate = _responseProperties.getProperty("auto-obfuscate");
        // Because the default is "true", the file is rewritten unless it sets this key to
        // something other than "true" (any case). Any other value parses as false.
        boolean doObfuscate = Boolean.parseBoolean(autoObfuscate);
        if(doObfuscate)
        {
            // Only the file's own properties are passed, so the defaults are never written into
            // the file.
            obfuscate(responseFileProperties, responseFile);
        }
        
        
        // Obfuscation may or may not have happened, but from
        // here the application expects the properties to be plain
        // text; therefore, the flag controlling obfuscation will
        // have no bearing on what happens from here forward.  However,
        // if we previously obfuscated the values, we want to run through
        // all of the properties instead of just the ones found in the
        // responseFile so that we deobfuscate any default properties that
        // were set.
        deObfuscate(_responseProperties);
    }
    
    /**
     * With no file, nothing is rewritten or decoded. The given properties override the defaults.
     */
    public PDTRegistrationPropertiesHelper(RegistrationProperties properties)
    {
        // Create a set of default properties
        RegistrationProperties defaultProperties = createDefaultProperties();
        
        _responseProperties = defaultProperties;
        _responseProperties.putAll(properties);
    }
    
    private RegistrationProperties createDefaultProperties()
    {
        RegistrationProperties defaultProperties = new RegistrationProperties();
        
        // These defaults are overridden if the same property is
        // included in the registration properties.
        
        // Try to populate PDT hostname as it is a reasonable default
        // value and this program can populate it fairly reliably.
        String pdtHostName = getDefaultHostname();
        // The host default is left out when the local host cannot be resolved.
        if (pdtHostName != null)
        {
            defaultProperties.put("pdt-was-host", pdtHostName);
        }

        // Default the certificate interval to 3652 days.
        defaultProperties.put("pdt-certificate-interval", "3652");
        
        // Default the PDT keystore location
        defaultProperties.put("pdt-keystore-location", "pdt.jks");
        
        // Default the PDT keystore type
        defaultProperties.put("pdt-keystore-type", "jks");

        // WebService port for http.
        defaultProperties.put("pdt-was-service-port", "9080");
        
        // Default to auto-generating a certificate if a value is not specified.
        defaultProperties.put("pdt-autogenerate-cert", "true");
        
        // Default to not replacing the certificate if it already exists.
        defaultProperties.put("pdt-refresh-cert", "false");
        
        // Default the server locale id to be the same as JVM locale id.
        defaultProperties.put("pdt-server-locale", Locale.getDefault().toString());
        
        // These properties are populated owing to the fact that the TSPM
        // messages are expected to be static but this program needs
        // to know how to reference each one in order to complete the
        // registration / certificate exchange process.
        defaultProperties.put("tspm-was-service-port", "9080");
        defaultProperties.put("tspm-registration-service-url", "com.ibm.tspm.registration/PolicyMgmtRegister");
        defaultProperties.put("tspm-public-certificate-service-url", "com.ibm.tspm.registration/CertificateService");
        defaultProperties.put("tspm-pdt-certificate-service-url", "com.ibm.tspm.registration/PDTCertificateService");
        
        // Obfuscate the passwords stored in the properties file
        defaultProperties.put("auto-obfuscate", "true");
        
        defaultProperties.put("use-ws-security", "true");
        defaultProperties.put("use-basic-auth", "false");
        
        return defaultProperties;
    }
    
    /**
     * Returns the canonical host name, or null on UnknownHostException. getCanonicalHostName may
     * return the address text when the name lookup fails.
     */
    private String getDefaultHostname()
    {
        String hostname = null;
        InetAddress addr = null; 
        try 
        {
            addr = InetAddress.getLocalHost();
        } 
        catch (UnknownHostException e) 
        {
            String message = MsgUtil.getString(_registrationMessages,
                                          "UNABLE_DETERMINE_LOCALHOSTNAME_KEY");
            _logger.log(Level.SEVERE, message, e);
        }

        if (addr != null)
            hostname = addr.getCanonicalHostName();
        
        if(_logger.isLoggable(Level.FINE))
        {
            _logger.log(Level.FINE, "Setting pdt hostname default to " + hostname);
        }
        
        return hostname;    
    }

    
    /**
     * The stream is closed on every path, and close failures are ignored. Subclasses may override
     * how the file is read.
     */
    protected Properties loadRegistrationPropertiesFile(String fileName) throws IOException
    {
        Properties input = new Properties();
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(fileName);
            input.load(fis);
        }
        catch (FileNotFoundException noResponse)
        {
            // Both errors are rethrown unchanged. FileNotFoundException is an IOException, so the
            // caller treats the two alike.
            throw noResponse;
        }
        catch (IOException ioe)
        {
            throw ioe;
        }
        finally
        {
           if(fis != null)
           {
               try
               {
                   fis.close();
               }
               catch(Exception e)
               {
                   // Ignore if unable to close file
               }
           }
        }
        
        return input;
    }
    
    /**
     * The result is written beside the original, e.g. "reg.properties" becomes
     * "reg.properties.tmp". The original is then deleted and the temporary file renamed into its
     * place.
     */
    public void obfuscate(Properties input, String filename)
    {
        String tmpfile = filename + ".tmp";
        
        try
        {
            PropertiesUtil.preserve_comments_obfuscate(input, filename, tmpfile);
        }
        catch (IOException e)
        {
            _logger.severe(e.getLocalizedMessage());
            String message = MsgUtil.getString(_registrationMessages, "OBFUSCATION_FAILED_KEY" );
            _logger.warning(message);
        }
        
        File orig = new File(filename);
        // If the delete fails, nothing more is done: the original stays and the temporary file is
        // left on disk.
        if (orig.delete() == true)
        {
            File mover = new File (tmpfile);
            if (mover.renameTo(orig) == false)
            {
                String message = MsgUtil.getString(_registrationMessages, 
                        "OBFUSCATION_FILE_REPLACE_FAILED_KEY" );
                _logger.warning(message);
            }
        }

    }
    
    private void deObfuscate(RegistrationProperties responseProperties)
    {
        // Only values of existing keys are replaced, which is not a structural change to the
        // Hashtable, so this iterator stays valid.
        Iterator<Object> propertyIterator = responseProperties.keySet().iterator();
        while(propertyIterator.hasNext())
        {
            // Assumes every key is a String; any other key type throws ClassCastException.
            String key = (String) propertyIterator.next();
            // getProperty returns null for non-String values.
            String value = responseProperties.getProperty(key);
            
            // Because many of the properties are not obfuscated, we will
            // check to make sure this one looks like it might have
            // been obfuscated before unobfuscating it.  We need to
            // unobfuscate because that is what this program expects.
            if(PropertiesUtil.isObfuscated(value))
            {
                String decodedValue = PropertiesUtil.decode(value);
                responseProperties.setProperty(key, decodedValue);
            }
        }
    }

    public String getProperty(String propertyName)
    {
        return _responseProperties.getProperty(propertyName);
    }
    
    public String getProperty(String propertyName, String defaultValue)
    {
        return _responseProperties.getProperty(propertyName, defaultValue);
    }

    public void setProperty(String propertyName, String value)
    {
        _responseProperties.setProperty(propertyName, value);
    }

    public RegistrationProperties getProperties()
    {
        // Returns the live object, so changes made through it are seen by this helper.
        return _responseProperties;
    }
    /**
     * A null argument is ignored. On duplicate keys the argument's values replace this helper's
     * values.
     */
    public void addAll(PDTRegistrationPropertiesHelper registrationProperties) {
    	if(registrationProperties == null)
    		return;
    	Properties thisProps = this.getProperties();
    	Properties thatProps = registrationProperties.getProperties();
    	thisProps.putAll(thatProps); 
    }
}
