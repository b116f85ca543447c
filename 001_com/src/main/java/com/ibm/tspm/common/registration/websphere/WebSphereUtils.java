package com.ibm.tspm.common.registration.websphere;

import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.resources.MsgUtil;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandHistory;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.management.wlm.ClusterData;
import com.ibm.websphere.management.wlm.ClusterMemberData;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

/**
 * This class queries a WebSphere Application Server through its administration services
 * and manages the users registered with it.
 */
public class WebSphereUtils {

	private static final Logger _log = Logger.getLogger(WebSphereUtils.class.getName());

	/**
	 * Bundle name used for every MsgUtil message lookup in this class.
	 */
	private static String _registrationMessages = RegistrationMessages.class.getName();
	
	private String _dmgrName = null;
	private String _serverName = null;
	private String _cellName = null;
	private String _nodeName = null;
	private String _dmgrCellName = null;
	private String _dmgrNodeName = null;
	private String _profilePath = null;
	private String _profileName = null;
	private String _wasHome = null;
	private String _serverVersion = null;
	private String[] _serverAndClusterNames = null;
	private boolean _isDmgr = false;
	
	/**
	 * The instance shared through getInstance; setwUtils can replace it directly.
	 */
	private static WebSphereUtils _wUtils = null;
	
	public static WebSphereUtils getInstance(AdminClientProperties properties, boolean forceRefresh) throws Exception {
		// A new instance is built and connected before it replaces the cached one, so a failed
		// connect throws and leaves the previous instance cached.
		if (_wUtils == null || (_wUtils != null && forceRefresh)){
			WebSphereUtils wasUtils = new WebSphereUtils();
			wasUtils.connect(properties);
			_wUtils = wasUtils;
		}
		
		return _wUtils;
	}
	
	private WebSphereUtils(){
	}
	
	/**
	 * Connect to WebSphere Application Server using the specified SOAP port, administrator Id and password.
	 * 
	 * @throws Exception Throws exception if unable to connect to WebSphere.
	 */
	private void connect(AdminClientProperties properties) throws Exception{
		Properties adminClientProps = this.getAdminClientProps(properties);
		AdminClientProperties acp = AdminClientProperties.getInstance(true);
		acp.setProperties(adminClientProps); //store properties so admin client id and password can be reused.

		WebSphereProperties wsp = WebSphereProperties.getInstance(true);
		
		// Determine whether this is a Deployment Manager; this also records its name.
		boolean dmgr = this.isDeploymentManager(adminClientProps);
		if (dmgr){
			// Record the DMGR name, cell and node so that they can be accessed later
			// when looking for clusters.
			this.setDmgr(dmgr);
			wsp.setDmgr(dmgr);
			
			// isDeploymentManager has already stored the name it found in this instance, so this
			// call hands that same name to the setter and the instance is unchanged; it runs
			// before the cell and node lookups that take the name as input.
			this.setDmgrName(this.getDmgrName());
			wsp.setDmgrName(this.getDmgrName());
			
			String mgrCellName = this.getServerCellName(adminClientProps, this.getDmgrName(), dmgr);
			this.setDmgrCellName(mgrCellName);
			wsp.setDmgrCellName(mgrCellName);
			
			String mgrNodeName = this.getServerNodeName(adminClientProps, this.getDmgrName(), dmgr);
			this.setDmgrNodeName(mgrNodeName);
			wsp.setDmgrNodeName(mgrNodeName);
		}
		
		// Continue within the logic and discover the server for the current installation
		String processType = this.getServerProcessType(adminClientProps);
		boolean isManaged = processType.equalsIgnoreCase("ManagedProcess");
		
		String serverVersion = this.getServerVersion(adminClientProps);
		this.setServerVersion(serverVersion);
		wsp.setServerVersion(serverVersion);

		// Node, cell and port lookups below all key on this name, so it must be resolved before
		// them.
		String serverName = this.getServerName(adminClientProps, isManaged, dmgr);
		this.setServerName(serverName);
		wsp.setServerName(serverName);
		
		// Looked up with isDmgr false even on a deployment manager connection, so the query
		// matches on both name and process equal to the server name.
		String nodeName = this.getServerNodeName(adminClientProps, serverName, false);
		this.setNodeName(nodeName);
		wsp.setNodeName(nodeName);
		
		String cellName = this.getServerCellName(adminClientProps, serverName, false);
		this.setCellName(cellName);
		wsp.setCellName(cellName);			

		String profilePath = this.getServerProfilePath(adminClientProps);
		this.setProfilePath(profilePath);
		wsp.setProfilePath(profilePath);

		String profileName = this.getProfileName(adminClientProps);
		this.setProfileName(profileName);
		wsp.setProfileName(profileName);
		
		String wasHome = this.getWebSphereInstallLocation(adminClientProps);
		this.setWasHome(wasHome);
		wsp.setWebsphereInstallDir(wasHome);

		// Returns null when the node is not found and an empty map when the node has no
		// application server of this name; the ports are stored only if a map comes back.
		Map<String,Integer> portMap = this.getAllPorts(adminClientProps, nodeName, serverName);
		if ( portMap != null ) {
			// String.valueOf of a missing entry stores the text "null" as the port, not a null
			// reference.
			String bootstrap = String.valueOf(portMap.get("BOOTSTRAP_ADDRESS"));
			wsp.setBootstrapPort(bootstrap);
			String wasHostPort = String.valueOf(portMap.get("WC_defaulthost"));
			wsp.setDefaultHostPort(wasHostPort);
		}

		// Next find the list of clusters and servers.
		List<String> serverAndClusterNames = this.retrieveClustersAndServers(adminClientProps);
		String[] serversAndClusters = (String[]) serverAndClusterNames.toArray(new String[0]);
		this.setServerAndClusterNames(serversAndClusters); //expects an array, not a list
		wsp.setServerAndClusterNames(serversAndClusters);
	}

	
	/**
	 * getAdminClientProps builds the property list that will be needed to
	 * establish a connection to WebSphere's administration services.
	 * 
	 * @param properties The JavaBean populated with selected data used to validate and connect to WebSphere
	 * @return Properties The property list used to set up a connection to WebSphere
	 * @throws Exception
	 */
	private Properties getAdminClientProps(AdminClientProperties properties) throws Exception{
		
		if ( properties == null ) {
			String message = MsgUtil.getString(_registrationMessages, 
											   "NULL_ADMINCLIENT_PROPS_KEY");
			throw new Exception(message);
		}
		
		// Data from the Java bean used to connect.
		String soapPort = properties.getSoapPort();
		String adminSec = properties.getAdminSecurity();
		String adminUser = properties.getAdminId();
		String adminUserPwd = properties.getAdminPwd();
		String truststore = properties.getTrustStore();
		String truststorePwd = properties.getTrustStorePwd();		
		String keystore = properties.getKeysStore();
		String keystorePwd = properties.getKeysStorePwd();		
		String host = properties.getWasHost();

		// A missing host falls back to a local connection, which also turns off hostname checking
		// below.
		if ( host == null || host.length() == 0 )
			host = "localhost";
		
		Properties props = new Properties();
		try {

			// Port and security flag are both required. Other missing values are only checked when
			// security is on.
			if (soapPort == null || adminSec == null){
				String message = MsgUtil.getString(_registrationMessages, 
								  				   "ADMINCLIENT_CONNECT_PROP_MISSING_KEY",
								  				   new Object[]{soapPort, adminSec});
				throw new Exception(message);
			}		
	
            props.setProperty(
                    	AdminClient.CONNECTOR_TYPE,
                    	AdminClient.CONNECTOR_TYPE_SOAP);
        
            props.setProperty(
                    	AdminClient.CONNECTOR_HOST, host);
        
            props.setProperty(
                    	AdminClient.CONNECTOR_PORT, soapPort);

            // always ignore client cache on connection attempt
        	props.setProperty("cacheDisabled", "true");

        	// for a local connection we do not want to verify that hostnames match,
        	// since we may be solely relying on localhost for a connection name
        	if (isLoopbackHost(host))
        		props.setProperty("ssl.disable.url.hostname.verification", "true");
       
            // Any value other than "true", ignoring case, turns security off.
            boolean secEnabled = Boolean.parseBoolean(adminSec);
            
            if (secEnabled){
            	if (adminUser == null || adminUserPwd == null || 
       		     	truststore == null || truststorePwd == null) {
            		
            		// mask the passwords before they end up in the message
            		if ( adminUserPwd != null )
            			adminUserPwd = "********";
            			
	        		if ( truststorePwd != null )
	        			truststorePwd = "********";
	        			
            		String message = MsgUtil.getString(_registrationMessages, 
            										   "ADMINCLIENT_SECURITY_PROP_MISSING_KEY",
            										   new Object[] {adminUser, adminUserPwd, truststore, truststorePwd});
                	throw new Exception(message);
            	}
            	
                props.setProperty("securityEnabled", "true");
               	props.setProperty(AdminClient.USERNAME, adminUser);
                props.setProperty(AdminClient.PASSWORD, adminUserPwd);
				props.setProperty("javax.net.ssl.trustStore", truststore);
				props.setProperty("javax.net.ssl.trustStorePassword", truststorePwd);
		
				// The key store is optional and is used only when both its path and its password
				// are non-empty.
				if (keystore != null && keystore.length() > 0 &&
					keystorePwd != null && keystorePwd.length() > 0 ) {
					
					props.setProperty("javax.net.ssl.keyStore", keystore);
					props.setProperty("javax.net.ssl.keyStorePassword", keystorePwd);
				}
            } else {
                props.setProperty("securityEnabled", "false");
            }
            return props;
        } catch (Exception e){
        	_log.severe(e.getLocalizedMessage());
        	e.printStackTrace();
        	throw e;
        }
        
	}	

