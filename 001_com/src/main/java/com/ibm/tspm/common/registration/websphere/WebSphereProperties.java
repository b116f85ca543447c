package com.ibm.tspm.common.registration.websphere;

import java.util.logging.Logger;


/**
 * This is a class that holds the current state of the <em>single</em> instance of the WebSphere server.
 * The shared instance of this class is obtained through {@link #getInstance(boolean)}.
 */
public class WebSphereProperties{
	public static final String WebSphereProperties_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	
	public static final Logger _log = Logger.getLogger(WebSphereProperties.class.getName());

    private String profileName = null;
    private String cellName = null;
    private String nodeName = null;
    private String serverName = null;
    private String profilePath = null;
    private String websphereInstallDir = null;
    private String bootstrapPort = null;
    private String defaultHostPort = null;
    private String []serverAndClusterNames = null;//null until set through setServerAndClusterNames
    
    private String serverVersion = null;
    
    /**
     * This flag separates "known not to be a DMGR" from "not yet determined", since isDmgr
     * defaults to false either way. Only setDmgr sets it, and only a new instance resets it.
     */
    private boolean isDmgrSet = false;
    private boolean isDmgr = false;
    private String dmgrName = null;
    private String dmgrCellName = null;
    private String dmgrNodeName = null;
    
    //Shared instance of this class that is used as a singleton
    private static WebSphereProperties _wsp = null;

    /**
     * Intended to create a singleton of this class; it is the caller's responsibility to ensure only 
     * one calls this once as a singleton.
     * @param forceRefresh refresh the cache
     * @throws Exception 
     */
    public static WebSphereProperties getInstance(boolean forceRefresh) throws Exception{    	
    	// A refresh replaces the shared instance, so every value set on the old one is dropped and
    	// callers must set it again. Callers still holding the old reference keep seeing its
    	// values.
    	if (_wsp == null ||          //if not yet instantiated...
    			(_wsp != null && forceRefresh)){     //..or to refresh
    		// All fields start as null or false here. Nothing is copied from the previous
    		// instance.
    		_wsp = new WebSphereProperties();
    	}
    	return _wsp;
    }

    /**
     * Creates an instance with all properties unset.
     * @throws Exception
     */
    private WebSphereProperties() throws Exception {
    }
    
    public String getProfileName(){
    	return this.profileName;
    }

    public void setProfileName(String name){
    	this.profileName = name;
    }

    public String getCellName(){
    	return cellName;
    }

    public void setCellName(String name){
    	this.cellName = name;
    }

    public String getNodeName(){
    	return this.nodeName;
    }

    public void setNodeName(String name){
    	this.nodeName = name;
    }

    public String getServerName(){
    	return this.serverName;
    }

    public void setServerName(String name){
    	serverName = name;
    }

    public String getProfilePath(){
    	return this.profilePath;
    }

    public void setProfilePath(String name){
    	profilePath = name;
    }

    public String getWebsphereInstallDir(){
    	return websphereInstallDir;
    }

    public void setWebsphereInstallDir(String websphereInstallDir){
    	this.websphereInstallDir = websphereInstallDir;
    }

    public String getBootstrapPort(){
    	return bootstrapPort;
    }

    public void setBootstrapPort(String name){
    	bootstrapPort = name;
    }

    /**
     * Returns the path for the cell that this server lives in.
     * @return the path for the cell that this server lives in
     */
    public String getCellPath(){
    	StringBuilder path = new StringBuilder();
    	// This always uses forward slashes. With profile path "/opt/p" and cell "c1" it gives
    	// "/opt/p/config/cells/c1". If either value is unset, StringBuilder appends the text
    	// "null" in its place.
    	path.append(this.getProfilePath()).append("/config/cells/").append(this.getCellName());
    	return path.toString();
    }
    
    /**
     * Returns the path to the directory that contains the config for this instance of WebSphere.  
     * Does not include reference to a cell or subdirectories; only the 'config' directory.
     * @return path for config of this server instance
     */
    public String getConfigDir(){
    	StringBuilder path = new StringBuilder();
    	// With profile path "/opt/p" this gives "/opt/p/config". If the profile path is unset, it
    	// gives "null/config".
    	path.append(this.getProfilePath()).append("/config");
    	return path.toString();
    } 
    
