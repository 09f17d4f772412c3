/*
 * Converts colors between packed 32-bit ARGB integers and several text forms: hex "#RRGGBB" or
 * "#AARRGGBB", three integers 0–255, three floats 0–1, an AWT-style "new Color(r, g, b[, a])"
 * expression, and named constants resolved through UtilitiesColor. parseToInt first classifies the
 * trimmed text with detectFormat, which matches a pattern and also runs that format's parser, and
 * then parses the text again by the chosen format. The parsers share packRgb, withAlpha and
 * checkComponent, and report text that fails to parse as an empty OptionalInt or null.
 * toColorString and parseColor handle the round trip through names, AWT expressions and the
 * literal "null".
 */
package com.miremex.internal.util;

import com.miremex.engine.presentation.UtilitiesColor;
import com.miremex.objectmodel.elements.util.StringUtilities;

import java.util.OptionalInt;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorParser {
	/**
	 * Sentinel for an explicit "null" color; toColorString writes it as the word null and
	 * parseColor reads that word back to this value.
	 */
	public static final Integer NULL_COLOR = 0;

	/**
	 * Groups 1–3 are the RGB components and optional group 4 is alpha; each accepts one to three
	 * digits, so component ranges are checked later by checkComponent, while alpha is only masked
	 * to its low 8 bits by withAlpha.
	 */
	private static final String AWT_COLOR_PATTERN_STRING = "new\\s+Color\\s*\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*(?:,\\s*(\\d{1,3})\\s*)?\\)";
	private static final String INT_TRIPLE_PATTERN_STRING = "(\\d{1,3})\\s+(\\d{1,3})\\s+(\\d{1,3})";
	private static final String FLOAT_TRIPLE_PATTERN_STRING = "(" + StringUtilities.DOUBLE_PATTERN + ")\\s+(" + StringUtilities.DOUBLE_PATTERN + ")\\s+(" + StringUtilities.DOUBLE_PATTERN + ")";
	/**
	 * Group 1 holds alpha only when group 4 also matches, that is, when eight hex digits follow
	 * the '#'.
	 */
	private static final String HEX_PATTERN_STRING = "#([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})?";
	private static final Pattern AWT_COLOR_PATTERN = Pattern.compile(AWT_COLOR_PATTERN_STRING);
	private static final Pattern INT_RGB_PATTERN = Pattern.compile(INT_TRIPLE_PATTERN_STRING);
	private static final Pattern FLOAT_RGB_PATTERN = Pattern.compile(FLOAT_TRIPLE_PATTERN_STRING);
	private static final Pattern HEX_COLOR_PATTERN = Pattern.compile(HEX_PATTERN_STRING);

	/**
	 * Returns an empty string for null input. Colors without a named constant are printed as an
	 * AWT constructor, with alpha included only when it is not 255: 0xFF102030 gives "new
	 * Color(16, 32, 48)" and 0x80FF0000 gives "new Color(255, 0, 0, 128)".
	 */
	public static String toColorString(Integer colorRgb) {
		String colorValueStr = "";
		if (colorRgb != null) {
			if (colorRgb == ColorParser.NULL_COLOR) {
				colorValueStr = "null"; 
			}
			else {
				colorValueStr = UtilitiesColor.intColorConstantToString(colorRgb);
				if (colorValueStr == null){
					int alpha = (colorRgb >> 24) & 0xff;
					colorValueStr = "new Color(" + ((colorRgb >> 16) & 0xFF) + ", " + ((colorRgb >> 8) & 0xFF) + ", " + (colorRgb & 0xFF) + (alpha == 255 ? "" : ", " + alpha) + ")";
				}
			}
		}
		return colorValueStr;
	}

	/**
	 * Tries the literal "null", then a named constant, then an exact AWT constructor match, and
	 * returns null if none applies; unlike parseToInt it does not accept hex or numeric triples.
	 */
	public static Integer parseColor(String color) {
		Integer result = null;
		// the string "null" is parsed as NULL_COLOR
		if (color != null && "null".equals(color.trim())) {
			result = ColorParser.NULL_COLOR;
		} else {
			result = UtilitiesColor.stringColorConstantToInt(color);
			if (result == null) {
				result = parseAwtConstructor(color);
			}
		}
		return result;
	}

	public enum ColorFormat {
		HEX, INT, FLOAT, AWTCONSTURCTOR, STRING_NAME, NOT_PARSED
	}

	/**
	 * The order of checks matters: "1 0 1" matches the integer pattern first and is classified
	 * INT, not FLOAT. A pattern match alone is not enough, because "300 0 0" fits the integer
	 * pattern but checkComponent rejects 300, giving NOT_PARSED.
	 */
	public static ColorFormat detectFormat(String text) {
		text = text.trim();
		ColorFormat result = ColorFormat.NOT_PARSED;
		if (text != null) {
			if (HEX_COLOR_PATTERN.matcher(text).matches()) {
				result = parseHex(text).isPresent() ? ColorFormat.HEX : ColorFormat.NOT_PARSED;
			} else if (INT_RGB_PATTERN.matcher(text).matches()) {
				result = parseIntRgb(text).isPresent() ? ColorFormat.INT : ColorFormat.NOT_PARSED;
			} else if (FLOAT_RGB_PATTERN.matcher(text).matches()) {
				result = parseFloatRgb(text).isPresent() ? ColorFormat.FLOAT : ColorFormat.NOT_PARSED;
			} else if (AWT_COLOR_PATTERN.matcher(text).matches()) {
				result = parseAwtConstructor(text) == null ? ColorFormat.NOT_PARSED : ColorFormat.AWTCONSTURCTOR;
			} else if (UtilitiesColor.stringColorConstantToInt(text) != null) {
				result = ColorFormat.STRING_NAME;
			} else {
				result = ColorFormat.NOT_PARSED;
			}
		}
		return result;
	}

	/**
	 * Each branch parses again text that detectFormat already parsed once; the STRING_NAME branch
	 * relies on detectFormat having found a non-null constant for the same text.
	 */
	public static OptionalInt parseToInt(String str) {
		OptionalInt rgb = OptionalInt.empty();
		
		String colorString = str.trim();
		
		ColorFormat format = detectFormat(colorString);
		
		switch (format) {
		case HEX:
			rgb = parseHex(colorString);
			break;
			
		case INT:
			rgb = parseIntRgb(colorString);
			break;
			
		case FLOAT:
			rgb = parseFloatRgb(colorString);
			break;
			
		case AWTCONSTURCTOR:
			Integer rgbInt = parseAwtConstructor(colorString);
			rgb = rgbInt == null ? 
					OptionalInt.empty() : 
					OptionalInt.of(rgbInt);
			break;
			
		case STRING_NAME:
			rgb = OptionalInt.of(UtilitiesColor.stringColorConstantToInt(colorString));
			break;
			
		case NOT_PARSED:
			
		default:
			rgb = OptionalInt.empty();
		}
		
		return rgb; 
	}

	/**
	 * Returns null instead of an empty OptionalInt, so parseColor and detectFormat test it with a
	 * null check. An alpha above 255 is masked, not rejected: an alpha of 300 becomes 44.
	 */
	private static Integer parseAwtConstructor(String text) {
		Integer rgb = null;
		if (text == null) {
			return null;
		}
		Matcher matcher = AWT_COLOR_PATTERN.matcher(text);
		if (!matcher.matches()) {
			return null;
		}
		OptionalInt mbRgb = parseMatcherRgb(matcher);
		if (!mbRgb.isPresent()) {
			return null;
		}
		rgb = mbRgb.getAsInt();
	
		try {
			String alpha = matcher.group(4);
			if (alpha != null) {
				int integer = Integer.parseInt(alpha);
				rgb = withAlpha(rgb, integer);
			}
			return rgb;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Each component must lie in 0–1 and is scaled by 255 with rounding: "0.5 0 1" gives 128, 0
	 * and 255, packed as 0xFF8000FF. Any out-of-range value or parse error gives an empty result.
	 */
	public static OptionalInt parseFloatRgb(String text) {
		text = text.trim();
		Matcher matcher = FLOAT_RGB_PATTERN.matcher(text);
		if (!matcher.matches()) {
			return OptionalInt.empty();
		}
		
		try {
			int[] color = new int[3];
			for (int k = 1; k <= 3; k++) {
				float val = Float.parseFloat(matcher.group(k));
				if (val >= 0 && val <= 1) {
					//parsed
				} else {
					return OptionalInt.empty();
				}
				color[k-1] = Math.round(val * 255);
			}
			return OptionalInt.of(packRgb(color[0], color[1], color[2]));
		} catch (Exception ex) {
			return OptionalInt.empty();
		}
	}

	public static OptionalInt parseIntRgb(String text) {
		text = text.trim();
		final Matcher matcher = INT_RGB_PATTERN.matcher(text);
		if (!matcher.matches()) {
			return OptionalInt.empty();
		}
		return parseMatcherRgb(matcher);
	}

	/**
	 * Six digits are read as RRGGBB with alpha forced to 255, so "#102030" gives 0xFF102030. With
	 * eight digits the first pair is alpha and the six digits from the start of group 2 are RGB,
	 * so "#80102030" gives 0x80102030.
	 */
	public static OptionalInt parseHex(String text) {
		text = text.trim();
		Matcher mbHex = HEX_COLOR_PATTERN.matcher(text);
		try {
			if (!mbHex.matches()) {
				return OptionalInt.empty();
			}
			int r = -1;
			if (mbHex.group(4) == null) {
				String parsedHex = text.replace("#", "");
				r = withAlpha(Integer.parseInt(parsedHex, 16), 255);
			} else {
				r = withAlpha(Integer.parseInt(text.substring(mbHex.start(2)), 16), Integer.parseInt(mbHex.group(1), 16));
			}
			return OptionalInt.of(r);
		} catch (Exception ex) {
			return OptionalInt.empty();
		}
	}

	/**
	 * Keeps the low 24 RGB bits and replaces the top byte with the low 8 bits of alpha:
	 * withAlpha(0xFF123456, 0x80) is 0x80123456.
	 */
	public static int withAlpha(int rgb, int alpha) {
		rgb = rgb & 0xffffff;
		rgb = rgb | ((alpha & 0xFF) << 24);
		return rgb;
	}

	/**
	 * Reads groups 1–3 as decimal components; a value outside 0–255 makes checkComponent throw,
	 * and the catch turns that into an empty result.
	 */
	private static OptionalInt parseMatcherRgb(Matcher matcher) {
		try {
			int[] color = new int[3];
			for (int k = 1; k <= 3; k++) {
				color[k-1] = checkComponent(Integer.parseInt(matcher.group(k)));
			}
			return OptionalInt.of(packRgb(color[0], color[1], color[2]));
		} catch (Exception ex) {
			return OptionalInt.empty();
		}
	}
	
	/**
	 * The result is always opaque because alpha is fixed at 0xFF; each component is masked to 8
	 * bits before it is shifted into place.
	 */
	private static int packRgb(int r, int g, int b) {
		int rgb = 0xFF000000;
		rgb |= (r & 0xFF) << 16;
		rgb |= (g & 0xFF) << 8;
		rgb |= b & 0xFF;
		
		return rgb;
	}
	
	private static int checkComponent(int component) throws Exception {
		if (component >= 0 && component <= 255) {
			return component;
		} else {
			throw new Exception();
		}
	}
}
