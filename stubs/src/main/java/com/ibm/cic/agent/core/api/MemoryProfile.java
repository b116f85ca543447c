/*
 * Stand-in for the installer framework's profile implementation: keeps the install location
 * and the user data in memory (the installer is not rebuilt).
 */
package com.ibm.cic.agent.core.api;

import java.util.Map;
import java.util.TreeMap;

/**
 * A profile held in memory.
 */
public class MemoryProfile implements IProfile {

	private final String installLocation;
	private final Map<String, String> userData = new TreeMap<String, String>();

	/**
	 * @param installLocation the profile's install location
	 */
	public MemoryProfile(String installLocation) {
		this.installLocation = installLocation;
	}

	@Override
	public String getUserData(String key) {
		return userData.get(key);
	}

	@Override
	public void setUserData(String key, String value) {
		userData.put(key, value);
	}

	@Override
	public String getInstallLocation() {
		return installLocation;
	}

	/** @return all user data, sorted by key */
	public Map<String, String> getUserData() {
		return userData;
	}
}
