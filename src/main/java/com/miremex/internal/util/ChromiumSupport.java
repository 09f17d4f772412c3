/*
 * Maps Java charset names to Windows code page numbers and finds a Chromium folder on disk.
 * findChromiumPath tries candidate folders in a fixed order: first the program-data folder from
 * the preference store, then the install directory, then, only when the starter jar is missing, a
 * versioned folder under the dev home directory. The version for that last folder is read from
 * build.properties beside the plugin bundle. A folder is returned only if the Chromium executable
 * exists inside it, and the path always uses forward slashes.
 */
package com.miremex.internal.util;

import com.miremex.MireMexCorePlugin;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.util.ErrorHandlingUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class ChromiumSupport {
	public static final String LIB_FOLDER = "lib";

	// Java charset name -> Windows code page
	private static final Map<String, String> CODE_PAGE_MAP;
	static {
		Map<String, String> m = new HashMap<String, String>();
		m.put("windows-1250", "1250");
		m.put("windows-1251", "1251");

		m.put("windows-1252", "1252");
		// ISO-8859-1 shares the windows-1252 entry, so both charsets yield "1252".
		m.put(StandardCharsets.ISO_8859_1.name(), "1252");

		m.put("windows-1253", "1253");
		m.put("windows-1254", "1254");
		m.put("windows-1255", "1255");
		m.put("windows-1256", "1256");
		m.put("windows-1257", "1257");
		m.put("windows-1258", "1258");
		m.put("x-IBM874", "874");
		m.put("windows-31j", "932");

		m.put("x-mswin-936", "936");
		m.put("x-windows-949", "949");
		m.put("x-windows-950", "950");
		m.put("GB18030", "54936");

		CODE_PAGE_MAP = Collections.unmodifiableMap(m);
	}

	/**
	 * Looks up by the charset's canonical name and returns null for any charset not listed, such
	 * as UTF-8.
	 */
	public static String getCodePage(Charset charset) {
		return CODE_PAGE_MAP.get(charset.name());
	}

	public static Optional<String> findChromiumPath() {
		try {
			String folderName = SharedUtils.getChromiumPackFolderName();

			File chromiumFolder = new File(getProgramDataFolder(), folderName);
			if (!chromiumFolder.exists()) {
				chromiumFolder = new File(getInstallDirectory(), folderName);
			}
			// Each fallback runs only when the folder chosen so far does not exist, so an existing
			// program-data folder always wins over the install directory.
			if (!chromiumFolder.exists() && PlatformHelper.isStarterJarMissing()) {
				// fallback to dev mode ('~\.miremex8dev')
				chromiumFolder = getDevHomeDirectory().resolve(folderName).resolve(readChromiumVersion()).toFile();
			}
			
			// getCanonicalPath also collapses the "/../.." that getInstallDirectory may append.
			String path = chromiumFolder.getCanonicalPath();
			File file = new File(SharedUtils.getChromiumExecutablePath(path));
			if (file.exists()) {
				// convert path to unix separators for windows
				return Optional.of(path.replace(File.separatorChar, '/'));
			}
		} catch (Exception e) {
			// Any failure, including a missing build.properties in the dev fallback, is logged and
			// ends in an empty result instead of an exception.
			ErrorHandlingUtils.log(e);
		}
		return Optional.empty();
	}

	@SneakyThrows
	private static String readChromiumVersion() {
		URL url = FileLocator.find(MireMexCorePlugin.getDefault().getBundle(), new Path("."), null);

		File root = new File(FileLocator.resolve(url).toURI());
		// build.properties is read from the MireMexInstallation folder beside the plugin bundle
		// root.
		File buildPropertiesFile = Paths.get(root + "/..", "MireMexInstallation", "build.properties").toFile();
		Properties props = new Properties();
		try (FileInputStream fis = new FileInputStream(buildPropertiesFile)) {
			props.load(fis);
		}
		// A missing key yields the empty default rather than null.
		return props.getProperty("tools.chromium.version", "");
	}

	public static String getInstallDirectory() {
		String installDir = null;
		URL url = Platform.getInstallLocation().getURL();
		installDir = url.getFile();

		// For this one OS type the install location is moved two directory levels up.
		if (PlatformHelper.getOsType() == 456) {
			installDir += "/../..";
		}
		return installDir;
	}
	
	public static java.nio.file.Path getDevHomeDirectory() {
		return java.nio.file.Paths.get(System.getProperty("user.home"), ".miremex8dev");
	}

	public static String getProgramDataFolder() {
		return MireMexPreferences.getPreferenceStore().getString("ProgramDataFolder");
	}
	
	public enum PlatformType {
		WINDOWS_ALL, WINDOWS_64, WINDOWS_32, LINUX_ALL, LINUX_32, LINUX_64, MACOSX_32, ALL
	}
}
