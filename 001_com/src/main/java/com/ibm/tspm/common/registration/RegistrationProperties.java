package com.ibm.tspm.common.registration;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * Configuration properties used to configure the security registration operations.
 *
 */
public class RegistrationProperties extends Properties {
    /**
     * Properties is a Hashtable of Object keys and values. Store values as strings through
     * setProperty, or through put with String values, because getProperty returns null for any
     * value that is not a String.
     */
    private static final long serialVersionUID = -7717588903993029728L;
    /**
     * This is an instance field, not static, so it is part of every object's serialized form.
     */
    final String RegistrationProperties_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
    public static final String RegistrationProperties_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2009. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
    /**
     * The logger is static, so it is never serialized with the properties.
     */
    public static final Logger _logger = Logger.getLogger(RegistrationProperties.class.getName());
    

    /**
     * This property defines the host name of the PDT's WebSphere installation
     */
    public static final String PDT_HOST_PROPERTY = "pdt-was-host";     // Localized: ignore
    
    /** 
     * This property defines the keystore file name used by the PDT and TSPM
     */
    public static final String PDT_KEYSTORE_LOCATION_PROPERTY = "pdt-keystore-location";
    
    /** 
     * This property defines the password for accessing the PDT keystore
     */
    public static final String PDT_KEYSTORE_PASSWORD_PROPERTY = "pdt-keystore-password";
    
    /** 
     * This property defines the keystore type
     */
    public static final String PDT_KEYSTORE_TYPE_PROPERTY = "pdt-keystore-type";
    
    /**
     * This property defines the certificate interval 
     */
    public static final String PDT_CERTIFICATE_INTERVAL_PROPERTY = "pdt-certificate-interval";     // Localized: ignore
    
    /**
     * This is default value for PDT_CERTIFICATE_INTERVAL_PROPERTY.
     */
    public static final String PDT_CERTIFICATE_INTERVAL_PROPERTY_DEFAULT = "3652";               // Localized: ignore
    
    /**
     * This property defines the name of the PDT.
     */
    public static final String PDT_NAME_PROPERTY = "pdt-name";    // Localized: ignore
    
    /**
     * This property defines the WebSphere service port of the PDT.
     */
    public static final String PDT_SERVICE_PORT_PROPERTY = "pdt-was-service-port";    // Localized: ignore
    
    /**
     * This property defines the TSPM PluginID that will be registered with the PDT.
     */
    public static final String PDT_PLUGINID_PROPERTY = "pdt-pluginid";    // Localized: ignore
    
    /**
     * This property defines the TSPM extension ID that will be registered with the PDT.
     */
    public static final String PDT_EXTENSIONID_PROPERTY = "pdt-extensionid";     // Localized: ignore
    
    /**
     * This property defines the number of days that the certificate should be valid.  
     */
    public static final String PDT_VALIDDAYS_PROPERTY = "pdt-certificate-interval";     // Localized: ignore

    /**
     * This property define the hostname of the TSPM WebSphere installation
     */
    public static final String TSPM_HOSTNAME_PROPERTY = "tspm-was-host";   // Localized: ignore
    
    /**
     * This property defines the port number of the TSPM WebSphere installation
     */
    public static final String TSPM_SERVICE_PORT_PROPERTY = "tspm-was-service-port";   // Localized: ignore
    
    /**
     * This property defines the WebSphere administrator ID in the TSPM domain.
     */
    public static final String TSPM_WAS_ADMIN_ID_PROPERTY = "tspm-was-admin-id";      // Localized: ignore
    
    /**
     * This property defines the password for the TSPM authenticated user.
     */
    public static final String TSPM_WAS_ADMIN_PW_PROPERTY = "tspm-was-admin-password";      // Localized: ignore
    
    /**
     * This property defines the URL of the TSPM registration service.
     */
    public static final String TSPM_REGISTRATION_SERVICE_URL_PROPERTY = "tspm-registration-service-url";     // Localized: ignore
    
    /**
     * This property defines the URL of the TSPM public certificate service.
     */
    public static final String TSPM_PUBLIC_CERTIFICATE_SERVICE_URL_PROPERTY = "tspm-public-certificate-service-url";     // Localized: ignore
    
    /**
     * This property defines the URL of the TSPM PDT certificate service.
     */
    public static final String TSPM_PDT_CERTIFICATE_SERVICE_URL_PROPERTY = "tspm-pdt-certificate-service-url";     // Localized: ignore
    
    /**
     * This is the plugin ID of the DataPower PDT plugin.
     */
    public static final String PDT_PLUGIN_DATAPOWER_ID = "com.ibm.tspm.pdt.datapower"; // Localized: Ignore
    /**
     * This is the extension of the plugin.
     */
    public static final String PDT_PLUGIN_DATAPOWER_EXT = "com.ibm.tspm.pdt.datapower"; // Localized: Ignore
    
    
    /**
     * The property used to indicate you want to generate a new certificate and associated private/public key 
     * pair, and to import this certificate into the desired key database/keystore.
     */
    public static final String PDT_GENERATE_CERT = "pdt-autogenerate-cert";   // Localized: Ignore
    
    /**
     * The property used to indicate you want to re-generate the certificate.
     */
    public static final String PDT_REFRESH_CERT = "pdt-refresh-cert";  // Localized: Ignore
 
    /**
     * The property used to indicate you want to specify the alias of the certificate used by the TSPM.
     */
    public static final String TSPM_SERVER_CERT_ALIAS = "tspm-server-cert-alias";  // Localized: Ignore
    
    /**
     * The property used to indicate you want to specify the TSPM server id.
     */
    public static final String TSPM_SERVER_ID = "tspm-server-id";  // Localized: Ignore
    
    /**
     * The property used to indicate you want to specify the alias of the certificate used by the PDT.
     */
    public static final String PDT_SERVER_CERT_ALIAS = "pdt-server-cert-alias";  // Localized: Ignore
    
    /**
     * The property used to indicate you want to specify the PDT server id.
     */
    public static final String PDT_SERVER_ID = "pdt-server-id";  // Localized: Ignore 
    
    /**
     * Should use WS Security for communications.
     */
    public static final String USE_WS_SECURITY = "use-ws-security";
    
    /**
     * Force use of Basic Authentication for communications.
     */
    public static final String USE_BASIC_AUTH = "use-basic-auth";
    
    /**
     * Automatically obfuscate all passwords on input.
     */
    public static final String AUTO_OBFUSCATE = "auto-obfuscate";
    
    /**
     * This is the locale ("en_US", "es_ES", etc.) to use for the server messages.
     */
    public static final String PDT_SERVER_LOCALE = "pdt-server-locale";  // Localized: Ignore 
    
    /**
     * The distinguished name (DN) and common name (CN) of the TSPM and PDT servers.
     */
    public static final String TSPM_SERVER_DN = "tspm-server-dn";   // Localized: Ignore
    /**
     * TSPM_SERVER_DN's javadoc also covers this key and the two PDT keys below. The DN and CN
     * values are set on their own, and neither key is derived from the other.
     */
    public static final String TSPM_SERVER_CN = "tspm-server-cn";   // Localized: Ignore
    public static final String PDT_SERVER_DN = "pdt-server-dn";   // Localized: Ignore
    public static final String PDT_SERVER_CN = "pdt-server-cn";   // Localized: Ignore
}
