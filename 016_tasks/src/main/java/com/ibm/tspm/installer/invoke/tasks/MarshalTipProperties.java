/*
 * Turns the installer's raw argument list into TIP property files and installer profile data. run
 * reads the action from the first argument. A post_ action only rewrites the stored admin password
 * entry. Install or uninstall actions parse the trailing key/value pairs with parseTipProperties,
 * derive response-file settings with propertiesToResponseFile, and then derive admin-client
 * settings from those with mapTipToAdminClientProps. install writes whole files, while uninstall
 * only updates existing ones. iuPropertyExposer publishes script paths and quoting values as
 * user.* entries in the profile, and a rollback flag refreshes the profile path from
 * tip.properties on disk.
 */
package com.ibm.tspm.installer.invoke.tasks;

import com.ibm.cic.agent.core.api.IInvokeContext;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.tspm.installer.platform.common.BaseAction;

import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Invoked by the installer through run, which is the single entry point; every other method is
 * reached from it, except createMap.
 */
public class MarshalTipProperties extends BaseAction {

    public static final String MarshalTipProperties_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

	private static final String MyClass = MarshalTipProperties.class.getName();
    /**
     * Class-wide logger; methods log entry and exit against MyClass so traces from every instance
     * share one source name.
     */
    static final public Logger _log = Logger.getLogger(MyClass);

    /**
     * Static, so all instances share it; it stays null until createMap builds it.
     */
    static private Map<String,String> _tipAcpToUd = null;

    public MarshalTipProperties() {
        super();
    }

    /**
     * Platform path separator used to build every etc and rsp path below.
     */
    private String fsp = File.separator;

    /**
     * This is the magic method. It gets invoked by IU With all the IU
     * installation and configuration data.
     */
// Argument layout:
// [0] = action ("install", "uninstall" or "post_..."),
// [1] = TIP install location,
// [2] = "rollback" OR any other value,
// [3] and onwards = TIP property key/value pairs
    public void run(IInvokeContext context, String[] args,
            PrintWriter progressMonitor) throws Exception {
        
    	// Hands the progress writer to the base action before any logging or checks run.
    	setLogger(progressMonitor);
   
        _log.entering(MyClass, "run");
        // A non-post call needs the action, the location and the rollback flag plus key/value
        // pairs, so ten entries means at least seven property slots.
        int minArgs = 10;

        String isPostStr = null;
        String isRollbackStr = null;

        // A null array is rejected before args[0] is read, which would otherwise throw.
        if (args == null) {
            String message = "Args passed into " + MyClass + " were null.";
            _log.finest(message);
            throw new Exception(message);
            
        } else {
            isPostStr = args[0];
        }

        boolean isPost = isPostStr.startsWith("post_");

        // The post_ branch returns before the argument count check, so a post_ call needs only
        // args[0].
        if (isPost) {
            _log.finest("isPost");
            unsetPasswords(context);
            return;
        } else if (args.length < minArgs) {
            String message = "Too few args passed into " + MyClass + 
            " were null. Min req'd: " + minArgs;
            _log.finest(message);
            throw new Exception(message);
        }

        // Script locations are exposed up front, using whatever user.tipProfilePath the profile
        // already holds; rollback repeats this after refreshing that path.
        if (context.getProfile() != null) {
            iuPropertyExposer(context.getProfile());
        }

        // remove the elements from the array which are NOT TIP properties
        String[] arguments = new String[args.length -3];
        // Drops action, location and rollback flag; for example, 11 args leave 8 entries, which is
        // four key/value pairs.
        System.arraycopy(args, 3, arguments, 0, arguments.length);
        isRollbackStr = args[2].trim();
        // The comparison is trimmed and case-insensitive, so " ROLLBACK " also counts as a
        // rollback.
        boolean isNotRollback =  !isRollbackStr.equalsIgnoreCase("rollback");

        if (isNotRollback) {
            _log.finest("!isRollback");
        } else {
            _log.finest("isRollback");
            // After a rollback, execution still falls through to the uninstall or install step
            // below.
            rollback(context, args, progressMonitor);
        }
        
        // Uninstall is tested first because the string "uninstall" also contains "install" and
        // would otherwise take the install branch.
        boolean isUninstall = args[0].contains("uninstall");

        if (isUninstall) {
            _log.finest("isUninstall");
            uninstall(args[1], arguments);
        } else {
            boolean isInstall = args[0].contains("install");

            if (isInstall) {
                _log.finest("isInstall");            	
                install(args[1], arguments);
            } else {
                _log.finest("Unknown action passed in: " + args[0]);
                // Any action without "install" in it ends the run with an exception.
                throw new Exception("Unknown action passed in: " + args[0]);
            }
        }
    } 
    
