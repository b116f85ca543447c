package com.ibm.tspm.filenet.serviceregistry;

import com.ibm.tspm.datamodel.plugins.api.registry.IServiceDefinitionRegistryType;

import java.util.Locale;
import java.util.logging.Logger;

/**
 * The ServiceDefinitionRegistryType implementation for the IBM FileNet service registry
 */

public class FilenetServiceDefinitionRegistryType implements IServiceDefinitionRegistryType {

	public final static Logger log = Logger.getLogger(FilenetServiceDefinitionRegistryType.class.getName());
	
	/**
	 * Constructor
	 * 
	 */
	public FilenetServiceDefinitionRegistryType() {
		super();
	}

	/**
	 * Returns the description of the Service Registry
	 * @param loc
	 * @return description
	 */
	public String getDescription(Locale loc) {
		// The locale is ignored, so every locale gets the same English text. getName returns the
		// same string.
		return "IBM FileNet Service Registry";
	}

	/**
	 * Returns the name of the Service Registry
	 * @param loc
	 * @return name
	 */
	public String getName(Locale loc) {
		
		log.info("Getting the name of the service definition registry.");
		
		return "IBM FileNet Service Registry";
	}

	/**
	 * Returns the version of the Service Registry type
	 * @return version
	 */
	public String getVersion() {
		// A fixed version string that does not depend on the plug-in's bundle version.
		return "1.0.0";
	}

}
