package com.ibm.tspm.common.registration.websphere;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * Holds WebSphere AdminClient connection settings in one instance per classloader. Values come
 * only from the setters; nothing is loaded here.
 */
public class AdminClientProperties {

	public static final String AdminClientProperties_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

	/************************************************************
	 * Class variables
	 ***********************************************************/
	// Logger for this class.
	public static final Logger _log = Logger.getLogger(AdminClientProperties.class.getName());

	// Admin client properties.
	private Properties _properties = null;

	// Singleton properties instance...there should only be 1/classloader.
	private static AdminClientProperties _acp = null;

	// These are populated once and maintained in the singleton for this
	// Registration instance.
	private String soapPort;
	/**
	 * These fields, like soapPort, stay null until set. Properties.setProperty throws
	 * NullPointerException on a null value, so the ones getAdminProperties uses must be set before
	 * it is called.
	 */
	private String bootStrapPort;
	private boolean usingSecurity;
	private String adminId;
	private String adminPwd;
	private String trustStore;
	private String trustStorePwd;

	/************************************************************
	 * Constructors & initializers
	 ***********************************************************/

	/**
	 * Method getInstance: gets the singleton, creating a new one if none
	 * exists or a refresh is forced.
	 * 
	 * @return the singleton instance.
	 */
	public static AdminClientProperties getInstance(boolean forceRefresh) {

		// Set up only one instance of this
		if ((_acp == null) || ((_acp != null) && (forceRefresh))) {
			// Create an instance of the singleton.
			_acp = new AdminClientProperties();
		}

		// Pass back the singleton instance.
		return _acp;
	}

	/**
	 * Reached only through getInstance. A forced refresh replaces the instance with one in which
	 * every field is unset, except keysStore and keysStorePwd, which start as "". Settings made on
	 * the old instance are lost.
	 */
	private AdminClientProperties() {

		// This is only a singleton, constructor has nothing to do...
	}

	/**
	 * Method getAdminProperties: Method to create the properties for the
	 * WebSphere AdminClient. The key values are set up as follows:
	 * <ul>
	 * <li><code>type</code>: see {@link #getConnType()}
	 * <li><code>host</code>: see {@link #getWasHost()}
	 * <li><code>port</code>: see {@link #getSoapPort()}
	 * <li><code>securityEnabled</code>: see {@link #isUsingSecurity()}
	 * </ul>
	 * The following are set up if {@link #isUsingSecurity()} is true:
	 * <ul>
	 * <li><code>username</code>: see {@link #getAdminId()}
	 * <li><code>password</code>: see {@link #getAdminPwd()}
	 * <li><code>javax.net.ssl.trustStore</code>: see {@link #getTrustStore()}
	 * <li><code>javax.net.ssl.trustStorePassword</code>: see
	 * {@link #getTrustStorePwd()}
	 * </ul>
	 * The following are set only if both the key store and its password are
	 * not empty:
	 * <ul>
	 * <li><code>javax.net.ssl.keyStore</code>: see {@link #getKeysStore()}
	 * <li>
	 * <code>javax.net.ssl.keyStorePassword</code>: see {@link #getKeysStorePwd()}
	 * </ul>
	 * If properties were already set on this singleton, those are returned
	 * instead.
	 * 
	 * @return properties of the AdminClient
	 */
	public Properties getAdminProperties() {

		// Pass in the properties we are going to check on.
		Properties properties = getProperties();

		// A non-null object from setProperties always wins. The object built below is never stored
		// in _properties, so each call builds a new one from the current fields.
		if (properties != null) {

			// Properties were set over this singleton before we attempted
			// to grab properties for the AdminClient...pass them back here.
			return properties;
		}

		// Brand new properties object...put some values in here for the
		// AdminClient
		properties = new Properties();

		// updateSSLProps in TSPMAdminClientFactory also sets this key.
		properties.setProperty("cacheDisabled", "true");

		// host, port and type must be non-null. port is "" rather than null once setSoapPort has
		// been called, even with null.
		properties.setProperty("host", getWasHost());
		properties.setProperty("port", getSoapPort());
		properties.setProperty("type", getConnType());
		properties.setProperty("securityEnabled",
				(Boolean.valueOf(isUsingSecurity())).toString());

		// With security off, no credentials or stores are added, even if they are set.
		if (isUsingSecurity()) {

			// Global security is enabled...set the ID/password
			properties.setProperty("username", getAdminId());
			// adminId, adminPwd, trustStore and trustStorePwd must be non-null here.
			properties.setProperty("password", getAdminPwd());

			// The trustStore is always set when security is enabled.
			properties.setProperty("javax.net.ssl.trustStore",
					getTrustStore());
			properties.setProperty("javax.net.ssl.trustStorePassword",
					getTrustStorePwd());

			// Check on the keyStore...if we have something, then set the props.
			if ((getKeysStore().length() > 0)
					&& (getKeysStorePwd().length() > 0)) {

				// Both keystore values must be non-empty. If only one is set, neither is added.
				// They must also not be null, or length() throws.
				properties.setProperty("javax.net.ssl.keyStore",
						getKeysStore());
				properties.setProperty("javax.net.ssl.keyStorePassword",
						getKeysStorePwd());
			}
		}

		// Force a remote location
		properties.setProperty("location", "remote");

		// Every call returns a new object, so changes the caller makes to it do not reach this
		// instance.
		return properties;
	}

