/*
 * Keeps a static reference to the running plug-in instance, set when the bundle starts and cleared
 * when it stops, and logs both events. Other code reaches the instance through getDefault, which
 * only returns it between start and stop.
 */
package com.ibm.tspm.filenet.service.ui;

import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends Plugin {
    
    public static final String PLUGIN_ID = "com.ibm.tspm.filenet.service.ui";
    
    /**
     * Shared singleton slot, written only by start and stop.
     */
    private static Activator plugin;

    public static final Logger log = Logger.getLogger(Activator.class.getName());

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        log.info("Activator for com.ibm.tspm.filenet.service.ui started");
        super.start(context);
        plugin = this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        log.info("Activator for com.ibm.tspm.filenet.service.ui stopped");
        // The reference is cleared before the superclass shuts down, so getDefault stops handing
        // out an instance that is being stopped.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns null before start has run and after stop.
     */
    public static Activator getDefault() {
        return plugin;
    }

}
