/*
 * Eclipse runtime activator that keeps the live instance in a static field, set on construction
 * and returned by getDefault, so non-plugin code can reach it.
 */
package com.miremex;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class MireMexOM8ImplPlugin extends Plugin {
    public final static String PLUGIN_ID = "com.miremex.objectmodel8impl";

    private static MireMexOM8ImplPlugin instance;

    public MireMexOM8ImplPlugin() {
        super();
        instance = this;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before delegating, so getDefault returns null after stop until another instance
        // is constructed.
        instance = null;
        super.stop(context);
    }

    public static MireMexOM8ImplPlugin getDefault() {
        return instance;
    }
}