    /**
     * Overwrites the stored password value with the key name itself, so the profile no longer
     * holds the real password after a post_ step.
     */
    protected void unsetPasswords(IInvokeContext context) {
        _log.entering(MyClass,"unsetPasswords");
        String userKey = "user.tipAdminUserPwd";

        IProfile profile = context.getProfile();

        profile.setUserData(userKey, userKey);
        _log.exiting(MyClass,"unsetPasswords");
    }
    
    
    /**
     * Reads the tip.properties file under the given location and rebuilds user.tipProfilePath from
     * its tip.installLocation as <location>/profiles/TIPProfile. It then re-exposes the derived
     * script paths. Any failure is logged and rethrown wrapped in a new Exception.
     */
    private void rollback(IInvokeContext context, String[] args, PrintWriter progressMonitor) 
    throws Exception {

        try {
            String tipProfileDir = null;

            IProfile profile = context.getProfile();

            PropertiesManager propertiesManager = new PropertiesManager(progressMonitor);
            
            String tipProperties = args[1].trim() + fsp + "etc" + fsp + "tip.properties";
            Properties adminClientProps = propertiesManager.loadPropertiesFromFile(tipProperties);
            
            tipProfileDir = adminClientProps.getProperty("tip.installLocation") + fsp + "profiles" + fsp + "TIPProfile";
            // The canonical form resolves relative segments, so later paths built from
            // user.tipProfilePath are absolute.
            profile.setUserData("user.tipProfilePath", new File(tipProfileDir).getCanonicalPath());
            iuPropertyExposer(profile);

        } catch (Exception e) {
            _log.finest("Exception caught while attempting to set user.* variables from admin.client.properties file.\n" +
                    e.getMessage());
            throw new Exception(e);
        }
        
    }
    

    /**
     * 
     * @param installDir String - the TIP install location containing etc/tip.properties
     * @param adminClientProps String[] - admin client property keys and their values
     * @throws Exception 
     */
    private void install(String installDir, String[] adminClientProps) throws Exception {

        // PASS IN THE INSTALL PARAMS
        String installLocation = installDir;
        
        // Writes four files in order: tip.properties from the raw pairs,
        // tip.admin.client.properties, tip-install.rsp, and tip-uninstall.rsp.
        Properties tipParser = parseTipProperties(adminClientProps);
        
        // NOW WRITE THE PARAMS TO DISK
        String fileName = installLocation + fsp + "etc" + fsp + "tip.properties";

        PropertiesManager propertiesManager = new PropertiesManager(getWriter());
        
        propertiesManager.writePropertiesToFile(fileName, tipParser, "These properties are set at install time.", true);


        // NOW TRANSLATE THE PROPS AND WRITE 'EM TO DISK, TOO
        Properties tipParserToResponseFile = propertiesToResponseFile(tipParser);
        // Admin-client settings are derived from the response-file view, not the raw pairs,
        // because mapTipToAdminClientProps reads the IAGLOBAL_ and USER_INSTALL_DIR keys.
        Properties adminClientProperties = mapTipToAdminClientProps(tipParserToResponseFile);
        
        fileName = installLocation + fsp + "etc" + fsp + "tip.admin.client.properties";
        propertiesManager.writePropertiesToFile(fileName, adminClientProperties, null, true);
        
        
        // UPDATE the Response FILEs
        String rspFile = installLocation + fsp + "rsp" + fsp + "tip-install.rsp"; 
        propertiesManager.writePropertiesToFile(rspFile, tipParserToResponseFile, null, true);

        
        // NOW UPDATE THE UNINSTALL RSP FILE, TOO
        Properties uninstallProperties = new Properties();
        // The uninstall response file carries only silent mode and the admin credentials taken
        // straight from the raw tip.* pairs.
        uninstallProperties.put("INSTALLER_UI", "SILENT");
        uninstallProperties.put("IAGLOBAL_WASUserID", tipParser.getProperty("tip.adminUser"));
        uninstallProperties.put("IALOCAL_WASPassword", tipParser.getProperty("tip.adminUserPwd"));


        rspFile = installLocation + fsp + "rsp" + fsp + "tip-uninstall.rsp";
        propertiesManager.writePropertiesToFile(rspFile, uninstallProperties, null, true);
    }
    
