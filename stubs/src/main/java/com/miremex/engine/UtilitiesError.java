// Stand-in for the simulation runtime's UtilitiesError: the supertypes and members this plug-in uses.
package com.miremex.engine;

public class UtilitiesError {

	/**
	 * An exception with the formatted message, for the caller to throw.
	 */
	public static RuntimeException error(String format, Object... args) {
		return new RuntimeException(String.format(format, args));
	}
}
