/*
 * Static checks of the running installation: the operating system through PlatformHelper, and two
 * install layouts read from the Eclipse platform's install location and bundle registry.
 */
package com.miremex.internal.util;

import java.io.File;

import org.eclipse.core.runtime.Platform;

/**
 * The kind of installation the IDE runs from.
 */
public class Environment {

	public static boolean isMacOS() {
		return PlatformHelper.getOsType() == PlatformHelper.OS_MAC;
	}

	/**
	 * The examples are kept outside the installation, which points at them with
	 * links/examples.link.
	 */
	public static boolean isLinkedExamplesInstall() {
		// Only the file's existence counts; its content is not read.
		return new File(Platform.getInstallLocation().getURL().getFile(), "links/examples.link").exists();
	}

	/**
	 * The third-party libraries, the AI connector among them, come in a bundle of their own.
	 */
	public static boolean isBundledLibrariesInstall() {
		return Platform.getBundle("com.miremex.third_party_libraries") != null;
	}
}
