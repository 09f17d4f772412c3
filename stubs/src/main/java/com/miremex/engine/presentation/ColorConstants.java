// Stand-in for the simulation runtime's ColorConstants: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named colors that generated code refers to by name.
 */
public class ColorConstants {
	public static final Color black = new Color(0, 0, 0);
	public static final Color blue = new Color(0, 0, 255);
	public static final Color brown = new Color(165, 42, 42);
	public static final Color chocolate = new Color(210, 105, 30);
	public static final Color coral = new Color(255, 127, 80);
	public static final Color crimson = new Color(220, 20, 60);
	public static final Color darkGray = new Color(169, 169, 169);
	public static final Color darkKhaki = new Color(189, 183, 107);
	public static final Color darkMagenta = new Color(139, 0, 139);
	public static final Color darkOrange = new Color(255, 140, 0);
	public static final Color deepPink = new Color(255, 20, 147);
	public static final Color deepSkyBlue = new Color(0, 191, 255);
	public static final Color dimGray = new Color(105, 105, 105);
	public static final Color dodgerBlue = new Color(30, 144, 255);
	public static final Color gold = new Color(255, 215, 0);
	public static final Color goldenRod = new Color(218, 165, 32);
	public static final Color gray = new Color(128, 128, 128);
	public static final Color green = new Color(0, 128, 0);
	public static final Color lavender = new Color(230, 230, 250);
	public static final Color lightSlateBlue = new Color(132, 112, 255);
	public static final Color limeGreen = new Color(50, 205, 50);
	public static final Color magenta = new Color(255, 0, 255);
	public static final Color mediumOrchid = new Color(186, 85, 211);
	public static final Color mediumSeaGreen = new Color(60, 179, 113);
	public static final Color mediumTurquoise = new Color(72, 209, 204);
	public static final Color olive = new Color(128, 128, 0);
	public static final Color oliveDrab = new Color(107, 142, 35);
	public static final Color orange = new Color(255, 165, 0);
	public static final Color peru = new Color(205, 133, 63);
	public static final Color purple = new Color(128, 0, 128);
	public static final Color red = new Color(255, 0, 0);
	public static final Color silver = new Color(192, 192, 192);
	public static final Color slateBlue = new Color(106, 90, 205);
	public static final Color slateGray = new Color(112, 128, 144);
	public static final Color violetRed = new Color(208, 32, 144);
	public static final Color yellowGreen = new Color(154, 205, 50);

	/** Default colors of railway switch markup. */
	public static final Color markupDefaultSwitch = new Color(96, 96, 96);
	public static final Color markupDefaultSwitchPath = new Color(160, 160, 160);

	/** Each color constant by its field name, in declaration order. */
	private static Map<String, Color> colorsByName;

	private static synchronized Map<String, Color> colorsByName() {
		if (colorsByName == null) {
			Map<String, Color> map = new LinkedHashMap<>();
			for (Field field : ColorConstants.class.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (field.getType() == Color.class && Modifier.isPublic(mod) && Modifier.isStatic(mod)) {
					try {
						map.put(field.getName(), (Color) field.get(null));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			colorsByName = map;
		}
		return colorsByName;
	}

	/**
	 * The name of the opaque color constant with the given ARGB value, or null.
	 */
	public static String intColorConstantToString(int argb) {
		for (Map.Entry<String, Color> e : colorsByName().entrySet()) {
			if (e.getValue().getRGB() == argb) {
				return e.getKey();
			}
		}
		return null;
	}

	/**
	 * The ARGB value of the color constant of the given name, or null.
	 */
	public static Integer stringColorConstantToInt(String name) {
		Color color = colorsByName().get(name);
		return color == null ? null : color.getRGB();
	}
}
