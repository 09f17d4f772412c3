package com.miremex.gis;

import org.eclipse.core.runtime.Plugin;

/**
 * Stand-in for the IDE's GIS plug-in activator (that bundle is not in this tree). The launchers
 * read its bundle location, where the built-in map tiles lie under "tiles". When no GIS bundle has
 * started one, getDefault makes an instance whose bundle is the one holding this class.
 */
public class MireMexGISPlugin extends Plugin {

	private static MireMexGISPlugin defaultInstance;

	public MireMexGISPlugin() {
		defaultInstance = this;
	}

	public static synchronized MireMexGISPlugin getDefault() {
		if (defaultInstance == null) {
			new MireMexGISPlugin();
		}
		return defaultInstance;
	}
}
