/*
 * Stand-in for the vendor XACML engine (not available): makes engine
 * configurations. Every configuration keeps its policy sets in memory, whatever
 * repository the properties name.
 */
package com.ibm.sec.authz.xacml.config;

import java.util.Properties;

/**
 * Makes named engine configurations.
 */
public class XACMLConfigurationFactory {

	private static final XACMLConfigurationFactory FACTORY = new XACMLConfigurationFactory();

	private XACMLConfigurationFactory() {
	}

	/** @return the factory */
	public static XACMLConfigurationFactory getFactory() {
		return FACTORY;
	}

	/**
	 * @param name the configuration's name (several may share one)
	 * @param props the configuration's properties
	 * @return a new configuration with no policy sets
	 */
	public IXACMLConfiguration newConfiguration(String name, Properties props) {
		return new MemoryConfiguration(name, props);
	}
}
