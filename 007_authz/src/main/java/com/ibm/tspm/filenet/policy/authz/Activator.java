/*
 * Bundle lifecycle hook that keeps the running plugin instance in a static field for getDefault:
 * start sets it after the superclass start and logs activation, and stop clears it before the
 * superclass stop.
 */
package com.ibm.tspm.filenet.policy.authz;

import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin {

	private static final String Activator_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
	private static final String Activator_java_copyright = "Licensed Materials - Property of Examplesoft\n" + "5724-S24\n"
			+ "(C) Copyright Examplesoft 2008. All Rights Reserved.\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or " + "disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Examplesoft.\n"; //$NON-NLS-1$

	private static final Logger log = Logger.getLogger(Activator.class.getName());

	/**
	 * The factory copies this id and EXTENSION_ID onto every policy value object that
	 * createPolicy(Map) builds.
	 */
	public static final String PLUGIN_ID = "com.ibm.tspm.filenet.policy.authz";
	public static final String EXTENSION_ID = "com.ibm.tspm.filenet.policy.authz.xacml";

	// The shared instance
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start returns, so getDefault still gives null if the superclass
		// start throws.
		plugin = this;
		log.info("Plugin '" + PLUGIN_ID + "' activating");
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns null before start and after stop.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