	private static boolean isLoopbackHost(String host) {
		// The literal name is accepted without a lookup. Any other name is resolved, and a name
		// that cannot be resolved counts as not loopback, so hostname checking stays on.
		if ("localhost".equalsIgnoreCase(host))
			return true;
		try {
			return InetAddress.getByName(host).isLoopbackAddress();
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * getServerProcessType uses MBeans to query the type of server
	 * 
	 * <p>There appear to be four primary types:<br/>
	 * <li><b>UnManagedProcess</b>: the stand-alone WebSphere server.</li>
	 * <li><b>ManagedProcess</b>: WebSphere cluster members</li>
	 * <li><b>DeploymentManager</b>: WebSphere Deployment Manager</li>
	 * <li><b>NodeAgent</b>: Agent that manages cluster members</li></p>
	 * 
	 * @param adminClientProps a Properties instance used to connect
	 * @return String the process type
	 * @throws Exception
	 */
    public String getServerProcessType(Properties adminClientProps) throws Exception {  	
    	String process = null;
        String query = null;
        AdminClient adminClient = null;
		try {
			// This client is used only to get the server MBean's name; queryServer opens its own
			// client for the actual call.
			adminClient = TSPMAdminClientFactory.createAdminClient(adminClientProps);
			query = adminClient.getServerMBean().toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are rewrapped so callers always see a plain Exception with the original as
			// its cause.
			throw new Exception(e);
		}
        process = queryServer(adminClientProps, query, "getProcessType", new Object[]{}, new String[]{});
        return process;		       
    }

	/**
	 * getServerProfilePath gets the profile path for the currently connected server.
	 * 
	 * @return The fully qualified path of the server profile.
	 * 
	 * @throws Exception
	 */
	private String getServerProfilePath(Properties adminClientProps) throws Exception {
		String query = null;
		// An unmanaged server is asked through its own FileBrowser MBean; any other process type
		// is asked through the deployment manager's FileBrowser. This costs an extra process type
		// query on each call.
		if (this.getServerProcessType(adminClientProps).equals("UnManagedProcess"))
			query = "WebSphere:*,type=FileBrowser";
		else 
			query = "WebSphere:*,process=dmgr,spec=1.0,type=FileBrowser";
		String path = queryServer(adminClientProps, query, "getWASHome", 
								  new Object[]{}, new String[]{});

		return path;
	}

	/**
	 * getProfileName obtains the profile name the current server runs within.
	 * 
	 * @return String representing the profile name
	 * @throws Exception
	 */
	private String getProfileName(Properties adminClientProps) throws Exception {
		String profileName = null;

		String path = this.getServerProfilePath(adminClientProps);
		
		// Check to see what type of local OS is being run and set the appropriate
		// regex delimiter character based on it.
		String regexCharacter = File.separator;
		// split takes a regex, so a Windows backslash must be escaped: the Java literal "\\\\" is
		// the regex \\ and matches one backslash; "/" needs no escaping.
		if (File.separatorChar == '\\') regexCharacter = "\\\\";

		// Parse out the profile name, which is the last 'term' in the path.
		String[] pathSplit = path.split(regexCharacter);

		profileName = pathSplit[pathSplit.length - 1];
		return profileName;
	}
	
	
	/**
	 * getWebSphereInstallLocation returns the local file path that was used to install
	 * WebSphere.
	 * @return The file path that WebSphere is installed under.
	 * @throws Exception
	 */
	private String getWebSphereInstallLocation(Properties adminClientProps) throws Exception{
		String location = null;
		
        // This reads the server, cell and node names from this instance, so connect must set all
        // three first; any that is still unset appears in the query as the text "null".
        String query = "WebSphere:J2EEServer=" + this.getServerName() + ",cell=" + this.getCellName() + 
                	   ",j2eeType=JVM" + ",mbeanIdentifier=JVM,name=JVM,node=" + this.getNodeName() + ",*";
        _log.fine("WebSphere install root query: " + query);
        
        Object[] params = new Object[]{"was.install.root"};
        String[] sig = new String[] {String.class.getName()};
        location = queryServer(adminClientProps, query, "getProperty", params, sig);

        _log.fine("Found WebSphere Install Location of: " + location);
		return location;
	}
	
	/**
	 * getClusterCellName will return the cell name for the requested cluster name provided.
	 * The cluster name may also be given as a WebSphere object name, in which case its
	 * cluster (or name) key is used.
	 * 
	 * @param   adminClientProperties The connection properties to use.
	 * @param   clusterName The cluster name for a WebSphere cluster. 
	 * @return  The cell name for the given cluster name.
	 * @throws  Exception
	 */
    private String getClusterCellName(Properties adminClientProperties, 
									  String clusterName) throws Exception{
    	
        String tempClusterName = null;
        // An object name such as "WebSphere:cell=c1,cluster=C1" is reduced to "C1", using its name
        // key when there is no cluster key.
        if (clusterName != null && clusterName.startsWith("WebSphere:")){
        	ObjectName ob = new ObjectName(clusterName);
        	tempClusterName = ob.getKeyProperty("cluster");
        	if (tempClusterName == null || tempClusterName.length() <= 0){
        		tempClusterName = ob.getKeyProperty("name");
        	}  
        } else {
        	tempClusterName = clusterName;
        }

		ObjectName query = new ObjectName("WebSphere:mbeanIdentifier=" + tempClusterName + ","
										 + "name=" + tempClusterName + ","
										 + "process=dmgr,type=Cluster,*");

		AdminClient adminClient = TSPMAdminClientFactory.createAdminClient(adminClientProperties);			
		Set<ObjectName> s = adminClient.queryNames(query, null);

		String cellName = null;
		if (s != null && !s.isEmpty()){
			ObjectName clusterObj = s.iterator().next();
        	// The first match supplies the cell. Null is returned only when nothing matches; a
        	// match without a cell key gives the text "null".
        	cellName = String.valueOf(clusterObj.getKeyProperty("cell"));
        	return cellName;
		} 
		
        _log.fine("WebSphere query for the " + tempClusterName + " cluster's cell name returned no results.");
        
		return null;
    }	
	
	/**
	 * getServerNodeName will return the node name for the server provided.
	 * 
	 * @param   adminClientProperties The connection properties to use.
	 * @param   serverName The server name, such as server1. 
	 * @param   isDmgr Whether the server is the deployment manager.
	 * @return  The node name for the given server name.
	 * @throws  Exception
	 */
    private String getServerNodeName(Properties adminClientProperties, String serverName, boolean isDmgr) throws Exception{
    	
        String tempServerName = null;
        // For a non-deployment manager, an object name form is reduced to its name key. The
        // deployment manager name is used as given.
        if (!isDmgr && serverName != null && serverName.startsWith("WebSphere:")){
        	ObjectName ob = new ObjectName(serverName);
        	tempServerName = ob.getKeyProperty("name");
        } else {
        	tempServerName = serverName;
        }
        
        ObjectName query = null;
        // Query the DMGR process by name, otherwise the named server process.
        if (isDmgr){
    		query = new ObjectName("WebSphere:name=" + serverName + ",process=dmgr,*");        	
        } else {
    		query = new ObjectName("WebSphere:name=" + tempServerName + ",process=" + tempServerName + ",type=Server,*");
        }
        
        String nodeName = null;
		AdminClient adminClient = TSPMAdminClientFactory.createAdminClient(adminClientProperties);			
		Set<ObjectName> s = adminClient.queryNames(query, null);
		if (s != null && !s.isEmpty()){
			ObjectName clusterObj = s.iterator().next();
			// The first match supplies the node. Null means nothing matched; a match without a
			// node key gives the text "null".
			nodeName = String.valueOf(clusterObj.getKeyProperty("node"));
			_log.fine("Returning node name: " + nodeName);
			return nodeName;
		} 

        _log.fine("WebSphere query for the " + tempServerName + " server's node name returned no results.");        
		return null;
    }

    public Map<String,Integer>  getAllPorts(Properties adminClientProps, String nodeName, String serverName) throws Exception {
        AdminClient adminClient = TSPMAdminClientFactory.createAdminClient(adminClientProps);
        ConfigService cs = new ConfigServiceProxy(adminClient);
    	Session session = null;
    	try {
    		session = new Session();
    		// Only the first configuration object that resolves for this node path is searched.
    		String searchPath = "Node=" + nodeName;
    		ObjectName[] configData = cs.resolve(session, searchPath);

    		if (configData == null || configData.length == 0) {
    			_log.warning("Query to WebSphere runtime for information regarding node " + nodeName + 
    					   " on server " + serverName + " failed to return anything!");
    			return null;
    		}
    		
    		ObjectName node = configData[0];
    		Map<String,Integer> map = new HashMap<String,Integer>();    		
    		ObjectName pattern = ConfigServiceHelper.createObjectName(null, "ServerEntry");
    		ObjectName[] serverEntries = cs.queryConfigObjects(session, node, pattern, null);
    		for (int i = 0; i < serverEntries.length; i++) {
    			ObjectName serverEntry = serverEntries[i];
		        String serverType = (String)cs.getAttribute(session, serverEntry, "serverType");
    			if (serverType.equals("APPLICATION_SERVER")) {
    				String sName = (String)cs.getAttribute(session, serverEntry, "serverName");
    				// Only entries for an application server whose name matches exactly
    				// contribute. A later endpoint with the same name overwrites an earlier one in
    				// the map.
    				if (sName.equals(serverName)) {
    					ArrayList endpoints = (ArrayList)cs.getAttribute(session, serverEntry, "specialEndpoints", false);
    					for (int j = 0; j < endpoints.size(); j++) {
					        ObjectName specEndpoint = (ObjectName) endpoints.get(j);
					        String endPointName = (String)cs.getAttribute(session, specEndpoint, "endPointName");
					        ObjectName endpoint = (ObjectName)cs.getAttribute(session, specEndpoint, "endPoint", false);
					        Integer p = (Integer)cs.getAttribute(session, endpoint, "port");
					        map.put(endPointName, p);
					    }
    				}    				
    			}
    		}
            _log.fine("Ports retrieved from WebSphere " + map);
    	    return map;
    	} finally {
    		if (cs != null && session != null) {
	    		try {
	    			cs.discard(session);
	    		}
	    		catch (Exception ignore) {} // Ignore any problems during cleanup
    		}
    	}
    }
    
    /**
     * getServerVersion queries the WebSphere MBeans for the version of WebSphere Application
     * Server currently running.
     * <br/><b>Examples:</b>
     * <br/>6.0.0.65
     * <br/>6.1.0.0
     *
     * @param adminClientProperties The connection properties to use.
     * @return The version of WebSphere, such as 6.1.0.0
     * @throws Exception
     */
    private String getServerVersion(Properties adminClientProperties) throws Exception {
        AdminClient adminClient = TSPMAdminClientFactory.createAdminClient(adminClientProperties);       
        boolean isManaged = this.getServerProcessType(adminClientProperties).equals("ManagedProcess");
        boolean isDmgr = this.isDeploymentManager(adminClientProperties);
  
        // Build a query based upon the caller and server status.
        String query = null;
       	// The query depends on the same two flags as getServerName, so the version comes from the
       	// same process that getServerName would pick.
       	if (isDmgr){
       		if (isManaged) {
       			query = "*:processType=DeploymentManager,*";
       		} else
       			query = "WebSphere:processType=ManagedProcess,type=Server,j2eeType=J2EEServer,*";
       	} else { //not a DMGR
       		query = "WebSphere:processType=UnManagedProcess,type=Server,j2eeType=J2EEServer,*";
       	}
        
        ObjectName queryObj = new ObjectName(query);
        Set<ObjectName> s = adminClient.queryNames(queryObj, null);       
        String serverName = null;
        if (s != null && !s.isEmpty()){
        	ObjectName clusterObj = s.iterator().next();
        	// The version is read from the object name's "version" key of the first match, not
        	// from an MBean call.
        	serverName = String.valueOf(clusterObj.getKeyProperty("version"));
        	return serverName;
        } 
        
        _log.fine("WebSphere query for the " + serverName + " server's version returned no results.");        
        return null;
    }

	/**
	 * getServerName will return the name for the current server or deployment manager
	 * that the application is deployed to. It will not attempt to obtain and return
	 * the name of a cluster if the server or DMGR belongs to one.
	 * 
	 * @param  adminClientProperties The connection properties to use.
	 * @param  isManaged Whether or not the server is a part of a cluster.
	 * @param  isDmgr  Whether or not the caller uses a DMGR connection.
	 * @return The server name, such as server1. 
	 * @throws  Exception
	 */
    private String getServerName(Properties adminClientProperties, boolean isManaged, boolean isDmgr) throws Exception{
        AdminClient adminClient = TSPMAdminClientFactory.createAdminClient(adminClientProperties);    	
  
        // Build a query based upon the caller and server status.
        String query = null;
       	// These branches must stay in step with getServerVersion so that both name and version
       	// describe the same process.
       	if (isDmgr){
       		if (isManaged) {
       			query = "*:processType=DeploymentManager,*";
       			_log.fine ("IsDmgr and IsManaged.");
       		} else {
       			query = "WebSphere:processType=ManagedProcess,type=Server,j2eeType=J2EEServer,*";
       			_log.fine ("IsDmgr and UnManaged");        			
        	}
       	} else { //not a DMGR
       		query = "WebSphere:processType=UnManagedProcess,type=Server,j2eeType=J2EEServer,*";
       		_log.fine ("IsNotDmgr");       		
       	}
        
        String serverName = null;
        ObjectName queryObj = new ObjectName(query);
        Set<ObjectName> s = adminClient.queryNames(queryObj, null);       
        if (s != null && !s.isEmpty()){
        	ObjectName clusterObj = s.iterator().next();
        	// Only the first match is used; its name key may be the text "null" if that key is
        	// absent.
        	serverName = String.valueOf(clusterObj.getKeyProperty("name"));
        	_log.fine("Full server query result: " + clusterObj.getKeyPropertyListString());
        	_log.fine("Returning serverName: " + serverName);
        	return serverName;
        } 
        
        _log.fine("WebSphere query for the " + serverName + " server's name returned no results.");        
        return null;
    }

	/**
	 * getServerCellName will return the cell name for the requested server name provided.
	 * 
	 * @param   adminClientProperties The connection properties to use.
	 * @param   serverName The server name for a WebSphere server, such as server1. 
	 * @param   isDmgr Whether the server is the deployment manager.
	 * @return  The cell name for the given server name.
	 * @throws  Exception
	 */
    private String getServerCellName(Properties adminClientProperties, String serverName, boolean isDmgr) throws Exception{
    	
        String tempServerName = null;
        if (!isDmgr && serverName != null && serverName.startsWith("WebSphere:")){
        	ObjectName ob = new ObjectName(serverName);
        	tempServerName = ob.getKeyProperty("name");
        } else {
        	tempServerName = serverName;
        }
        
        ObjectName query = null;
        // Query the DMGR process by name, otherwise the named server process.
        if (isDmgr){
    		query = new ObjectName("WebSphere:name=" + serverName + ",process=dmgr,*");        	
        } else {
    		query = new ObjectName("WebSphere:name=" + tempServerName + ",process=" + tempServerName + ",type=Server,*");
        }
        
		AdminClient adminClient = TSPMAdminClientFactory.createAdminClient(adminClientProperties);			
		Set<ObjectName> s = adminClient.queryNames(query, null);
		String cellName = null;
		if (s != null && !s.isEmpty()){
			ObjectName clusterObj = s.iterator().next();
			// The first match supplies the cell. Null means nothing matched; a match without a
			// cell key gives the text "null".
			cellName = String.valueOf(clusterObj.getKeyProperty("cell"));
			_log.fine("Returning cell name: " + cellName);
			return cellName;
		} 

        _log.fine("WebSphere query for the " + tempServerName + " server's cell name returned no results.");        
		return null;
    }
    
    /**
     * Only the first MBean matching the query is used. With a null operation nothing is invoked
     * and null is returned. Every failure is rethrown wrapped in a new Exception, so callers find
     * the original as its cause.
     */
    public String queryServer(Properties adminClientProps, String query, String appSrvOp, Object[] methodParams, String[] methodSig) throws Exception {
        String result = null;
    	AdminClient adminClient = TSPMAdminClientFactory.createAdminClient(adminClientProps);
		try {
			ObjectName queryName = new ObjectName(query);
			ObjectName nodeAgent = null;
			Set<ObjectName> s = (Set<ObjectName>)adminClient.queryNames(queryName, null);
			if (!s.isEmpty()) {
			     nodeAgent = (ObjectName)s.iterator().next();
			} else {
			     _log.fine ("Node agent MBean was not found");
			}
			if (appSrvOp != null) {
			     String opName = appSrvOp;
			     // The operation's result is cast to String, so only operations returning a String
			     // may be passed here.
			     result = (String)adminClient.invoke(nodeAgent, opName, methodParams, methodSig);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
    }
    
	/**
	 * isDeploymentManager is used to determine if being connected to a deployment
	 * manager server. If so, the deployment manager's name is recorded.
	 * @param adminClientProperties The connection properties to use.
	 * @return Whether the system to connect to is a WebSphere Deployment Manager or not.
	 * @throws Exception
	 */
    public boolean isDeploymentManager(Properties adminClientProperties) throws Exception{
        AdminClient adminClient = TSPMAdminClientFactory.createAdminClient(adminClientProperties);		   
		   
        String query = "*:processType=DeploymentManager,*"; 
        ObjectName queryObj = new ObjectName(query);
        Set<ObjectName> s = adminClient.queryNames(queryObj, null);
        
        String dmgrName = null;
        if (s != null && !s.isEmpty()){
        	ObjectName clusterObj = s.iterator().next();
        	dmgrName = String.valueOf(clusterObj.getKeyProperty("name"));
    		// Any match returns true and records its name key; when that key is absent
    		// String.valueOf stores the text "null", not a null reference.
    		if (dmgrName != null && dmgrName.length() >= 0){
    			this.setDmgrName(dmgrName);
    			_log.fine("Dmgr name: " + dmgrName);
    			return true;
    		} else
    			return false;
        } else {
        	_log.fine("Query for Dmgr returned no results. Must not be a Dmgr server.");
        	return false;
        }
    }
	
	/**
	 * Based on a given connection query for Websphere for a list of clusters if dmgr server
	 * and queries for standalone servers if it is run outside the dmgr.
	 * 
	 * @param adminClientProperties The connection properties to use.
	 * @return List<String> a list of clusters and servers
	 */
	public List<String> retrieveClustersAndServers(Properties adminClientProperties){
		// The result lists clusters first, then servers that are not members of any listed
		// cluster.
		List<String> clustersAndServersList = new ArrayList<String>();
		
		// Add the clusters first
		List<String> clusterMembers = new ArrayList<String>();
		Session session = new Session();
		ConfigService configService = null;
		// Each phase has its own try, so a failure while reading clusters is only logged and the
		// server phase still runs; the list may then hold only servers.
		try {
			AdminClient adminClient = AdminClientFactory.createAdminClient(adminClientProperties);
			configService = new ConfigServiceProxy(adminClient);
			ObjectName query = new ObjectName("*:type=ClusterMgr,*");
			Set results = adminClient.queryNames(query, null);
			if ( (results != null) && ( results.size() > 0 ) ) {
				ObjectName clusterMgr = (ObjectName) results.iterator().next();		
				ClusterData[] clusters = (ClusterData[]) adminClient.invoke(clusterMgr, "retrieveClusters", 
															 				null, null);
				for (int i=0; clusters != null && i < clusters.length; i++){
					if (clusters[i].clusterObjectName.getKeyProperty("type").equalsIgnoreCase("Cluster")){
						String clusterName = clusters[i].clusterName;
						// Every cluster gets the cell name from the first Cell configuration
						// object found.
						String cellName = this.getObjectName(adminClient, session, "Cell");
						// Add the cluster and remember its member server names.
						clustersAndServersList.add(this.generateLocation(cellName,  
																   		 null,
																   		clusterName, 
																   		true));
						// Member names are kept so the server phase can leave out servers already
						// covered by a cluster.
						clusterMembers.addAll(this.retrieveClusterMembers(adminClientProperties, clusterName));
					} else
						_log.fine("Not a cluster."); // object is something other than a cluster
				}
			} else
				_log.fine("Not results for cluster query.");
			
		} catch (Exception e){
			_log.fine("Exception caught while querying for a cluster: " + e.getCause());
			e.printStackTrace();
		} finally {
			if (configService != null) {
				try {
					configService.discard(session);
				} catch (Exception ignore) {} // Ignore any problems during cleanup
			}
		}
		
		// Now add the servers
		try {
			AdminClient adminClient = AdminClientFactory.createAdminClient(adminClientProperties);
			ObjectName query = new ObjectName("*:type=Server,*");

			Set results = adminClient.queryNames(query, null);
			if ( (results != null) && ( results.size() > 0 ) ) {
				// Iterate through each of the servers that was found and add them.
				Iterator i = results.iterator();
				while (i != null && i.hasNext()){
					_log.fine ("There are results to iterate through.");
					
					ObjectName server = (ObjectName)i.next();
					if (server != null && server.getKeyProperty("type").equalsIgnoreCase("Server")){
						String processType = (String)adminClient.getAttribute(server, "processType");
						
						// Only ManagedProcess or UnManagedProcess servers can be returned.
						if (processType.equalsIgnoreCase("ManagedProcess") || 
							processType.equalsIgnoreCase("UnManagedProcess")	){
							String serverName = (String)adminClient.getAttribute(server, "name");						
							String cellName = (String)adminClient.getAttribute(server, "cellName");
							String nodeName = (String)adminClient.getAttribute(server, "nodeName");

							// Skip servers that are already covered as cluster members.
							if (clusterMembers != null && !clusterMembers.contains(serverName))
								clustersAndServersList.add(this.generateLocation(cellName, 
																				 nodeName,
																				 serverName, 
																				 false));
						}
					}
				}
			} else
				_log.fine("Not results returned while querying for servers.");

			
		} catch (Exception e){
			_log.fine("Not results for server query.");
			e.printStackTrace();
		}
		

		return clustersAndServersList;
	}

	/**
	 * getObjectName will make a query to retrieve the display name of the first
	 * configuration object of the given type, such as the current cell or server.
	 * The object parameter allows any type to be queried for so that this method
	 * can serve more than one purpose.
	 * 
	 * @param adminClient AdminClient to be used to make the query.
	 * @param session The session used to query WebSphere with.
	 * @param object The type of object to query for.
	 * @return The display name of the first matching configuration object.
	 * @throws Exception 
	 */
	public String getObjectName(AdminClient adminClient, Session session, String object) throws Exception{
		ConfigService configService = new ConfigServiceProxy(adminClient);

	    ObjectName cellObj = ConfigServiceHelper.createObjectName(null, object, null);
        ObjectName[] matches = (ObjectName[])configService.queryConfigObjects(session, null, cellObj, null);
        // Only the first match is used. With no match, indexing the empty array throws.
        cellObj = matches[0];	
        
        // String.valueOf gives the text "null" when the display name key is absent.
        return String.valueOf(matches[0].getKeyProperty("_Websphere_Config_Data_Display_Name"));
	
	}
	
	/**
	 * retrieveClusterMembers takes a cluster name as input and querys for
	 * server instance that make up the cluster. If no cluster manager is
	 * available, the name of the current server is returned instead.
	 * 
	 * @param adminClientProperties The connection properties used.
	 * @param clusterName The name of the cluster to search for.
	 * @return List A list of cluster member names for the given cluster, or null if the cluster was not found
	 * @throws Exception
	 */
	public List retrieveClusterMembers(Properties adminClientProperties, String clusterName) throws Exception {
		String methodName = "getClusterMembers";
		// Returns null only when the cluster manager does not know the cluster. When there is no
		// cluster manager, or any step throws, the list holds just the current server's name
		// instead.
		List clusterMembers = new ArrayList();	
		Session session = new Session();

		AdminClient adminClient = AdminClientFactory.createAdminClient(adminClientProperties);
		
		try {
			   ObjectName query = new ObjectName("*:type=ClusterMgr,*");
			   Set results = adminClient.queryNames(query, null);
			   if ( results.size() > 0 ) {
			      ObjectName clusterMgr = (ObjectName)results.iterator().next();
			      ClusterData cluster = (ClusterData)adminClient.invoke(clusterMgr, "retrieveCluster", 
			    		  												new Object[] {clusterName}, 
			    		  												new String[]{String.class.getName()});
			      if ( cluster == null ) {
					  _log.fine(methodName + "The given clustername was not found.");
				      return null;
			      }
			      else {
				      ClusterMemberData[] members = cluster.clusterMembers;
				      for (int i = 0; i < members.length; i++){
				    	  clusterMembers.add(members[i].memberName);
				      }
				      return clusterMembers;
			      }
			   } 
			   else {
				  _log.fine(methodName + "This doesn't appear to be a dmgr, returning the current server's name since this appears to a single server environment.");
				  // This is not a DMGR server. Therefore only a single server is deployed
				  // to. Passing null to the ConfigService will get the name of the current server.
				  String serverName = this.getObjectName(adminClient, session, "Server");
				  clusterMembers.add(serverName);
				  return clusterMembers;
			   }
		} catch (Exception e) {
			_log.fine(methodName + e.getCause());			
			_log.fine(methodName + "This doesn't appear to be a dmgr, returning the current server's name since this appears to a single server environment.");
			// This is not a DMGR server. Therefore only a single server is deployed
			// to. Passing null to the ConfigService will get the name of the current server.
			String serverName = this.getObjectName(adminClient, session, "Server");
			clusterMembers.add(serverName);
			return clusterMembers;
		} finally {
			try {
				new ConfigServiceProxy(adminClient).discard(session);
			} catch (Exception ignore) {} // Ignore any problems during cleanup
		}
	}
	
	/**
	 * 
	 * @param cellName The name of the cell.
	 * @param nodeName The name of the node for the server.
	 * @param serverName The server's name.
	 * @param isCluster flag indicating whether the location represents a cluster rather than a server
	 * @return The WebSphere location string for the cluster or server.
	 */
	private String generateLocation(String cellName, String nodeName, String serverName, boolean isCluster){
		String location = null;
		
		if (isCluster){
			// The node name is ignored for clusters. Examples: "WebSphere:cell=c1,cluster=C1" and
			// "WebSphere:cell=c1,node=n1,server=s1".
			location = "WebSphere:cell=" + cellName + ",cluster=" + serverName;
		} else {
			location = "WebSphere:cell=" + cellName + ",node=" + nodeName + ",server=" + serverName;
		}
		
		return location;
	}
	
	/**
	 * Returns null when both inputs are null or empty. When only one is empty, the other input
	 * itself is returned rather than a new array. Otherwise the result is a new array holding
	 * array's elements and then arrayToAppend's; lengths 2 and 3 give length 5.
	 */
	public Object[] appendToAnArray(Object[] array, Object[] arrayToAppend){
		if ((array == null || array.length <=0) && (arrayToAppend == null || arrayToAppend.length <=0)){
			_log.fine("Both arrays passed in to be merged are null or of zero length.");
			return null;
		} else if (array == null || array.length <= 0){
			_log.fine("The initial array to append to is empty. Just returning the array passed to have appended.");
			return arrayToAppend;
		} else if (arrayToAppend == null || arrayToAppend.length <=0){
			_log.fine("The array to append is empty. Just returning the initial array.");
			return array;
		}

	    Object[] temp = new Object[array.length + arrayToAppend.length];
	    System.arraycopy(array, 0, temp, 0, array.length);
	    System.arraycopy(arrayToAppend, 0, temp, array.length, arrayToAppend.length);	
	    return temp;
	}

    /**
     * createUser uses the provided information to call MBean to create a new user in WebSphere Application
     * Server.
     * 
     * @param adminClientProperties WebSphere connection properties.
     * @param user the user name of the user to create.
     * @param password the user's password;
     * @throws Exception
     */
    public void createUser(Properties adminClientProperties, String user, String password) throws Exception{
    	try {
	    	CommandMgr commandMgr = TSPMAdminClientFactory.createCommandManager(adminClientProperties);
			CommandHistory history = new CommandHistory();
			AdminCommand adminCommand = commandMgr.createCommand("createUser");
			// The name is also used for the cn and sn attributes.
			adminCommand.setParameter("uid", user);
			adminCommand.setParameter("cn", user);
			adminCommand.setParameter("sn", user);
			adminCommand.setParameter("password", password);
			adminCommand.execute(history);
			CommandResult result = adminCommand.getCommandResult();
			// A failed command is only logged; it is neither thrown nor returned, so callers
			// cannot tell that it failed.
			if ( result == null || ! result.isSuccessful() ) {
				String message = MsgUtil.getString(_registrationMessages, 
												   "CREATE_USER_FAIL_KEY",
												   new Object[]{user});	
				_log.log(Level.WARNING, message);
			}
			
			if (result != null && _log.isLoggable(Level.FINE)){
				
				// Should return a String in the form of <unique uid> e.g. (cn=TSPMID_S1,cn=xxx,...)
				// but if set then it will indicate the user was created.
				String uniqueUserName = (String)result.getResult(); 
				_log.fine ("User created returning: " + uniqueUserName);
			}
    	} catch (Exception e) {
        	_log.severe(e.getLocalizedMessage());
			String message = MsgUtil.getString(_registrationMessages, 
											   "CREATE_USER_FAIL_KEY",
											   new Object[]{user});	
			_log.warning(message);
			throw e;
    	}
    }
	
    /**
     * deleteUser uses the provided information to call MBean to delete a user in WebSphere Application
     * Server.
     * 
     * @param adminClientProperties WebSphere connection properties.
     * @param user the unique name of the user to delete.
     */
    public void deleteUser(Properties adminClientProperties, String user) {
    	try {
	    	CommandMgr commandMgr = TSPMAdminClientFactory.createCommandManager(adminClientProperties);
			CommandHistory history = new CommandHistory();
			AdminCommand adminCommand = commandMgr.createCommand("deleteUser");
			// Takes the unique name, such as an entry returned by searchUser, not the plain user
			// id.
			adminCommand.setParameter("uniqueName", user);
			adminCommand.execute(history);
			CommandResult result = adminCommand.getCommandResult();
			if ( result == null || ! result.isSuccessful() ) {
				String message = MsgUtil.getString(_registrationMessages, 
												   "DELETE_USER_FAIL_KEY",
												   new Object[]{user});	
				_log.log(Level.WARNING, message);
			}
			
			if (result != null && _log.isLoggable(Level.FINE)){
				_log.fine ("Delete result returning: " + result);
			}
    	} catch (Exception e) {
        	_log.severe(e.getLocalizedMessage());
			String message = MsgUtil.getString(_registrationMessages, 
											   "DELETE_USER_FAIL_KEY",
											   new Object[]{user});	
			_log.log(Level.WARNING, message);
    	}
 	
    }
    
    /**
     * existsUser will indicate whether or not the given user exists in a WebSphere environment.
     *
     * This method can be called to verify the connection information required to make subsequent 
     * calls which may include setting/editing data in the WebSphere runtime. It is generally
     * considered a best practice to verify data before persisting it.
     *
     * This function is only aware of users local to the WebSphere environment. Virtual groups, LDAP,
     * or other non-local authentication providers may not be queried.
     *
     * @param adminClientProperties Properties used to connect to WebSphere
     * @param user the user to query for
     * @return boolean Whether the user exists or not
     * @throws Exception
     */
    public boolean existsUser(Properties adminClientProperties, String user) throws Exception{
    	try {
	    	CommandMgr commandMgr = TSPMAdminClientFactory.createCommandManager(adminClientProperties);
			CommandHistory history = new CommandHistory();
			AdminCommand adminCommand = commandMgr.createCommand("searchUsers");
			adminCommand.setParameter("uid", user);
			adminCommand.execute(history);
			CommandResult result = adminCommand.getCommandResult();
			// False also covers an unsuccessful command and, below, any thrown failure, so false
			// does not prove that the user is missing.
			if ( result == null || ! result.isSuccessful() ) {
				return false;
			}
			
			// getResults should be a List<String> of user names.
			List<String> al = (List<String>)result.getResult(); 
			int sz = al.size();
			if ( sz > 0 ){ //0 means user does not exist
				String curString = (String)al.get(0);
				// Keeps the text after the first space: "a b" gives "b". With no space, indexOf is
				// -1 and the whole entry is kept.
				String uniqueUserName = curString.substring(curString.indexOf(' ')+1);						
				_log.fine ("User exists: " + uniqueUserName);
				return true; 
			} else {
				return false;
			}
    	} catch (Exception e) {
        	_log.severe(e.getLocalizedMessage());
			String message = MsgUtil.getString(_registrationMessages, 
											   "QUERY_USER_FAIL_KEY",
											   new Object[]{user});	
			_log.warning(message);
			return false;
    	}
    }
    
    /**
     * searchUser will search for a given user name, matching on the beginning of the string.
     * 
     * This method can be called to verify the connection information required to make subsequent 
     * calls which may include setting/editing data in the WebSphere runtime. It is generally
     * considered a best practice to verify data before persisting it.  
     * 
     * This function is only aware of users local to the WebSphere environment.  Virtual groups,
     * LDAP, or other authentication providers may contain more user names which will not be
     * returned.
     * 
     * @param adminClientProperties the properties this instance uses to connect
     * @param user the user name to search for
     * @return A list of strings that match the given user, empty if no match
     * @throws Exception
     */
    public List<String> searchUser(Properties adminClientProperties, String user) throws Exception{

    	try {
	    	CommandMgr commandMgr = TSPMAdminClientFactory.createCommandManager(adminClientProperties);
			CommandHistory history = new CommandHistory();
			AdminCommand adminCommand = commandMgr.createCommand("searchUsers");
			adminCommand.setParameter("uid", user);
			adminCommand.execute(history);
			CommandResult result = adminCommand.getCommandResult();
			if ( result != null && result.isSuccessful() ) {
				// getResults should be a List<String> of user names.
				List<String> al = (List<String>)result.getResult(); 
				int sz = al.size();
				if ( sz != 0 ) { // 0 means user does not exist
				    _log.fine("Found " + sz + " users for : " + user);
				    List<String> retVal = new ArrayList<String>(sz);
				    for (String entry : al) {
						// Format is <unique uid> <user name>
						String uniqueUserName = entry.substring(entry.indexOf(' ') + 1);						
						_log.fine("Unique name: " + uniqueUserName);
						retVal.add(uniqueUserName);
				    }
				    return retVal;
				} else {
					_log.fine ("Found no users for " + user);						
				}
			}
    	} catch (Exception e) {
        	_log.severe(e.getLocalizedMessage());
			String message = MsgUtil.getString(_registrationMessages, 
											   "QUERY_USER_FAIL_KEY",
											   new Object[]{user});	
			_log.warning(message);
    	}
	    // Never returns null: no match, an unsuccessful command and a failure all give an empty
	    // list.
	    return new ArrayList<String>(0);
    }
    
	public String getDmgrName() {
		return _dmgrName;
	}

	public void setDmgrName(String name) {
		this._dmgrName = name;
	}

	public String getServerVersion() {
		return _serverVersion;
	}

	public void setServerVersion(String version) {
		this._serverVersion = version;
	}

	public String getServerName() {
		return _serverName;
	}

	public void setServerName(String name) {
		this._serverName = name;
	}

	public String getCellName() {
		return _cellName;
	}

	public void setCellName(String name) {
		this._cellName = name;
	}

	public String getNodeName() {
		return _nodeName;
	}

	public void setNodeName(String name) {
		this._nodeName = name;
	}

	public String getProfilePath() {
		return _profilePath;
	}

	public void setProfilePath(String path) {
		this._profilePath = path;
	}

	public String getProfileName() {
		return _profileName;
	}

	public void setProfileName(String name) {
		this._profileName = name;
	}

	public static WebSphereUtils getwUtils() {
		return _wUtils;
	}

	public static void setwUtils(WebSphereUtils utils) {
		_wUtils = utils;
	}

	public String getWasHome() {
		return _wasHome;
	}

	public void setWasHome(String home) {
		this._wasHome = home;
	}

	public void setServerAndClusterNames(String[] _serverAndClusterNames) {
		this._serverAndClusterNames = _serverAndClusterNames;
	}

	public String[] getServerAndClusterNames() {
		return _serverAndClusterNames;
	}

	public void setDmgrCellName(String _dmgrCellName) {
		this._dmgrCellName = _dmgrCellName;
	}

	public String getDmgrCellName() {
		return _dmgrCellName;
	}

	public void setDmgrNodeName(String _dmgrNodeName) {
		this._dmgrNodeName = _dmgrNodeName;
	}

	public String getDmgrNodeName() {
		return _dmgrNodeName;
	}

	public void setDmgr(boolean _isDmgr) {
		this._isDmgr = _isDmgr;
	}

	public boolean isDmgr() {
		return _isDmgr;
	}

	
	/**
	 * Builds a sample set of SOAP connection properties for a local server.
	 * 
	 * @param args not used.
	 */
	public static void main(String[] args){
        // Only builds a sample property set; no connection is made and nothing is printed.
        String wasInstall = "B:/Program Files/IBM/WebSphere/AppServer";
        Properties adminClientProperties = new Properties();
		adminClientProperties.setProperty(AdminClient.CONNECTOR_PORT, "8881");
		adminClientProperties.setProperty(AdminClient.CONNECTOR_HOST, "localhost");
		adminClientProperties.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
		adminClientProperties.setProperty("securityEnabled", "true");
		adminClientProperties.setProperty(AdminClient.USERNAME, "wasadmin");
		adminClientProperties.setProperty(AdminClient.PASSWORD, "<admin-password>");
		adminClientProperties.setProperty("javax.net.ssl.trustStore",
										   wasInstall + "/profiles/AppSrv01/etc/trust.p12");
		adminClientProperties.setProperty("javax.net.ssl.trustStorePassword", "<truststore-password>");
	}
}
