/*
 * Gives the plugin a lifecycle that records its running instance in a static field. The
 * framework-created constructor sets the field, and start hands the context to the superclass
 * before logging activation. Stop clears the field before the superclass stops, and getDefault
 * returns whatever the field holds at that moment.
 */
package com.ibm.tspm.filenet.policy.authz.core;

import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator.
 */
public class Activator
	extends Plugin {

    private static final String Activator_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    private static final String Activator_java_copyright = "Licensed Materials - Property of Sample Vendor\n5724-S24\n(C) Copyright Sample Vendor 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n"; //$NON-NLS-1$

	/** Logger */
	private static final Logger log = Logger.getLogger( Activator.class
			.getName() );

	/**
	 * Singleton instance.
	 */
	private static Activator plugin;

	/**
	 * Plugin ID.
	 */
	public static final String PLUGIN_ID = "com.ibm.tspm.filenet.policy.authz.core"; //$NON-NLS-1$

	/**
	 * Constructor.
	 */
	public Activator() {
		// Set at construction, so getDefault already returns this instance before start has been
		// called.
		plugin = this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start(BundleContext context)
			throws Exception {
		super
				.start(context);
		log.info("Plugin '" + PLUGIN_ID + "' activating"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stop(BundleContext context)
			throws Exception {
		// Cleared before the superclass stops, so getDefault returns null from the start of
		// shutdown onward.
		plugin = null;
		super
				.stop(context);
	}

	/**
	 * @return singleton instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
