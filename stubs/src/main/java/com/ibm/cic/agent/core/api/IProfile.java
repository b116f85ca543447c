/*
 * Stand-in for the installer framework's installation profile (the installer is not rebuilt).
 */
package com.ibm.cic.agent.core.api;

/**
 * An installation profile: its install location and its user data.
 */
public interface IProfile {

	/**
	 * @param key the user data key
	 * @return its value, or null
	 */
	String getUserData(String key);

	/**
	 * Sets a user data value.
	 *
	 * @param key the user data key
	 * @param value its value
	 */
	void setUserData(String key, String value);

	/** @return the profile's install location */
	String getInstallLocation();
}
