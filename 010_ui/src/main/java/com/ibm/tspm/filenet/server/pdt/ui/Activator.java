/*
 * Logs bundle activation and keeps the running instance in a static field, so getDefault returns
 * it between start and stop.
 */
package com.ibm.tspm.filenet.server.pdt.ui;

import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The main Activator for the bundle
 */
public class Activator extends Plugin {
	
	public static final String PLUGIN_ID = "com.ibm.tspm.filenet.server.pdt.ui";
    
	private static final String CLASS_NAME = Activator.class.getName();	
	public static final Logger logger = Logger.getLogger(CLASS_NAME);
	
	private static Activator plugin;

	public void start(BundleContext context) throws Exception {

		logger.info("Plugin '" + PLUGIN_ID + "' activating");
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// The field is cleared before super.stop, so getDefault returns null once shutdown begins.
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
	
}
