/*
 * Maps each service type extension ID to an action provider object declared on the
 * authzActionProvider extension point of the Eclipse extension registry. The first call to
 * getInstance builds the singleton, whose constructor reads the registry once. Each configuration
 * element of each extension becomes an entry holding four IDs and an instance of the class named
 * by its impl attribute. getActionProvider then answers lookups from that map, and nothing rereads
 * the registry afterwards.
 */
package com.ibm.tspm.filenet.policy.authz.core;

import com.ibm.tspm.filenet.policy.authz.core.api.IAuthzActionProvider;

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
 * This utility class provides a mapping between the registered action provider
 * and the service type.
 */
public 
class AuthzActionProviderUtil 
{
	
	/** Logger */
    private static final Logger log = Logger.getLogger( AuthzActionProviderUtil.class.getName() );
	    
	/**
	 * Built on the first getInstance call and then reused, so the registry is read only once for
	 * the lifetime of the class.
	 */
	private static AuthzActionProviderUtil instance = null;	
	
	/**
	 * The key is the element's serviceTypeExtensionId attribute; a later element with the same
	 * value replaces the earlier entry.
	 */
	private Map<String, AuthzActionProviderEntry> providerMap;
	
	private AuthzActionProviderUtil() {
		providerMap = new HashMap<String, AuthzActionProviderEntry>();
		// Because loading runs here, the extension registry and this extension point must already
		// be available when getInstance is first called.
		loadTargetProviderEntries();
	}
	
	public static AuthzActionProviderUtil getInstance() {
		if ( instance == null ) {
			instance = new AuthzActionProviderUtil();
		}
		return instance;
	}
		
	/**
	 * Returns the same provider object created at load time on every call, or null when no loaded
	 * element declared this service type ID. A null argument matches an element that had no
	 * serviceTypeExtensionId attribute, since HashMap accepts a null key.
	 */
	public IAuthzActionProvider getActionProvider( String serviceTypeId )
	{
		AuthzActionProviderEntry entry = providerMap.get( serviceTypeId );
		IAuthzActionProvider providerToReturn = null;
		if ( entry != null ) {
			providerToReturn = entry.getImpl();
		}
		return providerToReturn;
	}
	
	private void loadTargetProviderEntries() {
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		IExtensionPoint point = registry
				.getExtensionPoint( "com.ibm.tspm.filenet.policy.authz.core.authzActionProvider" ); //$NON-NLS-1$
		if ( log.isLoggable( Level.FINE ) ) {
			log.fine( "Extension point[" + point.getUniqueIdentifier() + "] has [" + point.getExtensions().length //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					+ "] extensions" ); //$NON-NLS-1$
		}
		// The map is emptied first, so it holds only the entries found in this pass.
		providerMap.clear();
		IExtension[] extensions = point.getExtensions();
		for ( IExtension extension : extensions ) {
			loadTargetProviderEntry( extension, point );
		}
	}
	
	private void loadTargetProviderEntry( IExtension extension, IExtensionPoint point ) {
		// One extension may contribute several elements, and each one becomes a separate entry.
		for ( IConfigurationElement element : extension.getConfigurationElements() ) {			
			AuthzActionProviderEntry entry = new AuthzActionProviderEntry();
			// The provider IDs come from the declaring extension, while the service type IDs come
			// from attributes on the element itself.
			entry.setProviderExtensionId( element.getDeclaringExtension().getUniqueIdentifier() );
			entry.setProviderPluginId( element.getDeclaringExtension().getNamespaceIdentifier() );
			entry.setServiceTypePluginId( element.getAttribute( AuthzActionProviderEntry.SERVICE_TYPE_PLUGIN_ID ) );
			entry.setServiceTypeExtensionId( element.getAttribute( AuthzActionProviderEntry.SERVICE_TYPE_EXTENSION_ID ) );
			try {
				// The registry instantiates the class named by the impl attribute. A class that
				// does not implement IAuthzActionProvider fails the cast and is caught by the
				// general handler below.
				entry.setImpl( ( IAuthzActionProvider )element.createExecutableExtension( AuthzActionProviderEntry.IMPL ) );
			} 
			catch ( CoreException e ) {
	            log.log( Level.SEVERE, "CoreException while loading extensions", e ); //$NON-NLS-1$
				// A failed element is logged and skipped without being stored, and the remaining
				// elements still load.
				continue;	
			}
			catch ( Exception e ) {
	            log.log( Level.SEVERE, "Exception while loading extensions", e ); //$NON-NLS-1$
				continue;	
			}
			if ( log.isLoggable( Level.FINE ) ) {
				log.fine( "Found authorization action provider [" + entry.toString() //$NON-NLS-1$
						+ "] that extends extension point[" //$NON-NLS-1$
						+ point.getUniqueIdentifier() + "]" ); //$NON-NLS-1$
			}
			providerMap.put( entry.getServiceTypeExtensionId(), entry );
		}		
	}
		
    /**
     * Holds one configuration element's IDs together with its instantiated provider, as built by
     * loadTargetProviderEntry.
     */
    private 
    class AuthzActionProviderEntry 
    {
        private static final String AuthzActionProviderEntry_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
        private static final String AuthzActionProviderEntry_java_copyright = "Licensed Materials - Property of Sample Vendor\n5724-S24\n(C) Copyright Sample Vendor 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n"; //$NON-NLS-1$
    
		/**
		 * These three constants are the attribute names read from each configuration element.
		 */
		public static final String SERVICE_TYPE_PLUGIN_ID = "serviceTypePluginId"; //$NON-NLS-1$
		
		public static final String SERVICE_TYPE_EXTENSION_ID = "serviceTypeExtensionId"; //$NON-NLS-1$
		
		public static final String IMPL = "impl"; //$NON-NLS-1$
		
		//The implementation extension
		public IAuthzActionProvider getImpl() {
			return impl;
		}
    	
		public void setImpl(IAuthzActionProvider impl) {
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

		/**
		 * Public in addition to its accessor, and filled only after instantiation succeeds.
		 */
		public IAuthzActionProvider impl;
    	
    	//ID of the plugin that contains the implementation of the provider
		private String providerPluginId = null;

		//ID of the extension that contains the provider of the implementation
		private String providerExtensionId = null;
		
		//ID of the plugin that contains the type of the service
		private String serviceTypePluginId = null;
		
		//ID of the extension that contains the type of the service
		private String serviceTypeExtensionId = null;
		
		protected AuthzActionProviderEntry() {
		}
		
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
	
}
