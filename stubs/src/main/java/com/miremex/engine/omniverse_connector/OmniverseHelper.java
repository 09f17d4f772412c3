// Stand-in for the simulation runtime's OmniverseHelper: the supertypes and members this plug-in uses.
package com.miremex.engine.omniverse_connector;

import java.util.regex.Pattern;

public class OmniverseHelper {
	private static final Pattern USD_FILE = Pattern.compile("(?i).+\\.(usd|usda|usdc|usdz)");
	private static final Pattern PRIM_PATH = Pattern.compile("(/[A-Za-z_][A-Za-z0-9_]*)+");

	/**
	 * Whether the path names a USD file; a live session needs the file on an Omniverse server.
	 */
	public static boolean isValidPath(String path, boolean liveSession) {
		String p = path.trim();
		return USD_FILE.matcher(p).matches() && (!liveSession || p.toLowerCase().startsWith("omniverse://"));
	}

	/**
	 * Whether the text is an absolute prim path in a USD stage, e.g. "/World/Agents".
	 */
	public static boolean isValidUsdPath(String path) {
		return PRIM_PATH.matcher(path.trim()).matches();
	}
}