    /**
     * Mirrors install but calls updateExistingProperties on tip.properties,
     * tip.admin.client.properties and tip-uninstall.rsp; tip-install.rsp is not touched here.
     */
    private void uninstall(String installLocation, String[] adminClientProps) throws Exception {
        // cull the args and parse into something usable.
        Properties tipParser = parseTipProperties(adminClientProps);        

        // NOW UPDATE THE PARAMS ON DISK
        String fileName = installLocation + fsp + "etc" + fsp + "tip.properties";
 
        PropertiesManager propertiesManager = new PropertiesManager(getWriter());
        propertiesManager.updateExistingProperties(tipParser, fileName, true);
        
        fileName = installLocation + fsp + "etc" + fsp + "tip.admin.client.properties";

        Properties tipParserToResponseFile = propertiesToResponseFile(tipParser);
        Properties adminClientProperties = mapTipToAdminClientProps(tipParserToResponseFile);
        propertiesManager.updateExistingProperties(adminClientProperties, fileName, true);


        // NOW UPDATE THE UNINSTALL RSP FILE, TOO
        Properties uninstallProperties = new Properties();
        uninstallProperties.put("INSTALLER_UI", "SILENT");
        uninstallProperties.put("IAGLOBAL_WASUserID", tipParser.getProperty("tip.adminUser"));
        uninstallProperties.put("IALOCAL_WASPassword", tipParser.getProperty("tip.adminUserPwd"));


        String rspFile = installLocation + fsp + "rsp" + fsp + "tip-uninstall.rsp";
        propertiesManager.updateExistingProperties(uninstallProperties, rspFile, true);
    } 
    

