/*
 * Stand-in for the vendor XACML engine (not available): the version of a policy set.
 */
package com.ibm.sec.authz.xacml.policy;

/**
 * An XACML version: numbers separated by dots, e.g. 20090131.235959123.
 */
public class Version {

	private final String version;

	/**
	 * @param version the version text
	 * @throws IllegalArgumentException when it is not numbers separated by dots
	 */
	public Version(String version) {
		if (version == null || !version.matches("(\\d+\\.)*\\d+")) {
			throw new IllegalArgumentException("Not an XACML version: " + version);
		}
		this.version = version;
	}

	@Override
	public String toString() {
		return version;
	}
}
