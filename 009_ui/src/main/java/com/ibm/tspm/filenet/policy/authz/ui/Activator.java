package com.ibm.tspm.filenet.policy.authz.ui;

import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */

public class Activator extends Plugin
{
    // The source code ID and copyright. Do not edit these - they are maintained by SCCS tools!
    private static final String Activator_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    private static final String Activator_java_copyright =

        "Licensed Materials - Property of IBM" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "5724-S24" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "(C) Copyright IBM Corporation 2008. All Rights Reserved." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
        "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n"; //$NON-NLS-1$ //$NON-NLS-2$

    // The logger for this file
    private static final Logger log = Logger
            .getLogger(Activator.class.getName());

    // Internal variable representing the plugin. Returned to users thru
    // the Activator.getDefault() routine.
    private static Activator plugin;

    // The plug-in ID
    public static final String PLUGIN_ID = "com.ibm.tspm.filenet.policy.authz.ui";

    /**
     * The constructor
     */
    public Activator()
    {
        // set this plugin instance for later retrieval if the activator routine
        // is not called.
        plugin = this;
    }

    /**
     * (non-Javadoc)
     * 
     * @see
     *      org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext
     *      )
     */
    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        log.info("Plugin '" + PLUGIN_ID + "' activating");
    }

    /**
     * (non-Javadoc)
     * 
     * @see
     *      org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext
     *      )
     */
    @Override
    public void stop(BundleContext context) throws Exception
    {
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance.
     * 
     * @return the shared instance
     */
    public static Activator getDefault()
    {
        return plugin;
    }
}
