package com.ibm.tspm.filenet.serviceregistry;

import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.tspm.filenet.serviceregistry";

	// The shared instance
	private static Activator plugin;
	
	// Logger
	public final static Logger log		= Logger.getLogger(Activator.class.getName());
	
	/**
	 * The constructor
	 */
	public Activator() {
	}

	public void start(BundleContext context) throws Exception {
		
		log.info("Activator for " + PLUGIN_ID + " started");
		
		// The base plug-in is started before the shared instance is published, so getDefault never
		// returns an instance whose start has not finished.
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		
		log.info("Activator for " + PLUGIN_ID + " stopped");
		
		// The shared instance is cleared before the base plug-in stops, so getDefault yields null
		// while shutdown is in progress.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		// Null before start has run and again once stop has begun.
		return plugin;
	}

}
