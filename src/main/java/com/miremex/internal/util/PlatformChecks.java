/*
 * Answers questions about the running environment and performs small platform actions. OS,
 * architecture and Mac processor queries delegate to SharedUtils and compare against the enum
 * constants held here. isUnderEclipse tells an installed build from a run inside Eclipse by
 * looking for a jar in the core bundle, and FeatureFlag, ChromiumPaths and isInEclipse depend on
 * it. The other helpers open or reveal paths in the system file browser, show or hide workbench
 * views, and build paths to bundle content and the running JVM's tools.
 */
package com.miremex.internal.util;

import com.miremex.MireMexCorePlugin;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.util.ErrorHandlingUtils;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

public final class PlatformChecks extends UtilBase {
	public static final boolean isStandalone = false;

	public static final boolean isDevelopment = true;

	public static final String decodedString = new EncodedString(new long[] { -9173639162512134820L, 3008566646401110678L }).toString();

	public static final SharedUtils.OperatingSystem osWindows = SharedUtils.OperatingSystem.WINDOWS;

	public static final SharedUtils.OperatingSystem osMacOs = SharedUtils.OperatingSystem.MACOSX;

	public static final SharedUtils.OperatingSystem osLinux = SharedUtils.OperatingSystem.LINUX;

	public static final SharedUtils.ProcessorArchitecture arch32Bit = SharedUtils.ProcessorArchitecture.ARCH_32;

	public static final SharedUtils.ProcessorArchitecture arch64Bit = SharedUtils.ProcessorArchitecture.ARCH_64;

	public static final SharedUtils.MacProcessor macIntel = SharedUtils.MacProcessor.INTEL;

	public static final SharedUtils.MacProcessor macArm = SharedUtils.MacProcessor.ARM;

	/**
	 * Throwing here blocks instantiation even through reflection, since the class holds only
	 * static members.
	 */
	private PlatformChecks() {
		throw new UnsupportedOperationException();
	}

	public static final SharedUtils.OperatingSystem getOS() {
		return SharedUtils.getOS();
	}

	public static final boolean isWindows() {
		return getOS() == osWindows;
	}

	public static final boolean isLinux() {
		return getOS() == osLinux;
	}

	public static final boolean isMacOs() {
		return getOS() == osMacOs;
	}

	public static final boolean isMacArm() {
		return getMacProcessor() == macArm;
	}

	public static final boolean isMacIntel() {
		return getMacProcessor() == macIntel;
	}

	public static SharedUtils.ProcessorArchitecture getArch() {
		return SharedUtils.getArch();
	}

	public static final SharedUtils.MacProcessor getMacProcessor() {
		return SharedUtils.getMacProcessor();
	}

	public static boolean isWindowsOrMac() {
		return isWindows() || isMacOs();
	}

	/**
	 * Only Windows and macOS are handled; on Linux the call does nothing, and launch failures are
	 * logged.
	 */
	public static void openInExplorer(String path) {
		switch (getOS()) {
			case WINDOWS:
				try {
					Runtime.getRuntime().exec(
							new String[] { "explorer.exe", path });
				} catch (IOException e) {
					ErrorHandlingUtils.log(e);
				}
				break;
			case MACOSX:
				try {
					Runtime.getRuntime().exec(new String[] { "open", path });
				} catch (IOException e) {
					ErrorHandlingUtils.log(e);
				}
				break;
		}
	}

	public static void revealInExplorer(String path) {
		switch (getOS()) {
			case WINDOWS:
				try {
					// With /select, Explorer opens the containing folder with the item selected,
					// like open -R on macOS below.
					Runtime.getRuntime().exec(
							new String[] { "explorer.exe", "/select,", path });
				} catch (IOException e) {
					ErrorHandlingUtils.log(e);
				}
				break;
			case MACOSX:
				try {
					Runtime.getRuntime().exec(new String[] { "open", "-R", path });
				} catch (IOException e) {
					ErrorHandlingUtils.log(e);
				}
				break;
		}
	}

	public static void showView(String id) {
		try {
			// If there is no active window, the chained call throws, and the catch logs the
			// exception.
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// Views that are already open are left alone, so they keep their current state.
			if (activePage != null && activePage.findView(id) == null) {
				activePage.showView(id, null, IWorkbenchPage.VIEW_VISIBLE);
			}
		} catch (Exception e) {
			ErrorHandlingUtils.log(e);
		}
	}