	/**
	 * Method getProperties: get the properties of the AdminClient
	 * 
	 * @return properties to hand off to the AdminClient as part of getting the
	 *         client.
	 */
	public Properties getProperties() {
		// May be null. Null means getAdminProperties builds from the fields.
		return _properties;
	}

	/**
	 * Method setProperties: set the properties of the AdminClient
	 * 
	 * @param properties
	 *            to hand off to the AdminClient as part of getting the client.
	 */
	public void setProperties(Properties properties) {
		// The reference is stored as given. Passing null makes getAdminProperties build from the
		// fields again.
		_properties = properties;
	}

	/**
	 * Method getSoapPort: Acquires the SOAP port in WebSphere
	 * 
	 * @return SOAP port number.
	 */
	public String getSoapPort() {
		return soapPort;
	}

	/**
	 * Method setSoapPort: Accepts the SOAP port; null is stored as an empty
	 * string.
	 * 
	 * @param s
	 *            the SOAP port.
	 */
	public void setSoapPort(String s) {
		// Stores null as "" so the "port" property can be set without NullPointerException.
		if (s == null) {
			soapPort = "";
		} else {
			soapPort = s;
		}
	}

	/**
	 * Method isUsingSecurity: This boolean method will evaluate true when
	 * WebSphere is setup to be secure via global security.
	 * 
	 * @return <code>boolean</code> true when WebSphere is setup with security.
	 * @see #getAdminSecurity()
	 */
	public boolean isUsingSecurity() {
		return usingSecurity;
	}

	/**
	 * Method setUsingSecurity: Lets us know if global security is enabled. True
	 * if it is, false if not.
	 * 
	 * @param b
	 *            true with WebSphere is setup with security.
	 */
	public void setUsingSecurity(boolean b) {
		usingSecurity = b;
	}

	/**
	 * Method getAdminSecurity: Returns the state of global security in WebSphere.
	 * Can be directly passed lower down into the properties.<br>
	 * A String conversion of {@link #isUsingSecurity()} as a means to reuse
	 * this value for both the properties and any subsequent check on security.
	 * 
	 * @return <code>String</code> containing the state of global security in
	 *         WebSphere. <code>true</code> when security is enabled.
	 * @see #isUsingSecurity()
	 */
	public String getAdminSecurity() {
		// Gives the same "true"/"false" text that getAdminProperties puts under securityEnabled.
		return (Boolean.toString(usingSecurity));
	}

	/**
	 * Method getAdminId: accesses the user/admin ID to access WebSphere
	 * 
	 * @return value of the user/admin ID to log into WebSphere with.
	 */
	public String getAdminId() {
		return adminId;
	}

	/**
	 * Method setAdminId: accepts the user/admin ID so we can access WebSphere
	 * 
	 * @param s
	 *            containing user/admin ID to get into WebSphere.
	 */
	public void setAdminId(String s) {
		adminId = s;
	}

	/**
	 * Method getAdminPwd: accesses the password to access WebSphere
	 * 
	 * @return value of the password to log into WebSphere with.
	 */
	public String getAdminPwd() {
		return adminPwd;
	}

	/**
	 * Method setAdminPwd: accepts the password so we can access WebSphere
	 * 
	 * @param s
	 *            containing the password to get into WebSphere.
	 */
	public void setAdminPwd(String s) {
		adminPwd = s;
	}

	/**
	 * Method getTrustStore: accesses the trustStore containing the trust or key
	 * key ring that WebSphere accepts for SOAP connections.
	 * 
	 * @return trustStore containing the trust/key ring.
	 */
	public String getTrustStore() {
		return trustStore;
	}

	/**
	 * Method setTrustStore: accepts the trustStore containing the trust/key ring
	 * used by WebSphere for SOAP connections.
	 * 
	 * @param s
	 *            containing the trust/key ring store.
	 */
	public void setTrustStore(String s) {
		trustStore = s;
	}