    /**
     * Returns the host:port of the host in this server
     * @return the host:port of the host in this server
     */
    public String getDefaultHostPort(){
    	return this.defaultHostPort;
    }

    /**
     * Sets the host:port of the host in this server
     * @param defaultHostPort the default host:port of the host in this server
     */
    public void setDefaultHostPort(String defaultHostPort){
    	this.defaultHostPort = defaultHostPort;
    }
    
    /**
     * Saves a list of servers and clusters as a String array in this class
     * @param serverAndClusterNames an array of all the names of servers and clusters
     */
    public void setServerAndClusterNames(String[] serverAndClusterNames){
    	// The caller's array is kept as is, not copied, so later changes to its elements show
    	// through the getter.
    	this.serverAndClusterNames = serverAndClusterNames;
    }
    
    /**
     * Returns a list of servers and clusters as a String array previously persisted in a call to 
     * {@link #setServerAndClusterNames(String[])}
     * @return a list of names of servers and clusters
     */    
    public String[] getServerAndClusterNames(){
    	// This returns the same array that was stored, so changes made by the caller affect this
    	// instance.
    	return this.serverAndClusterNames;
    }
    
    /**
     * Returns the full server version identifier string.
     * @return the full server vendor, version, and build identifier, or null if it has not been set.
     */
	public String getServerVersion() {
		return serverVersion;
	}

	/**
	 * Sets the full server version identifier string.
	 * @param serverVersion the full server vendor, version, and build identifier.
	 */
	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	/**
	 * Indicates if the isDmgr field has been set, i.e. the "setDmgr" method been called  
	 * @return true if setDmgr has been called, false otherwise
	 */
	public boolean isDmgrSet() {
		// Check this before trusting getIsDmgr, because a false result there means nothing until
		// this is true.
		return isDmgrSet;
	}
	
	/**
	 * Indicates if the current server is a Deployment Manager Server
	 * @return true if the current server is a Deployment Manager
	 */
	public boolean getIsDmgr() {
		return isDmgr;
	}

	/**
	 * Sets if the current server is a Deployment Manager Server
	 * @param isDmgr true if the current server is a Deployment Manager Server
	 */
	public void setDmgr(boolean isDmgr) {
		// Both fields are set together so that isDmgrSet is true whenever isDmgr holds a value
		// someone chose.
		this.isDmgr = isDmgr;
		this.isDmgrSet = true;
	}
	
	/**
	 * Returns the server name of the DMGR that is managing this server, null if it has not been set
	 * @return the server name of the DMGR that is managing this server
	 */
	public String getDmgrName() {
		return dmgrName;
	}

	/**
	 * Sets the server name of the DMGR that is managing this server 
	 * @param dmgrName the server name of the DMGR that is managing this server
	 */
	public void setDmgrName(String dmgrName) {
		this.dmgrName = dmgrName;
	}

	/**
	 * Returns the name of the cell that contains the DMGR that is managing this server, 
	 * or if this server is a DMGR itself will return the name of the DMGR.
	 * @return the name of the cell that contains this server's DMGR
	 */
	public String getDmgrCellName() {
		return dmgrCellName;
	}

	/**
	 * Sets the name of the cell that contains the DMGR that is managing this server, 
	 * or if this server is a DMGR itself will set the name of the DMGR.
	 * @param dmgrCellName the name of the cell that contains this server's DMGR
	 */
	public void setDmgrCellName(String dmgrCellName) {
		this.dmgrCellName = dmgrCellName;
	}

	/**
	 * Returns the node containing the DMGR that is managing this server, 
	 * or if this server is a DMGR itself will return the name of the DMGR.  This may be null in cases where a distinct DMGR node does not exist
	 * @return the node containing the DMGR that is managing this server, 
	 *         or if this server is a DMGR itself will return the name of the DMGR
	 */
	public String getDmgrNodeName() {
		return dmgrNodeName;
	}

	/**
	 * Sets the node containing the DMGR that is managing this server, 
	 * or if this server is a DMGR itself will set the name of the DMGR.
	 * @param dmgrNodeName the node containing the DMGR that is managing this server, 
	 *                     or if this server is a DMGR itself will set the name of the DMGR
	 */
	public void setDmgrNodeName(String dmgrNodeName) {
		this.dmgrNodeName = dmgrNodeName;
	}
	


}