    /**
     * Builds installer response-file settings: admin credentials, install directory, eleven port
     * values offset from tip.consolePort, and a fixed block of silent-install choices.
     */
    private Properties propertiesToResponseFile(Properties adminClientProperties) {
        Properties tipParserToProps = new Properties();
        // Integer.parseInt throws NumberFormatException when tip.consolePort is missing or not
        // numeric, which aborts install or uninstall.
        int tipPort = Integer.parseInt(adminClientProperties.getProperty("tip.consolePort"));

        _log.fine("tip.adminUser: " + adminClientProperties.getProperty("tip.adminUser"));
        _log.fine("tip.installLocation: " + adminClientProperties.getProperty("tip.installLocation"));
        
        /* ********************* MAPPING RULES **********
           All ports are offsets from the console port (e.g. 9080):
           WC_defaulthost = 9080
           WC_defaulthost_secure = 9081
           BOOTSTRAP_ADDRESS = 9082
           SOAP_CONNECTOR_ADDRESS = 9083
           WC_adminhost = 9085
           WC_adminhost_secure = 9086
           DCS_UNICAST_ADDRESS = 9088 
           ORB_LISTENER_ADDRESS = 9090
           SAS_SSL_SERVERAUTH_LISTENER_ADDRESS=9091
           CSIV2_SSL_MUTUALAUTH_LISTENER_ADDRESS=9092
           CSIV2_SSL_SERVERAUTH_LISTENER_ADDRESS=9093
        */
        tipParserToProps.put("IAGLOBAL_WASUserID", adminClientProperties.getProperty("tip.adminUser"));
        tipParserToProps.put("IALOCAL_WASPassword", adminClientProperties.getProperty("tip.adminUserPwd"));
        tipParserToProps.put("IAGLOBAL_WC_defaulthost", String.valueOf(tipPort));
        tipParserToProps.put("IAGLOBAL_WC_defaulthost_secure", String.valueOf(tipPort + 1));
        tipParserToProps.put("IAGLOBAL_BOOTSTRAP_ADDRESS", String.valueOf(tipPort + 2));
        tipParserToProps.put("IAGLOBAL_SOAP_CONNECTOR_ADDRESS", String.valueOf(tipPort + 3));
        // Offsets 4, 7 and 9 are skipped. With console port 9080, SOAP gets 9083, admin host gets
        // 9085, and the ORB listener gets 9090.
        tipParserToProps.put("IAGLOBAL_WC_adminhost", String.valueOf(tipPort + 5));
        tipParserToProps.put("IAGLOBAL_WC_adminhost_secure", String.valueOf(tipPort + 6));
        tipParserToProps.put("IAGLOBAL_DCS_UNICAST_ADDRESS", String.valueOf(tipPort + 8));
        tipParserToProps.put("IAGLOBAL_ORB_LISTENER_ADDRESS", String.valueOf(tipPort + 10));
        tipParserToProps.put("IAGLOBAL_SAS_SSL_SERVERAUTH_LISTENER_ADDRESS", String.valueOf(tipPort + 11));
        tipParserToProps.put("IAGLOBAL_CSIV2_SSL_MUTUALAUTH_LISTENER_ADDRESS", String.valueOf(tipPort + 12));
        tipParserToProps.put("IAGLOBAL_CSIV2_SSL_SERVERAUTH_LISTENER_ADDRESS", String.valueOf(tipPort + 13));
        tipParserToProps.put("USER_INSTALL_DIR", adminClientProperties.getProperty("tip.installLocation"));
        
        
        // Fixed response file settings for a silent install
        tipParserToProps.put("IAGLOBAL_INSTALL_LOCATION_SELECTION", "create");
        tipParserToProps.put("INSTALLER_UI", "SILENT");
        tipParserToProps.put("LICENSE_ACCEPTED", "true");
        tipParserToProps.put("IAGLOBAL_AUTHENTICATION_SVC_SELECTION", "YES");
        tipParserToProps.put("IAGLOBAL_HA_SELECTED", "false");
        tipParserToProps.put("IAGLOBAL_USER_REGISTRY_OBJECTSERVER_SELECTED", "false");
        tipParserToProps.put("IAGLOBAL_ITM_WEB_SERVICE_SELECTED", "true");
        tipParserToProps.put("CHOSEN_INSTALL_SET", "default");
        tipParserToProps.put("IAGLOBAL_USER_REGISTRY_LDAP_SELECTED", "false");
        tipParserToProps.put("IAGLOBAL_TIPCHART_SELECTED", "true");
        tipParserToProps.put("IAGLOBAL_BACKUP_PROCEDURE_DONE", "true");

        return tipParserToProps;
    }
    