	public static void hideView(String id) {
		try {
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			if (activePage != null) {
				IViewPart view = activePage.findView(id);
				if (view != null) {
					activePage.hideView(view);
				}
			}
		} catch (Exception e) {
			ErrorHandlingUtils.log(e);
		}
	}

	/**
	 * Each feature has two flags: the first must be true, and the second, when false, limits the
	 * feature to runs under Eclipse.
	 */
	public enum FeatureFlag {
		CTRL_CLICK_NAVIGATION(true, true),
		QUICK_OUTLINE_VIEW(true, true),
		HISTORY_NAVIGATION(true, false),
		TYPE_CALL_REFERENCE_COMMANDS(true, true),
		CLASS_CODE_EDITOR(true, false),
		FAVORITE_PANEL(true, true),
		MODEL_FOLDERS(true, true),
		OPEN_TYPE(true, true),
		OPEN_TYPE_AAC(true, false);

		final boolean enabledByDefault;
		final boolean enabledInDev;

		FeatureFlag(boolean enabledByDefault, boolean enabledInDev) {
			this.enabledByDefault = enabledByDefault;
			this.enabledInDev = enabledInDev;
		}

		/**
		 * For example, HISTORY_NAVIGATION (true, false) is available only while isUnderEclipse
		 * returns true, whereas OPEN_TYPE (true, true) is always available; such calls may repeat
		 * the bundle lookup.
		 */
		public boolean isAvailable() {
			return enabledByDefault && (enabledInDev || isUnderEclipse());
		}
	}

	/**
	 * Two nulls count as equal, and a null against a non-null does not.
	 */
	public static boolean equalsNullSafe(Object a, Object b) {
		return (a != null) ?
				a.equals(b) :
				(b == null);
	}

	/**
	 * Resolves the classes folder inside the core bundle to a canonical path with forward slashes;
	 * lookup and I/O failures propagate unchecked.
	 */
	public static String getClassesDirectory() {
		File bundleFile;
		try {
			bundleFile = FileLocator.getBundleFile(MireMexCorePlugin.getDefault().getBundle());
			File classesFile = new File(bundleFile, "classes");
			return classesFile.getCanonicalPath().replace('\\', '/');
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Resolved the same way as getClassesDirectory; the jar's existence is not checked.
	 */
	public static String getCoreJarPath() {
		File bundleFile;
		try {
			bundleFile = FileLocator.getBundleFile(MireMexCorePlugin.getDefault().getBundle());
			File jarFile = new File(bundleFile, "com.miremex.core8.jar");
			return jarFile.getCanonicalPath().replace('\\', '/');
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public static String getJavaExecutablePath() {
		// No .exe suffix is added, so on Windows this names the launcher without its extension.
		return System.getProperty("java.home") + "/bin/java";
	}

	public static String getJavadocExecutablePath() {
		return System.getProperty("java.home") + "/bin/javadoc";
	}

	/**
	 * An installed build is recognised by com.miremex.ms.jar inside the core bundle, and its
	 * absence means running from Eclipse. If the bundle cannot be found, true is assumed. The
	 * result is not cached, so every call repeats the lookup.
	 */
	public static boolean isUnderEclipse() {
		try {
			Bundle bundle = Platform.getBundle("com.miremex.core8");
			// Turns a missing bundle into an exception, so the catch below reports it and returns
			// true.
			Objects.requireNonNull(bundle);

			return FileLocator.find(bundle, new Path("com.miremex.ms.jar"), null) == null;
		} catch (Exception e) {
			new Exception(
					"Couldn't find out whether we are under Eclipse or not " +
							"(i.e. under installed build), assuming 'Under Eclipse'." +
							" Most likely we are executing unit tests.", e).printStackTrace(System.out);

			return true;
		}
	}

	public static boolean isLibraryDeveloperMode() {
		return MireMexPreferences.getPreferenceStore().getBoolean("LibraryDeveloperMode");
	}

	public static boolean isInEclipse() {
		return isUnderEclipse();
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast throws the original throwable unchanged.
		throw (T) thrown;
	}
}
