package com.ibm.tspm.filenet.serviceregistry;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.plugins.api.registry.IServiceDefinitionRegistryFactory;
import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;
import com.ibm.tspm.datamodel.vo.impl.RegistryVOFactory;
import com.ibm.tspm.datamodel.vo.impl.ServiceDefinitionRegistryVO;

import java.util.Map;
import java.util.logging.Logger;

/**
 * The ServiceDefinitionRegistryFactory implementation for the IBM FileNet service registry
 */

public class FilenetServiceDefinitionRegistryFactory implements
		IServiceDefinitionRegistryFactory {

    public final static Logger log = Logger.getLogger(FilenetServiceDefinitionRegistryFactory.class.getName()); 

	public FilenetServiceDefinitionRegistryFactory() {
		super();
	}

	/**
	 * Interface for creating ServiceDefinitionRegistry.  Implementation will be called 
	 * when a service definition registry is created.
	 */
	public ServiceDefinitionRegistryVO createServiceDefinitionRegistry(Map attrs) {
		
		// The caller's map is attached as the registry's attributes without any checks.
		log.info("Creating Service Definition Registry");

		// Create service definition registry VO
		IServiceDefinitionRegistryVO outReg = RegistryVOFactory.createServiceDefinitionRegistryVO(null, null, FilenetUIConstants.FILENET_REGISTRY_TYPE);

        // Set attributes
        outReg.setAttrs(attrs);
		// The registry ID and base plug-in ID are the same string. The extension ID resolves to
		// "com.ibm.tspm.filenet.serviceregistry.FilenetAdministration".
		outReg.setPluginId(FilenetUIConstants.FILENET_REGISTRY_BASE_PLUGIN_ID);
		outReg.setExtensionId(FilenetUIConstants.FILENET_REGISTRY_CENTRAL_ADMIN_EXTENSION_ID);
		outReg.setId(FilenetUIConstants.FILENET_REGISTRY_ID);

		// The cast throws ClassCastException if the factory returns a different
		// IServiceDefinitionRegistryVO implementation.
		return (ServiceDefinitionRegistryVO) outReg;
		
	}

	/**
	 * Interface for deleting ServiceDefinitionRegistry.  Implementation will be called 
	 * when a service definition registry is deleted.
	 */
	public void deleteServiceDefinitionRegistry(IServiceDefinitionRegistryVO reg)
		throws TSPMException {
		// Apart from logging, this leaves reg untouched and never throws.
		log.info("Deleting Service Definition Registry");

		// Nothing to delete
	}

	/**
	 * Interface for modifying ServiceDefinitionRegistry.  Implementation will be called 
	 * when a service definition registry is modified.  The Map and ServiceDefinitionRegistryVO
	 * will contain data entered from the Modify UI panels.
	 */
	public IServiceDefinitionRegistryVO modifyServiceDefinitionRegistry(IServiceDefinitionRegistryVO reg, Map attrs)
		throws TSPMException {
		// Submitted keys overwrite existing ones and keys absent from attrs are kept. A null attrs
		// makes putAll throw NullPointerException.
		log.info("Modifying Service Definition Registry");

		// Set data submitted from Modify UI pages
		reg.getAttrs().putAll(attrs);

		// Return the entire object, not just the changes.
		return reg;

	}

}