    /**
     * Reads args as alternating key and value, stepping by two. A pair with a blank or null value
     * is skipped, and a null or blank key stops parsing. For
     * ["tip.adminUser","admin","tip.consolePort","","tip.installLocation","/opt/tip"], the first
     * pair is set, the second is skipped, the third is set, and the loop then ends because index 6
     * is past the end.
     */
    private Properties parseTipProperties(String[] args) {
        _log.entering(MyClass,"parseTipProperties");
        String currentKey = null;
        Properties tipParser = new Properties();
        
        
        // THIS NEEDS TO INCREMENT BY 2 WHILE PROCESSING THE ARGS ARRAY
        _log.fine("NUMBER of props: " + args.length);
        for (int i = 0 ;i < args.length; i++,i++){
            currentKey = args[i];
            if (currentKey == null || currentKey.trim().length() <= 0) {
                break;
            }
            if(args[i+1] != null && args[i+1].trim().length() > 0 &&
                    !(args[i+1].trim().equals(""))) {
                currentKey = args[i].trim();

                // Both key and value are stored trimmed, so padding from the command line never
                // reaches the written files.
                tipParser.setProperty(currentKey, args[i+1].trim());
                if(currentKey.equals("tip.consolePort")) {
                    _log.fine("Found prop match: " + currentKey + " == " + "tip.consolePort");
                }
            } else {
                // Properties that are empty or null are not set.
                _log.finer("Empty AdminClient Property value encountered.: " + args[i]);
            }
            // Stops before the next iteration when no further key exists or the next key is null.
            if (args.length <= (i+2) || args[i+2] == null) {
                break;
            }
        }
        _log.exiting(MyClass,"parseTipProperties");
        
        return tipParser;
    }
    
