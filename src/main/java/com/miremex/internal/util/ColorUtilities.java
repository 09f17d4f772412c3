/*
 * Converts colors between text, packed 0xAARRGGBB ints, HSL and a lightness-chroma-hue form. For
 * text, detectFormat trims the input and tries the hex, integer-triple, float-triple, constructor
 * and named-constant forms in that order, and parseColorOptional then runs the parser for the
 * format it reports. parseColor and formatColor are a separate pair that handle only "null", named
 * constants and "new Color(...)" text. contrastingColor goes to HSL and back, and adjustLch goes
 * through toLch and fromLch. The only shared state is the immutable precompiled patterns and
 * conversion matrices.
 */
package com.miremex.internal.util;

import com.miremex.engine.presentation.ColorConstants;
import com.miremex.objectmodel.elements.util.StringUtilities;

import java.awt.Color;
import java.util.OptionalInt;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorUtilities {

	/**
	 * Values reported by detectFormat: HEX is "#RRGGBB" or "#AARRGGBB", INT is three
	 * whitespace-separated 0..255 integers, FLOAT is three 0..1 numbers, and NOT_PARSED covers
	 * both a failed pattern and a value rejected by its parser.
	 */
	public static enum ColorFormat {
		HEX, INT, FLOAT, AWTCONSTURCTOR, STRING_NAME, NOT_PARSED;       
	}

	/**
	 * The packed value 0, which is fully transparent black, is written as the text "null" and read
	 * back from it, so formatColor never writes it as a constructor.
	 */
	public static final Integer NULL_COLOR = 0; //differs from null

	/**
	 * Matches "new Color(r, g, b)" with an optional fourth alpha argument, with flexible
	 * whitespace; each group allows up to three digits, so values over 255 pass the pattern and
	 * are range-checked later.
	 */
	private static final String AWT_CONSTRUCTOR_REGEX = "new\\s+Color\\s*\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*(?:,\\s*(\\d{1,3})\\s*)?\\)";
	private static final String RGB_TRIPLE_REGEX = "(\\d{1,3})\\s+(\\d{1,3})\\s+(\\d{1,3})";
	private static final String FLOAT_TRIPLE_REGEX = "(" + StringUtilities.DOUBLE_PATTERN+")\\s+(" + StringUtilities.DOUBLE_PATTERN + ")\\s+(" + StringUtilities.DOUBLE_PATTERN+ ")"; 
	/**
	 * If the optional fourth pair is present, the first pair is read as alpha, giving #AARRGGBB
	 * rather than #RRGGBBAA.
	 */
	private static final String HEX_REGEX = "#([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})?";

	private static final Pattern AWT_CONSTRUCTOR_PATTERN = Pattern.compile(AWT_CONSTRUCTOR_REGEX);
	private static final Pattern RGB_TRIPLE_PATTERN = Pattern.compile(RGB_TRIPLE_REGEX);
	private static final Pattern FLOAT_TRIPLE_PATTERN = Pattern.compile(FLOAT_TRIPLE_REGEX);
	private static final Pattern HEX_PATTERN = Pattern.compile(HEX_REGEX);
	
	/**
	 * Each row sums to 1, so white (linear 1, 1, 1) maps to LMS 1, 1, 1; toLch takes cube roots of
	 * these values before applying LMS_TO_LAB.
	 */
	private static final double[][] RGB_TO_LMS = {
			{0.4122214708, 0.5363325363, 0.0514459929},
			{0.2119034982, 0.6806995451, 0.1073969566},
			{0.0883024619, 0.2817188376, 0.6299787005},
	};

	/**
	 * Applied to the cube roots: the first row sums to 1 and the other two sum to 0, so white
	 * gives lightness 1 with a and b equal to 0.
	 */
	private static final double[][] LMS_TO_LAB = {
			{0.2104542553, 0.7936177850, -0.0040720468},
			{1.9779984951, -2.4285922050, 0.4505937099},
			{0.0259040371, 0.7827717662, -0.8086757660},
	};

	/**
	 * Inverse of LMS_TO_LAB, used by fromLch before the values are cubed.
	 */
	private static final double[][] LAB_TO_LMS = {
			{1.0, 0.3963377774, 0.2158037573},
			{1.0, -0.1055613458, -0.0638541728},
			{1.0, -0.0894841775, -1.2914855480},
	};

	/**
	 * Inverse of RGB_TO_LMS, which brings the cubed LMS values back to linear RGB.
	 */
	private static final double[][] LMS_TO_RGB = {
			{4.0767416621, -3.3077115913, 0.2309699292},
			{-1.2684380046, 2.6097574011, -0.3413193965},
			{-0.0041960863, -0.7034186147, 1.7076147010},
	};

	/**
	 * Returns "" for a null argument, "null" for NULL_COLOR, the constant name when one matches,
	 * and otherwise constructor text that parseColor can read back.
	 */
	public static String formatColor(Integer colorInt){
		String result = "";
		if(colorInt != null){
			if(colorInt == NULL_COLOR){ // NULL_COLOR == 0 - Transparent !
				result = "null";
			} else {
				result = ColorConstants.intColorConstantToString(colorInt);
				if(result == null){ // no match
					// The shift binds tighter than the mask, so the sign bits from shifting a
					// negative int are masked off. For example, 0x80FF8000 gives alpha 128 and the
					// text "new Color(255, 128, 0, 128)", while an opaque color omits the fourth
					// argument.
					int alpha = colorInt >> 24 & 0xFF;
					result = "new Color("+
							(colorInt >> 16 & 0xFF) + ", " + (colorInt >> 8 & 0xFF) + ", " + (colorInt & 0xFF) +
							(alpha == 255? "" : ", " + alpha) +
							")";
				}
			}
		}
		return result;
	}

	/**
	 * Returns null if couldn't parse
	 */
	public static Integer parseColor(String colorCode){
		Integer result = null;
		// Only the exact word "null" (ignoring surrounding spaces) maps to NULL_COLOR; the
		// remaining input goes to named constants and then to constructor text, so hex or triple
		// strings return null here.
		if(colorCode != null && "null".equals(colorCode.trim())){
			result = NULL_COLOR;
		} else{			
			result = ColorConstants.stringColorConstantToInt(colorCode);
			if(result == null){
				result = parseAwtConstructor(colorCode);
			}
		}
		return result;
	}

	public static ColorFormat detectFormat(String colorString) {
		// The input is trimmed here and again in every parser, so leading and trailing spaces
		// never affect the result.
		colorString = colorString.trim();
		ColorFormat detectedType = ColorFormat.NOT_PARSED;
		if(colorString != null){
			// A text that matches a pattern but fails its parser is reported as NOT_PARSED and is
			// not passed on to the later forms. Because the integer triple is tried before the
			// float triple, input matching both is reported as INT.
			if(HEX_PATTERN.matcher(colorString).matches()) {
				detectedType = parseHex(colorString).isPresent() ? ColorFormat.HEX : ColorFormat.NOT_PARSED;
			} else if(RGB_TRIPLE_PATTERN.matcher(colorString).matches()){
				detectedType = parseRgbTriple(colorString).isPresent() ?  ColorFormat.INT : ColorFormat.NOT_PARSED;
			} else if(FLOAT_TRIPLE_PATTERN.matcher(colorString).matches()){
				detectedType = parseFloatTriple(colorString).isPresent() ? ColorFormat.FLOAT : ColorFormat.NOT_PARSED;
			} else if(AWT_CONSTRUCTOR_PATTERN.matcher(colorString).matches()){
				detectedType = parseAwtConstructor(colorString) == null ? ColorFormat.NOT_PARSED : ColorFormat.AWTCONSTURCTOR;
			} else if(ColorConstants.stringColorConstantToInt(colorString) != null){
				detectedType = ColorFormat.STRING_NAME;
			} else {
				detectedType = ColorFormat.NOT_PARSED;
			}
		}
		return detectedType; 
	}
	
	/**
	 * Classifies the text with detectFormat and then parses it a second time with the matching
	 * parser.
	 */
	public static OptionalInt parseColorOptional(String species) {
		species = species.trim();
		ColorFormat type = detectFormat(species);
		switch (type) {
			case HEX: {
				return parseHex(species);
			}
			case INT: {
				return parseRgbTriple(species);
			}
			case FLOAT: {
				return parseFloatTriple(species);
			}
			case AWTCONSTURCTOR: {
				Integer color = parseAwtConstructor(species);
				return color == null ?  OptionalInt.empty() :  OptionalInt.of(color);
			}
			case STRING_NAME: {
				// Unboxing is safe here because detectFormat reported STRING_NAME only after this
				// lookup returned non-null.
				return  OptionalInt.of(ColorConstants.stringColorConstantToInt(species));
			}
			default: {
				return  OptionalInt.empty();
			}
		}
	}
	
	/**
	 * return-value:
	 * 
	 * if species is correct, returns parsed color value
	 * if species incorrect returns null
	 * 
	 * */
	private static Integer parseAwtConstructor(String species) {
		if(species == null) {
			return null;
		}
		
		Matcher matcher = AWT_CONSTRUCTOR_PATTERN.matcher(species);
		if(! matcher.matches()) {
			return null;
		}
		
		Integer color = null;
		
		// Rejects any of the first three values above 255 through checkChannel.
		OptionalInt rgbColor = parseRgbGroups(matcher);
		if(rgbColor.isPresent()) {
			color = rgbColor.getAsInt();
		} else {
			return null;
		}
		
		try {
		String alpha = matcher.group(4);
			if(alpha != null) {
				int alphaNum = Integer.parseInt(alpha);
				// The alpha argument replaces the opaque top byte that packRgb sets; withAlpha
				// keeps only its low 8 bits.
				color = withAlpha(color, alphaNum);
			}
		} catch (Exception e) {
			return null;
		}
		return color;
	}
	
	/**
	 * return-value:
	 * 
	 * if string is correct, returns parsed color value
	 * if string incorrect returns empty optional object
	 * 
	 * */
	public static OptionalInt parseFloatTriple(String string) {
		string = string.trim();
		Matcher matcher = FLOAT_TRIPLE_PATTERN.matcher(string);
		if (! matcher.matches()) {
			return OptionalInt.empty();
		}
		try {
			int[] rgb = new int[3];
			
			// Each component must be within 0..1 and is scaled by 255 and rounded, so "1 0.5 0"
			// gives 255, 128 (from 127.5) and 0, which is 0xFFFF8000.
			for (int i = 1; i <= 3; i++) {
				float g = Float.parseFloat(matcher.group(i));
				if (g >= 0 && g <= 1) {
					rgb[i - 1] = Math.round(g * 255f);  // float to int
				} else {
					return OptionalInt.empty();
				}
			}
			return OptionalInt.of(packRgb(rgb[0], rgb[1], rgb[2]));
		} catch (Exception e) {
			return OptionalInt.empty();
		}
	}
	
	/**
	 * return-value:
	 * 
	 * if string with triple is correct, returns parsed color value
	 * if string incorrect returns empty optional object
	 * 
	 * */
	public static OptionalInt parseRgbTriple(String string) {
		string = string.trim();
		Matcher matcher = RGB_TRIPLE_PATTERN.matcher(string);
		if(! matcher.matches()) {
			return OptionalInt.empty();
		}
		// Accepts "255 128 0" but returns empty for "256 0 0", because checkChannel throws and
		// parseRgbGroups catches the exception.
		return parseRgbGroups(matcher);
	}
	
	/**
	 * return-value:
	 * 
	 * if string is correct, returns parsed color value
	 * if string incorrect returns empty optional object
	 * 
	 * */
	public static OptionalInt parseHex(String string) {
		string = string.trim();
		Matcher matcher = HEX_PATTERN.matcher(string);
		try {
			if(! matcher.matches()) {
				return OptionalInt.empty();
			}
			int color;
			// With six digits, the whole value is parsed after the single '#' is removed and is
			// made opaque, so "#FF8000" becomes 0xFFFF8000.
			if(matcher.group(4) == null) {//without alpha channel
				String colorText = string.replace("#", "");
				color = withAlpha(Integer.parseInt(colorText, 16), 255);
			} else {//with alpha channel
				// The substring from group 2 is the last six digits (RGB), and group 1 supplies
				// the alpha, so "#80FF0000" gives 0x80FF0000.
				color = withAlpha(Integer.parseInt(string.substring(matcher.start(2)), 16),//without alpha channel
						Integer.parseInt(matcher.group(1)/*alpha channel value*/, 16));
			}
			return OptionalInt.of(color);
		} catch (Exception e) {
			return OptionalInt.empty();
		}
	}
	
	/**
	 * Keeps the low 24 RGB bits and replaces the top byte with the low 8 bits of alpha; for
	 * example, withAlpha(0xFF112233, 0x80) gives 0x80112233.
	 */
	public static int withAlpha(int rgb, int alpha) {
		return (rgb & 0x00FFFFFF) | ((alpha & 0x000000FF) << 24);
	}
	
	/**
	 * Reads groups 1 to 3 of a matcher that has already matched; any parse failure or out-of-range
	 * channel makes the result empty.
	 */
	private static OptionalInt parseRgbGroups(Matcher matcher) {
		try {
			int[] rgb = new int[3];
			for (int i = 1; i <= 3; i++) {
				rgb[i - 1] = checkChannel(Integer.parseInt(matcher.group(i)));
			}
			return OptionalInt.of(packRgb(rgb[0], rgb[1], rgb[2]));
		} catch (Exception e) {
			return OptionalInt.empty();
		}
	}
	
	private static int packRgb(int r, int g, int b) {
		// Always sets alpha to 0xFF and masks each channel to 8 bits before shifting it into
		// place.
		return 0xff000000 | ((r&0x000000ff)<<16) | ((g&0x000000ff)<<8 ) | (b&0x000000ff);
	}
	
	/**
	 * Throws a checked exception rather than returning a flag, so the caller's catch block turns
	 * an out-of-range value into an empty result.
	 */
	private static int checkChannel(int ch) throws Exception {
		if (ch >= 0 && ch <= 255) {
			return ch;
		}
		throw new Exception();
	}

	/**
	 * Convert RGB color to HSL (Hue, Saturation, Luminance)
	 * 
	 * @param r - red component 0..255
	 * @param g - green component 0..255
	 * @param b - blue component 0..255
	 * @return - an array of hue, saturation, and luminance
	 *           hue in the range 0..360
	 *           saturation in the range 0..100
	 *           luminance in the range 0..100
	 */
	public static float[] rgbToHsl(int r, int g, int b) {
		float r1 = r / 255f;
		float g1 = g / 255f;
		float b1 = b / 255f;

		float min = Math.min(r1, Math.min(g1, b1));
		float max = Math.max(r1, Math.max(g1, b1));

		float hue = 0f;
		// Hue is measured from whichever channel is largest; adding 360 before the modulo keeps
		// the red-sector hue non-negative. For (255, 0, 0) this gives hue 0, saturation 100 and
		// luminance 50.
		if (max == min)
			hue = 0;
		else if (max == r1)
			hue = ((60 * (g1 - b1) / (max - min)) + 360) % 360;
		else if (max == g1)
			hue = (60 * (b1 - r1) / (max - min)) + 120;
		else if (max == b1)
			hue = (60 * (r1 - g1) / (max - min)) + 240;

		float luminance = (max + min) / 2;

		float saturation = 0f;
		// The luminance check avoids dividing by zero for black, where max + min is 0.
		if (max == min || luminance == 0)
			saturation = 0;
		else if (luminance <= 0.5f)
			saturation = (max - min) / (max + min);
		else
			saturation = (max - min) / (2 - max - min);

		return new float[] {hue, saturation * 100, luminance * 100};

	}


	/**	
	 * Convert HSL (Hue, Saturation, Luminance) to RGB color
	 * 
	 * @param h - hue in the range 0..360
	 * @param s - saturation in the range 0..100
	 * @param l - luminance in the range 0..100
	 * @return - an RGB color from 0..255 per band
	 */
	public static int[] hslToRgb(float h, float s, float l) {

		// Hue is not range-checked, because the modulo and the wrap in hueToChannel reduce it.
		if (s < 0f || s > 100f)
			throw new IllegalArgumentException("Color parameter outside of expected range - Saturation");
		if (l < 0f || l > 100f)
			throw new IllegalArgumentException("Color parameter outside of expected range - Luminance");

		float hue = (h % 360)/360;
		float saturation =  s / 100f;
		float luminance = l / 100f;

		float temp2 = 0.0f;

		// temp2 and temp1 are the upper and lower channel levels; for s = 100 and l = 50 they are
		// 1 and 0.
		if (luminance < 0.5)
			temp2 = luminance * (1.0f + saturation);
		else
			temp2 = (luminance + saturation) - (luminance * saturation);

		float temp1 = 2.0f * luminance - temp2;

		float tempr, tempg, tempb;
		// Red, green and blue sample the hue a third of a turn apart; for hue 0 they fall at 1/3,
		// 0 and 2/3 (after the wrap), which gives 255, 0, 0.
		tempr = hue + 0.33333334f;
		tempg = hue;
		tempb = hue - 0.33333334f;

		tempr = Math.max(0.0f, hueToChannel(temp1, temp2, tempr));
		tempg = Math.max(0.0f, hueToChannel(temp1, temp2, tempg));
		tempb = Math.max(0.0f, hueToChannel(temp1, temp2, tempb));

		tempr = Math.min(tempr, 1.0f);
		tempg = Math.min(tempg, 1.0f);
		tempb = Math.min(tempb, 1.0f);

		// Channels are truncated, not rounded, so a round trip through rgbToHsl can come back one
		// step lower.
		return new int[] {(int) (tempr * 255), (int) (tempg * 255), (int) (tempb * 255) };
	}

	/**
	 * support-method for hslToRgb conversion
	 */
	public static float hueToChannel(float hval1, float hval2, float hue) {

		// Wraps the hue into 0..1 once in each direction, which covers the offsets of ±1/3 added
		// by hslToRgb.
		if (hue < 0.0f) 
			hue = hue + 1.0f;
		if (hue > 1.0f) 
			hue = hue - 1.0f;

		// A piecewise ramp: rising over the first sixth of the hue, flat at hval2 up to one half,
		// falling until two thirds, and flat at hval1 after that.
		if ((6.0f * hue) < 1.0f)
			return (hval1 + (hval2 - hval1) * 6.0f * hue);
		else if ((2.0f * hue) < 1.0f)
			return (hval2);
		else if ((3.0f * hue) < 2.0f)
			return (hval1 + (hval2 - hval1) * 6.0f * (.6666667f - hue));
		else 
			return (hval1);
	}


	/**
	 * Compute an "inverted" color brightness, i.e. not using complementary color
	 * hue, but using original hue and saturation with inverted brightness.
	 * 
	 * @param r - red component 0..255
	 * @param g - green component 0..255
	 * @param b - blue component 0..255
	 * @return an opaque RGB value 0xFFRRGGBB
	 */
	public static int contrastingColor(int r, int g, int b) {
		float[] hsl = rgbToHsl(r, g, b);
		// For example, luminance 98 becomes 2, 60 becomes 30, and 40 becomes 70, while hue and
		// saturation are kept.
		if (hsl[2] < 5 || hsl[2] > 95) {
			// colors that are close to white or black are inverted
			// to the opposite end of the luminance range
			hsl[2] = 100 - hsl[2];
		} else {
			// otherwise the luminance is shifted by 30 towards the middle and beyond
			if (hsl[2] >= 50) {
				hsl[2] -= 30;
			} else {
				hsl[2] += 30;
			}
		}
		int[] rgb = hslToRgb(hsl[0], hsl[1], hsl[2]);
		// The result is always opaque, because packRgb sets the alpha byte to 0xFF.
		return packRgb(rgb[0], rgb[1], rgb[2]);
	}


	//*************************************************************************************
	// Conversion 
	//*************************************************************************************

	public static double[] toLch(Color color) {
		// Alpha is ignored; the channels are linearized before the matrices are applied.
		double r = toLinear(color.getRed()   / 255.0);
		double g = toLinear(color.getGreen() / 255.0);
		double b = toLinear(color.getBlue()  / 255.0);

		double lp = RGB_TO_LMS[0][0] * r + RGB_TO_LMS[0][1] * g + RGB_TO_LMS[0][2] * b;
		double mp = RGB_TO_LMS[1][0] * r + RGB_TO_LMS[1][1] * g + RGB_TO_LMS[1][2] * b;
		double sp = RGB_TO_LMS[2][0] * r + RGB_TO_LMS[2][1] * g + RGB_TO_LMS[2][2] * b;

		// Math.cbrt accepts negative values, so no guard is needed before the Lab matrix.
		double lRoot = Math.cbrt(lp);
		double mRoot = Math.cbrt(mp);
		double sRoot = Math.cbrt(sp);

		double ll = LMS_TO_LAB[0][0] * lRoot + LMS_TO_LAB[0][1] * mRoot + LMS_TO_LAB[0][2] * sRoot;
		double a =  LMS_TO_LAB[1][0] * lRoot + LMS_TO_LAB[1][1] * mRoot + LMS_TO_LAB[1][2] * sRoot;
		double bb = LMS_TO_LAB[2][0] * lRoot + LMS_TO_LAB[2][1] * mRoot + LMS_TO_LAB[2][2] * sRoot;

		double c = Math.sqrt(a * a + bb * bb);
		// Hue is in degrees, shifted into 0..360; for grays the chroma is near 0 and the hue
		// carries little meaning.
		double h = Math.atan2(bb, a) * 180.0 / Math.PI;
		if (h < 0) h += 360;

		return new double[] { ll, c, h };
	}

	public static Color fromLch(double ll, double c, double h) {
		double hr = h * Math.PI / 180.0;
		double a = c * Math.cos(hr);
		double b = c * Math.sin(hr);

		double l = LAB_TO_LMS[0][0] * ll + LAB_TO_LMS[0][1] * a + LAB_TO_LMS[0][2] * b;
		double m = LAB_TO_LMS[1][0] * ll + LAB_TO_LMS[1][1] * a + LAB_TO_LMS[1][2] * b;
		double s = LAB_TO_LMS[2][0] * ll + LAB_TO_LMS[2][1] * a + LAB_TO_LMS[2][2] * b;

		double lc = Math.pow(l, 3);
		double mc = Math.pow(m, 3);
		double sc = Math.pow(s, 3);

		double rLin = LMS_TO_RGB[0][0] * lc + LMS_TO_RGB[0][1] * mc + LMS_TO_RGB[0][2] * sc;
		double gLin = LMS_TO_RGB[1][0] * lc + LMS_TO_RGB[1][1] * mc + LMS_TO_RGB[1][2] * sc;
		double bLin = LMS_TO_RGB[2][0] * lc + LMS_TO_RGB[2][1] * mc + LMS_TO_RGB[2][2] * sc;

		double r = toSrgbGamma(rLin);
		double g = toSrgbGamma(gLin);
		double b2= toSrgbGamma(bLin);

		// Out-of-gamut results are clipped per channel after gamma encoding, and the returned
		// Color is always opaque.
		int ri = (int) Math.round(clampValue(r,  0, 1) * 255);
		int gi = (int) Math.round(clampValue(g,  0, 1) * 255);
		int bi = (int) Math.round(clampValue(b2, 0, 1) * 255);

		return new Color(ri, gi, bi);
	}

	private static double toLinear(double ch) {
		// The sRGB decoding curve: linear below 0.04045 and a 2.4 power above it.
		return ch <= 0.04045 ? ch / 12.92 : Math.pow((ch + 0.055) / 1.055, 2.4);
	}

	private static double toSrgbGamma(double c) {
		// The inverse of toLinear, with the linear segment below 0.0031308.
		return c <= 0.0031308 ? 12.92 * c : 1.055 * Math.pow(c, 1.0 / 2.4) - 0.055;
	}

	private static double clampValue(double v, double lo, double hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	public static Color adjustLch(Color color, double dLightness, double cScale) {
		double[] lch = toLch(color);

		// Lightness moves by dLightness toward 0.5 and can pass it; for example, 0.9 with 0.2
		// becomes 0.7, and exactly 0.5 stays unchanged because signum gives 0.
		lch[0] = clampValue(lch[0] + Math.signum(0.5 - lch[0]) * dLightness, 0, 1);
		// The weight is 1 at lightness 0.5 and 0.5 at lightness 0 or 1; at 0.7 it is 0.5 + 0.5 ×
		// 0.84 = 0.92, so chroma is cut more for very light or dark results.
		double chromaWeight = 0.5 + 0.5 * (1 - 4 * Math.pow(lch[0] - 0.5, 2));
		lch[1] = clampValue(lch[1] * chromaWeight * cScale, 0, 1);

		return fromLch(lch[0], lch[1], lch[2]);
	}
}
