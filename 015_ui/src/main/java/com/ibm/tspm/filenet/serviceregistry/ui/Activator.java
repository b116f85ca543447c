/*
 * Bundle activator that logs when the bundle starts and stops and keeps the running instance in a
 * static field, which getDefault hands out. The field is set only after the superclass start
 * succeeds and is cleared before the superclass stop, so getDefault returns null before start and
 * after stop.
 */
package com.ibm.tspm.filenet.serviceregistry.ui;

import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator for the com.ibm.tspm.filenet.serviceregistry.ui bundle.
 */
public class Activator extends Plugin {

    public static final String PLUGIN_ID = "com.ibm.tspm.filenet.serviceregistry.ui";

    /**
     * Written only by start and stop; getDefault reads it without synchronization.
     */
    private static Activator plugin;

    public static final Logger log = Logger.getLogger(Activator.class.getName());

    /**
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        log.info("Activator for com.ibm.tspm.filenet.serviceregistry.ui started");
        super.start(context);
        plugin = this;

    }

    /**
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        log.info("Activator for com.ibm.tspm.filenet.serviceregistry.ui stopped");
        plugin = null;
        super.stop(context);

    }

    /**
     * Returns the shared instance.
     */
    public static Activator getDefault() {
        return plugin;
    }
}