    /**
     * Builds SOAP admin-client connection settings from the response-file view. It points the
     * truststore at trust.p12 under <USER_INSTALL_DIR>/profiles/TIPProfile/etc and uses the local
     * machine's canonical host name.
     */
    private Properties mapTipToAdminClientProps(Properties propertiesToConvert) {
        _log.entering(MyClass,"mapTipToAdminClientProps");
    	Properties adminClientProperties = new Properties();
        
        // INSTALL_LOCATION + fsp + "profiles" + fsp + "TIPProfile"
        String profilesDir = propertiesToConvert.getProperty("USER_INSTALL_DIR") + 
        fsp + "profiles" + fsp + "TIPProfile"; 
        String truststoreFile = profilesDir + fsp + "etc" + fsp + "trust.p12";
        String keystoreFile = profilesDir + fsp + "etc" + fsp + "key.p12";  
        
        _log.fine("SOAP port: " + propertiesToConvert.getProperty("IAGLOBAL_SOAP_CONNECTOR_ADDRESS"));
        _log.fine("TIP admin: " + propertiesToConvert.getProperty("IAGLOBAL_WASUserID"));
        _log.fine("Truststore: " + truststoreFile);
        _log.fine("Keystore: " + keystoreFile );
        
        InetAddress ipAddr = null;
        String smallHostName = null;
        String bigHostName = null;
        
        try {
			// Resolving the local host can fail on a misconfigured machine; the checked exception
			// is rethrown as an unchecked IllegalStateException, which aborts the calling install
			// or uninstall.
			ipAddr = InetAddress.getLocalHost();
			smallHostName = ipAddr.getHostName();
	        bigHostName = ipAddr.getCanonicalHostName();
		} catch (UnknownHostException e) {
			throw new IllegalStateException("Unable to resolve the local host name.", e);
		}
        
        _log.fine("ipAddr: " + ipAddr.getHostAddress());
        _log.fine("hostname: " + smallHostName);
        _log.fine("long hostname: " + bigHostName);
    
        _log.fine("using long hostname for the TIP AdminClient host: " + bigHostName);

 
        // The fully qualified name from getCanonicalHostName is written as the host, not the short
        // name from getHostName.
        adminClientProperties.setProperty("host", bigHostName);
        // The port is the derived SOAP connector value, which is console port plus three.
        adminClientProperties.setProperty("port", propertiesToConvert.getProperty("IAGLOBAL_SOAP_CONNECTOR_ADDRESS"));
        adminClientProperties.setProperty("username", propertiesToConvert.getProperty("IAGLOBAL_WASUserID"));
        adminClientProperties.setProperty("password", propertiesToConvert.getProperty("IALOCAL_WASPassword"));
        adminClientProperties.setProperty("securityEnabled", "true");
        adminClientProperties.setProperty("javax.net.ssl.trustStore", truststoreFile);
        adminClientProperties.setProperty("javax.net.ssl.trustStorePassword", "WebAS");
        adminClientProperties.setProperty("type", "SOAP");
        adminClientProperties.setProperty("cacheDisabled", "true");
        adminClientProperties.setProperty("autoAcceptSignerForThisConnectionOnly", "true");
        adminClientProperties.setProperty("ssl.disable.url.hostname.verification", "true");
        adminClientProperties.setProperty("location", "remote");
        
        _log.exiting(MyClass,"mapTipToAdminClientProps");
    	return adminClientProperties;
    }
    
    
    /**
     * Replaces the shared static map with four tip.* to user.* key mappings, one per property this
     * class reads from the arguments.
     */
    public void createMap() {
        _log.entering(MyClass,"createMap");
        
        _tipAcpToUd = new HashMap<String, String>(); 
                _tipAcpToUd.put("tip.adminUser", "user.tipAdminUser");
                _tipAcpToUd.put("tip.adminUserPwd", "user.tipAdminUserPwd");
                _tipAcpToUd.put("tip.installLocation", "user.tipInstallLocation");
                _tipAcpToUd.put("tip.consolePort", "user.tipConsolePort");

        _log.exiting(MyClass,"createMap");
    }

    
    /**
     * Publishes profile user data: the canonical wsadmin script path under user.tipProfilePath,
     * the AdminAppTasks.py path under the profile install location, per-platform quote strings,
     * and a forward-slash console WAR path.
     */
    private void iuPropertyExposer(IProfile profile) {
        _log.entering(MyClass,"iuPropertyExposer");
        try {
            String tipWsadminLocation = null;
            String tipAdminTaskLocation = null;
            String platformQuote = null;
            String escapedQuote = null;

            // Windows is detected by an os.name value starting with "Windows"; every other system
            // takes the shell-script branch.
            if (System.getProperty("os.name").startsWith("Windows")) {
                tipWsadminLocation = profile.getUserData("user.tipProfilePath") + 
                    "\\bin\\wsadmin.bat";
                tipWsadminLocation = new File(tipWsadminLocation).getCanonicalPath();

                tipAdminTaskLocation = profile.getInstallLocation() + "\\bin\\AdminAppTasks.py";
                platformQuote = "\"";
                // On Windows, platformQuote is a double quote and escapedQuote is a backslash
                // followed by a double quote; elsewhere both are empty strings.
                escapedQuote = "\\\"";

            } else {
                tipWsadminLocation = profile.getUserData("user.tipProfilePath") + 
                    "/bin/wsadmin.sh";
                tipWsadminLocation = new File(tipWsadminLocation).getCanonicalPath();

                tipAdminTaskLocation = profile.getInstallLocation() + "/bin/AdminAppTasks.py";
                // no quoting needed outside Windows
                platformQuote = "";
                escapedQuote = "";
            }
            _log.finest("wsadmin script location: " + tipWsadminLocation);
            profile.setUserData("user.tipWsAdminScript", tipWsadminLocation);

            _log.finest("AdminAppTasks.py script location: " + tipAdminTaskLocation);
            profile.setUserData("user.adminAppTasksScript", tipAdminTaskLocation);

            profile.setUserData("user.platformQuote", platformQuote);

            profile.setUserData("user.escapedQuote", escapedQuote);

            String theUserData = profile.getUserData("user.tipInstallLocation");
            theUserData = theUserData + "/systemApps/isclite.ear/com.ibm.tspm.console.war";
            // The regex matches one backslash, so C:\tip/systemApps/... becomes
            // C:/tip/systemApps/....
            theUserData = theUserData.replaceAll("\\\\", "/");
            profile.setUserData("user.tspmConsoleWarFileLocationFwdSlashes", theUserData);

        } catch (Exception e) {
            _log.severe("Exception while exposing properties: " + e.getMessage());
        }
        _log.exiting(MyClass,"iuPropertyExposer");
    }

}
