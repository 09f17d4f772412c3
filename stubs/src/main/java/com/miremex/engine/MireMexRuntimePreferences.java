// Stand-in for the simulation runtime's MireMexRuntimePreferences: the supertypes and members this plug-in uses.
package com.miremex.engine;

public class MireMexRuntimePreferences {
	/** Appended to the names of the system properties that the runtime reads. */
	public static final String SYSTEM_PROP_SUFFIX_XJAL = "_xjal";

	/** Name of the system property with the folder of the built-in map tile cache. */
	public static final String BUILT_IN_TILE_CACHE_PATH = "builtInTileCachePath";
}
