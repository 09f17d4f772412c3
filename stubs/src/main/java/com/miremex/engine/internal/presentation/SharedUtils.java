// Stand-in for the simulation runtime's SharedUtils: the supertypes and members this plug-in uses.
package com.miremex.engine.internal.presentation;

import com.miremex.engine.presentation.ShapeGISMap;

import com.bbn.openmap.proj.Projection;

import java.awt.Font;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SharedUtils {

	public enum OperatingSystem {
		WINDOWS, MACOSX, LINUX
	}

	public enum ProcessorArchitecture {
		ARCH_32, ARCH_64
	}

	public enum MacProcessor {
		INTEL, ARM
	}

	/** In a VRML file, the body of an Appearance node (group 1), with one level of nested nodes. */
	public static final Pattern VRML_APPEARANCE = Pattern.compile("Appearance\\s*\\{((?:[^{}]|\\{[^{}]*\\})*)\\}");

	/** In a VRML Material node, the diffuseColor field (group 1) and its value (group 2). */
	public static final Pattern VRML_DIFFUSE_COLOR_FINDER = Pattern.compile("(diffuseColor\\s+)([-+\\d.eE\\s]*)");

	/** Equatorial radius of the Earth, meters, on which map projections are laid out. */
	private static final double EQUATOR_RADIUS = 6378137;

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
	private static final String OS_ARCH = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);

	public static OperatingSystem getOS() {
		if (OS_NAME.startsWith("windows")) {
			return OperatingSystem.WINDOWS;
		}
		if (OS_NAME.startsWith("mac")) {
			return OperatingSystem.MACOSX;
		}
		return OperatingSystem.LINUX;
	}

	public static ProcessorArchitecture getArch() {
		return OS_ARCH.contains("64") ? ProcessorArchitecture.ARCH_64 : ProcessorArchitecture.ARCH_32;
	}

	public static MacProcessor getMacProcessor() {
		return OS_ARCH.equals("aarch64") || OS_ARCH.startsWith("arm") ? MacProcessor.ARM : MacProcessor.INTEL;
	}

	/**
	 * The major macOS version, e.g. 14 for 14.2.1; 0 on other systems.
	 */
	public static int getMacosxMajorVersion() {
		if (getOS() != OperatingSystem.MACOSX) {
			return 0;
		}
		try {
			return Integer.parseInt(System.getProperty("os.version", "0").split("\\.")[0]);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The font of shape labels and text measurement.
	 */
	public static Font getDefaultFont() {
		return new Font(Font.DIALOG, Font.PLAIN, 11);
	}

	/**
	 * The message formatted with the arguments; when they don't fit the format, the message
	 * followed by the arguments.
	 */
	public static String formatSafe(String message, Object... args) {
		if (args == null || args.length == 0) {
			return message;
		}
		try {
			return String.format(message, args);
		} catch (IllegalFormatException e) {
			return message + " " + Arrays.toString(args);
		}
	}

	/**
	 * The text of a Java string literal, e.g. "a\"b" gives a"b; null if the code is no single
	 * string literal.
	 */
	public static String parseStringCode(String code) {
		if (code == null) {
			return null;
		}
		String s = code.trim();
		if (s.length() < 2 || s.charAt(0) != '"' || s.charAt(s.length() - 1) != '"') {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < s.length() - 1; i++) {
			char c = s.charAt(i);
			if (c == '"') {
				return null;
			}
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			if (++i >= s.length() - 1) {
				return null;
			}
			c = s.charAt(i);
			switch (c) {
			case 'n': sb.append('\n'); break;
			case 't': sb.append('\t'); break;
			case 'r': sb.append('\r'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 's': sb.append(' '); break;
			case '"': case '\'': case '\\': sb.append(c); break;
			case 'u':
				if (i + 5 > s.length() - 1) {
					return null;
				}
				try {
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
				} catch (NumberFormatException e) {
					return null;
				}
				i += 4;
				break;
			default:
				if (c < '0' || c > '7') {
					return null;
				}
				// octal escape of up to three digits, at most \377
				int end = i + 1;
				int max = c <= '3' ? i + 3 : i + 2;
				while (end < max && end < s.length() - 1 && s.charAt(end) >= '0' && s.charAt(end) <= '7') {
					end++;
				}
				sb.append((char) Integer.parseInt(s.substring(i, end), 8));
				i = end - 1;
			}
		}
		return sb.toString();
	}

	/**
	 * Folder of the Chromium build for this system, relative to a Chromium pack location.
	 */
	public static String getChromiumPackFolderName() {
		switch (getOS()) {
		case WINDOWS:
			return "chromium-win" + (getArch() == ProcessorArchitecture.ARCH_64 ? "64" : "32");
		case MACOSX:
			return "chromium-mac-" + (getMacProcessor() == MacProcessor.ARM ? "arm64" : "x64");
		default:
			return "chromium-linux" + (getArch() == ProcessorArchitecture.ARCH_64 ? "64" : "32");
		}
	}

	/**
	 * The Chromium executable inside the given Chromium folder.
	 */
	public static String getChromiumExecutablePath(String chromiumFolder) {
		switch (getOS()) {
		case WINDOWS:
			return new File(chromiumFolder, "chrome.exe").getPath();
		case MACOSX:
			return new File(chromiumFolder, "Chromium.app/Contents/MacOS/Chromium").getPath();
		default:
			return new File(chromiumFolder, "chrome").getPath();
		}
	}

	/**
	 * Command-line arguments that open the model page in an application window of its own.
	 */
	public static String getChromiumExecutableArguments() {
		return "--no-first-run --no-default-browser-check --app=";
	}

	/**
	 * The argument that keeps Chromium's profile in a folder under the given workspace folder.
	 */
	public static String getChromiumUserDataArgument(String workspaceFolder) {
		return "--user-data-dir=" + new File(workspaceFolder, ".metadata/.chromium").getPath();
	}

	/**
	 * Pixels per meter of the projection's plane, the same at every scale: the scale divided by
	 * the plane meters that one pixel spans, measured along the horizontal through the view center.
	 */
	public static double getPPM(Projection proj) {
		double cx = proj.getWidth() / 2.0;
		double cy = proj.getHeight() / 2.0;
		Point2D a = proj.inverse(cx, cy);
		Point2D b = proj.inverse(cx + 1, cy);
		return proj.getScale() / (EQUATOR_RADIUS * Math.toRadians(Math.abs(b.getX() - a.getX())));
	}

	/**
	 * The area a map of the given center, size in pixels and scale shows, as bottom latitude, left
	 * longitude, top latitude, right longitude.
	 */
	public static double[] calculateDefaultGISSearchBounds(double latitude, double longitude, double width, double height,
			double scale) {
		Projection proj = ShapeGISMap.makeProjection(latitude, longitude, scale, (int) width, (int) height);
		Point2D topLeft = proj.inverse(0, 0);
		Point2D bottomRight = proj.inverse(width, height);
		return new double[] { bottomRight.getY(), topLeft.getX(), topLeft.getY(), bottomRight.getX() };
	}

	/**
	 * Simplifies a polyline, given as x, y pairs, by the Douglas-Peucker method: a point is dropped
	 * when it lies within the precision of the chord that replaces it. The first and last points
	 * always stay. The indexes of the kept points are added to retainedIndexesDest, if not null.
	 */
	public static double[] getSimplifiedPointList(double[] points, int precision, List<Integer> retainedIndexesDest) {
		int n = points.length / 2;
		boolean[] keep = new boolean[n];
		if (n > 0) {
			keep[0] = true;
			keep[n - 1] = true;
		}
		List<int[]> stack = new ArrayList<>();
		if (n > 2) {
			stack.add(new int[] { 0, n - 1 });
		}
		while (!stack.isEmpty()) {
			int[] range = stack.remove(stack.size() - 1);
			int farthest = -1;
			double maxDistance = precision;
			for (int i = range[0] + 1; i < range[1]; i++) {
				double d = distanceToSegment(points, i, range[0], range[1]);
				if (d > maxDistance) {
					maxDistance = d;
					farthest = i;
				}
			}
			if (farthest >= 0) {
				keep[farthest] = true;
				stack.add(new int[] { range[0], farthest });
				stack.add(new int[] { farthest, range[1] });
			}
		}
		List<Integer> kept = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			if (keep[i]) {
				kept.add(i);
			}
		}
		double[] result = new double[kept.size() * 2];
		for (int k = 0; k < kept.size(); k++) {
			result[2 * k] = points[2 * kept.get(k)];
			result[2 * k + 1] = points[2 * kept.get(k) + 1];
		}
		if (retainedIndexesDest != null) {
			retainedIndexesDest.addAll(kept);
		}
		return result;
	}

	private static double distanceToSegment(double[] p, int i, int a, int b) {
		double px = p[2 * i], py = p[2 * i + 1];
		double ax = p[2 * a], ay = p[2 * a + 1];
		double bx = p[2 * b], by = p[2 * b + 1];
		double dx = bx - ax, dy = by - ay;
		double len2 = dx * dx + dy * dy;
		double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
		return Math.hypot(px - ax - t * dx, py - ay - t * dy);
	}
}