	/**
	 * Method getTrustStorePwd: accesses the password of the trustStore
	 * containing the trust or key key ring that WebSphere accepts for SOAP
	 * connections.
	 * 
	 * @return password of the trustStore containing the trust/key ring.
	 */
	public String getTrustStorePwd() {
		return trustStorePwd;
	}

	/**
	 * Method setTrustStorePwd: accepts the password of the trustStore containing
	 * the trust/key ring used by WebSphere for SOAP connections.
	 * 
	 * @param s
	 *            containing password of trust/key ring store.
	 */
	public void setTrustStorePwd(String s) {
		trustStorePwd = s;
	}

	/**
	 * Method getKeysStore: accesses the keys to use for the SOAP connection
	 * Usually only used if we're to set up a key store for the connection. If
	 * not, leave this blank/empty.<br>
	 * The SOAP connection for WebSphere will use trust and possibly keys if a key
	 * ring is the type of key store being used.
	 * 
	 * @return store containing the keys for the SOAP connection.
	 */
	public String getKeysStore() {
		return keysStore;
	}

	/**
	 * Method setKeysStore: accepts keys to use for the SOAP connection Usually
	 * only used if we're to set up a key store for the connection. Leave this
	 * alone if you dont need it.<br>
	 * The SOAP connection for WebSphere will use trust and possibly keys if a key
	 * ring is the type of key store being used.
	 * 
	 * @param s
	 *            containing store with the keys for the SOAP connection.
	 */
	public void setKeysStore(String s) {
		keysStore = s;
	}

	/**
	 * Method getKeysStorePwd: accesses the password of keys to use for the SOAP
	 * connection Usually only used if we're to set up a key store for the
	 * connection. If not, leave this blank/empty.<br>
	 * The SOAP connection for WebSphere will use trust and possibly keys if a key
	 * ring is the type of key store being used.
	 * 
	 * @return password of store containing the keys for the SOAP connection.
	 */
	public String getKeysStorePwd() {
		return keysStorePwd;
	}

	/**
	 * Method setKeysStorePwd: accepts the password of keys to use for the SOAP
	 * connection Usually only used if we're to set up a key store for the
	 * connection. Otherwise leave this alone. <br>
	 * The SOAP connection for WebSphere will use trust and possibly keys if a key
	 * ring is the type of key store being used.
	 * 
	 * @param s
	 *            containing password of store containing the keys for the SOAP
	 *            connection.
	 */
	public void setKeysStorePwd(String s) {
		keysStorePwd = s;
	}

	/**
	 * Method getWasHost: gets the hostname of the WebSphere server.
	 * 
	 * @return hostname of WebSphere server.
	 */
	public String getWasHost() {
		return wasHost;
	}

	/**
	 * Method setWasHost: sets the hostname of the WebSphere server.
	 * 
	 * @param s
	 *            containing the hostname of the WebSphere server.
	 */
	public void setWasHost(String s) {
		wasHost = s;
	}

	/**
	 * Method getConnType: gets the connection type.
	 * 
	 * @return the connection type.
	 */
	public String getConnType() {
		return connType;
	}

	/**
	 * Method setConnType: sets the connection type.
	 * 
	 * @param s
	 *            the connection type.
	 */
	public void setConnType(String s) {
		connType = s;
	}

	/**
	 * Method getProfilePath: gets the profile path.
	 * 
	 * @return the profile path.
	 */
	public String getProfilePath() {
		return profilePath;
	}

	/**
	 * Method setProfilePath: sets the profile path.
	 * 
	 * @param s
	 *            the profile path.
	 */
	public void setProfilePath(String s) {
		profilePath = s;
	}

	/**
	 * Method getBootStrapPort: gets the bootstrap port.
	 * 
	 * @return the bootstrap port.
	 */
	public String getBootStrapPort() {
		return bootStrapPort;
	}

	/**
	 * Method setBootStrapPort: sets the bootstrap port.
	 * 
	 * @param s
	 *            the bootstrap port.
	 */
	public void setBootStrapPort(String s) {
		bootStrapPort = s;
	}

	/**
	 * Method getCellName: gets the cell name.
	 * 
	 * @return the cell name.
	 */
	public String getCellName() {
		return cellName;
	}

	/**
	 * Method setCellName: sets the cell name.
	 * 
	 * @param s
	 *            the cell name.
	 */
	public void setCellName(String s) {
		cellName = s;
	}

	/**
	 * These start as "" so the length checks in getAdminProperties pass when no keystore is used.
	 * Setting them to null makes those checks throw when security is on.
	 */
	private String keysStore = "";
	private String keysStorePwd = "";
	/**
	 * These start null. wasHost and connType must be set before getAdminProperties.
	 */
	private String profilePath;
	private String cellName;
	private String wasHost;
	private String connType;
}
