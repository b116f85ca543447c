/*
 * Finds XACML resource target providers through the Eclipse extension registry and serves one per
 * service type. The private constructor reads every extension of the xacmlResourceTargetProvider
 * point once and fills providerMap. It creates one entry per configuration element and keys it by
 * that element's serviceTypeExtensionId attribute. getResourceTargetProvider then answers from
 * this map. Registry changes made after the first getInstance call are not seen.
 */
package com.ibm.tspm.filenet.policy.authz;

import com.ibm.tspm.filenet.policy.authz.core.api.IAuthzResourceTargetProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Extensions of the impl extension have to declare what service type they support.
 */
public class XACMLTargetProviderUtil {
	private static final Logger log = Logger.getLogger(XACMLTargetProviderUtil.class.getName());
	
	private static XACMLTargetProviderUtil instance = null;
	/**
	 * Keyed by serviceTypeExtensionId only. Two service types that share an extension id but
	 * differ in plugin id map to the same slot.
	 */
	private Map<String,XacmlTargetProviderEntry> providerMap;
	
    /**
     * Implementation provider descriptor object.
     */
	private class XacmlTargetProviderEntry {
	    private static final String XacmlTargetProviderEntry_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	    
		/**
		 * Attribute names read from each configuration element. IMPL names the attribute whose
		 * class createExecutableExtension instantiates.
		 */
		public static final String SERVICE_TYPE_PLUGIN_ID = "serviceTypePluginId";
		public static final String SERVICE_TYPE_EXTENSION_ID = "serviceTypeExtensionId";
		public static final String IMPL = "impl";
		
		public IAuthzResourceTargetProvider impl;
		
		public IAuthzResourceTargetProvider getImpl() {
			return impl;
		}
		public void setImpl(IAuthzResourceTargetProvider impl) {
			this.impl = impl;
		}
		public void setProviderPluginId(String providerPluginId) {
			this.providerPluginId = providerPluginId;
		}
		public void setProviderExtensionId(String providerExtensionId) {
			this.providerExtensionId = providerExtensionId;
		}
	
		public void setServiceTypePluginId(String serviceTypePluginId) {
			this.serviceTypePluginId = serviceTypePluginId;
		}
	
		public void setServiceTypeExtensionId(String serviceTypeExtensionId) {
			this.serviceTypeExtensionId = serviceTypeExtensionId;
		}
	
		private String providerPluginId=null;
		private String providerExtensionId=null;
		private String serviceTypePluginId=null;
		private String serviceTypeExtensionId=null;
				
		protected XacmlTargetProviderEntry() {}
		
		public String getProviderPluginId() {
			return providerPluginId;
		}
		public String getProviderExtensionId() {
			return providerExtensionId;
		}
		public String getServiceTypePluginId() {
			return serviceTypePluginId;
		}
		public String getServiceTypeExtensionId() {
			return serviceTypeExtensionId;
		}
	}
	
	/**
	 * The map is fully loaded before the instance is stored, so every caller of getInstance sees
	 * the finished lookup table.
	 */
	private XACMLTargetProviderUtil() {
		providerMap = new HashMap<String,XacmlTargetProviderEntry>();		
		loadTargetProviderEntries();
	}

	/**
	 * The first call builds the instance and does the registry scan; each later call returns that
	 * same instance.
	 */
	public static XACMLTargetProviderUtil getInstance() {
        if (instance==null)
        	instance = new XACMLTargetProviderUtil();
		return instance;		
	}
    /**
     * Returns the XACML resource target provider extension (IAuthzResourceTargetProvider) implementation for the specified targeted
     * service type
     * 
     * @param serviceTypeId
     * @return the registered provider, or null if none is registered for the service type
     */
    public IAuthzResourceTargetProvider getResourceTargetProvider(String serviceTypeId) {    	
    	// An element without a serviceTypeExtensionId attribute is stored under a null key, so a
    	// null serviceTypeId can still find a provider.
    	XacmlTargetProviderEntry xtpe = providerMap.get(serviceTypeId);
    	IAuthzResourceTargetProvider providerToReturn = null;
    	
    	if (xtpe!=null)
    		providerToReturn = xtpe.impl;
    	
    	return providerToReturn;    	
    }
    /**
     * Populates the resource targeting map
     */
	private void loadTargetProviderEntries() {		
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		IExtensionPoint point =     registry.getExtensionPoint("com.ibm.tspm.filenet.policy.authz.core.xacmlResourceTargetProvider");
		
		if (log.isLoggable(Level.FINE)) {
			log.fine("Extension point["+point.getUniqueIdentifier()+"] has ["+point.getExtensions().length+"] extensions");
		}
		
		// Clearing first makes a repeated load replace the entries rather than add to them.
		providerMap.clear();
		for(IExtension extension : point.getExtensions()) {
			loadTargetProviderEntry(extension, point);
		}		
	}

	private void loadTargetProviderEntry(IExtension extension, IExtensionPoint point) {
		// Each configuration element becomes its own entry, so one extension can register
		// providers for several service types.
		for(IConfigurationElement element : extension.getConfigurationElements()) {
			XacmlTargetProviderEntry xtpe = new XacmlTargetProviderEntry();
			xtpe.setProviderExtensionId(element.getDeclaringExtension().getUniqueIdentifier());
			xtpe.setProviderPluginId(element.getDeclaringExtension().getNamespaceIdentifier());
			xtpe.setServiceTypePluginId(element.getAttribute(XacmlTargetProviderEntry.SERVICE_TYPE_PLUGIN_ID));
			xtpe.setServiceTypeExtensionId(element.getAttribute(XacmlTargetProviderEntry.SERVICE_TYPE_EXTENSION_ID));
			try {
				// A class that does not implement IAuthzResourceTargetProvider fails the cast with
				// a ClassCastException, which the generic Exception branch catches.
				xtpe.setImpl((IAuthzResourceTargetProvider)element.createExecutableExtension(XacmlTargetProviderEntry.IMPL));
			} catch (CoreException e) {
				// TODO Externalize the strings
				log.log(Level.SEVERE,"CoreException while loading extensions",e);
				// Skipping the put leaves that service type unmapped, so getResourceTargetProvider
				// returns null for it instead of an entry without an impl.
				continue;
			} catch (Exception e) {
				// TODO Externalize the strings
				log.log(Level.SEVERE,"Exception while loading extensions",e);
				continue;
			}
			
			if (log.isLoggable(Level.FINE)) {
				log.fine("Found xacml target resource provider ["
					+xtpe+"] that extends extension point["
					+point.getUniqueIdentifier()+"]");
			}
			// put keeps only the last element seen for a key. If two extensions declare
			// serviceTypeExtensionId "x", the one iterated later wins.
			providerMap.put(xtpe.getServiceTypeExtensionId(), xtpe);			
		}		
	}

}
