/*
 * Locates a Chromium installation on disk and maps Java charsets to Windows code page numbers.
 * findChromiumPath builds candidate folders from three sources: the developer home directory plus
 * the version read from dependencies.env (only under Eclipse), the ProgramDataFolder preference,
 * and the install location. It returns the first folder whose executable exists.
 * readDependencyVersion finds dependencies.env in the directory that holds the core bundle's file.
 */
package com.miremex.internal.util;

import com.miremex.MireMexCorePlugin;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.util.ErrorHandlingUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class ChromiumPaths {
	public static final String libFolder = "lib";

	private static final String dependenciesFile = "dependencies.env";

	private static final String chromiumVersionKey = "CHROMIUM_VERSION";

	/**
	 * Java charset names mapped to Windows code page numbers; ISO-8859-1 shares 1252 with
	 * windows-1252.
	 */
	private static final Map<String, String> codePages;
	static {
		Map<String, String> map = new HashMap<>();

		map.put("windows-1250", "1250");
		map.put("windows-1251", "1251");
		map.put("windows-1252", "1252");
		map.put(StandardCharsets.ISO_8859_1.name(), "1252");
		map.put("windows-1253", "1253");
		map.put("windows-1254", "1254");
		map.put("windows-1255", "1255");
		map.put("windows-1256", "1256");
		map.put("windows-1257", "1257");
		map.put("windows-1258", "1258");
		map.put("x-IBM874", "874");

		map.put("windows-31j", "932");
		map.put("x-mswin-936", "936");
		map.put("x-windows-949", "949");
		map.put("x-windows-950", "950");

		map.put("GB18030", "54936");

		codePages = Collections.unmodifiableMap(map);
	}

	public enum PlatformTarget {
		WINDOWS_ALL, WINDOWS_64, WINDOWS_32, LINUX_ALL, LINUX_32, LINUX_64, MACOSX_ALL, ALL
	}

	/**
	 * Null for a charset with no entry, such as UTF-8.
	 */
	public static String getCodePage(Charset charset) {
		return codePages.get(charset.name());
	}

	public static Optional<String> findChromiumPath() {
		try {
			String platformFolder = SharedUtils.getChromiumPackFolderName();

			List<String> pathCandidates = new ArrayList<String>();

			if (PlatformChecks.isUnderEclipse()) {
				pathCandidates.add(java.nio.file.Path.of(getDevHomeDir().toString(), platformFolder, getChromiumVersion().toString()).toString());
			}

			pathCandidates.add(java.nio.file.Path.of(getProgramDataFolder(), platformFolder).toString());
			pathCandidates.add(java.nio.file.Path.of(new java.io.File(getInstallDirectory()).toString(), platformFolder).toString());

			// Order is priority: the first candidate whose Chromium executable exists wins and is
			// returned with forward slashes.
			for (String chromiumPath : pathCandidates) {
				if (new File(SharedUtils.getChromiumExecutablePath(chromiumPath)).exists()) {
					return Optional.of(chromiumPath.replace(File.separatorChar, '/'));
				}
			}
		} catch (Exception e) {
			// Any exception while building or checking candidates is logged, and the method falls
			// through to an empty result.
			ErrorHandlingUtils.log(e);
		}

		return Optional.empty();
	}

	private static String getChromiumVersion() {
		// Empty string when dependencies.env has no matching line.
		return readDependencyVersion(chromiumVersionKey).orElse("");
	}

	public static String getInstallDirectory() {
		String installDir = Platform.getInstallLocation().getURL().getFile();

		// on macOS the install root is taken two levels above the reported location
		if (PlatformChecks.getOS() == PlatformChecks.osMacOs) {
			installDir += "../..";
		}

		return installDir;
	}

	public static Path getDevHomeDir() {
		return Paths.get(System.getProperty("user.home"), ".miremex8dev");
	}

	public static String getProgramDataFolder() {
		return MireMexPreferences.getPreferenceStore().getString("ProgramDataFolder");
	}

	private static Optional<String> readDependencyVersion(String placeholder) {
		try {
			String archiveFileName = FileLocator.getBundleFile(MireMexCorePlugin.getDefault().getBundle()).getPath();

			// The bundle file's directory including its trailing separator; if the path has no
			// separator, this is empty and dependencies.env is resolved against the working
			// directory.
			int lastSlashIndex = archiveFileName.lastIndexOf(File.separatorChar);
			String libFolderPath = archiveFileName.substring(0, lastSlashIndex + 1);
			Path miremexLibRoot = Paths.get(libFolderPath, dependenciesFile);

			// Group 1 takes the leading digits after the key, so export CHROMIUM_VERSION=95-r1
			// yields 95, and the rest goes unused into group 2.
			Pattern pattern = Pattern.compile("export " + placeholder + "=(\\d*)(.*)");
			// One matcher is reset for each line of the sequential stream, and findFirst stops at
			// the first matching line.
			Matcher matcher = pattern.matcher("");

			return Files.lines(miremexLibRoot)
					.map(line -> matcher.reset(line))
					.filter(Matcher::matches)
					.findFirst()
					.map(result -> result.group(1));
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast throws the original throwable unchanged; the RuntimeException return
		// type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
