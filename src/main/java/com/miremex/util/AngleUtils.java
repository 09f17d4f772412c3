/*
 * Holds matching degree and radian label strings for the nine multiples of 45 degrees from -180 to
 * 180, plus a map from each radian label to its degree label.
 */
package com.miremex.util;

import java.util.HashMap;
import java.util.Map;

public class AngleUtils {
	public static final String[]				DEGREES_LABELS		= {
		"-180",
		"-135",
		"-90",
		"-45",
		"0",
		"45",
		"90",
		"135",
		"180" };

	public static final String					PI					= "\u03C0";

	/**
	 * Index-aligned with DEGREES_LABELS; for example, index 2 is "-π/2" against "-90".
	 */
	public static final String[]				RADIAN_LABELS		= new String[] {
		"-" + PI,
		"-3/4" + PI,
		"-" + PI + "/2",
		"-" + PI + "/4",
		"0",
		PI + "/4",
		PI + "/2",
		"3/4" + PI,
		PI };

	public static Map<String, String>	radiansToDegrees	= new HashMap<>();
	static {
		// The map is filled only when both arrays have the same length; otherwise it stays empty.
		if (DEGREES_LABELS.length == RADIAN_LABELS.length) {
			for (int i = 0; i < RADIAN_LABELS.length; i++) {
				radiansToDegrees.put(RADIAN_LABELS[i], DEGREES_LABELS[i]);
			}
		}
	}
}
