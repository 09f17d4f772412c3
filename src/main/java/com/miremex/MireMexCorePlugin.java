/*
 * OSGi plug-in class whose constructor records itself as the default instance. Stop clears that
 * instance, so getDefault returns null after the bundle stops.
 */
package com.miremex;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class MireMexCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.miremex.core"; //$NON-NLS-1$
	
	private static MireMexCorePlugin defaultInstance;
	
	public MireMexCorePlugin() {
		defaultInstance = this;
	}
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault no longer returns this instance.
		defaultInstance = null;
		super.stop(context);
	}
	
	public static MireMexCorePlugin getDefault() {
	    return defaultInstance;
	}

}
