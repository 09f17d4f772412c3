/*
 * Converts colors between packed 32-bit ARGB integers (alpha in the top byte, then red, green,
 * blue) and several text forms: named constants from ColorConstants, "new Color(r, g, b[, a])"
 * constructor text, "#RRGGBB" or "#AARRGGBB" hex, and space-separated integer or 0–1 float
 * triples. toColorString and parseColor form a round trip limited to the "null" marker, named
 * constants and constructor text. detectFormat and parseToInt cover all the text forms: they
 * classify a string by a fixed order of regex checks and then hand it to the matching parser. RGB
 * to HSL conversion in both directions lets adjustLightness shift a color's lightness, and every
 * method is static, sharing only the compiled patterns.
 */
package com.miremex.internal.util;

import com.miremex.engine.presentation.ColorConstants;
import com.miremex.objectmodel.elements.util.StringUtilities;

import java.util.OptionalInt;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorConverter {

    /**
     * Stands for an absent color: toColorString writes the packed value 0 as the text "null", and
     * parseColor turns "null" back into 0, so fully transparent black has no other text form in
     * toColorString.
     */
    public static final Integer nullMarker = 0;

    //new Color(255, 2, 255, 127), // ALPHA
    //new Color(255, 222, 255)
    private static final String AWT_CONSTRUCTOR_REGEX =
            "new\\s+Color\\s*\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*(?:,\\s*(\\d{1,3})\\s*)?\\)";

    // 127 255 0
    private static final String INT_TRIPLE_REGEX = "(\\d{1,3})\\s+(\\d{1,3})\\s+(\\d{1,3})";

    // 0.5 1 0.4
    private static final String FLOAT_TRIPLE_REGEX = "(" + StringUtilities.DOUBLE_PATTERN + ")" + "\\s+" + "(" + StringUtilities.DOUBLE_PATTERN + ")" + "\\s+" + "(" + StringUtilities.DOUBLE_PATTERN + ")";

    //#FF0000 #FF00FF00 #04150320
    private static final String HEX_REGEX = "#([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})?";

    /**
     * Each pattern is compiled once and reused; every use goes through matches(), so the whole
     * trimmed string must fit the pattern, not just part of it.
     */
    private static final Pattern AWT_CONSTRUCTOR_PATTERN = Pattern.compile(AWT_CONSTRUCTOR_REGEX);
    private static final Pattern INT_TRIPLE_PATTERN = Pattern.compile(INT_TRIPLE_REGEX);
    private static final Pattern FLOAT_TRIPLE_PATTERN = Pattern.compile(FLOAT_TRIPLE_REGEX);
    private static final Pattern HEX_PATTERN = Pattern.compile(HEX_REGEX);


    /**
     * Returns "" for null, "null" for the marker, a constant name when ColorConstants knows the
     * value, and constructor text otherwise. The shifts pull each byte out of the packed int, and
     * & 0xff drops the sign extension from the top byte; alpha is printed only when it is not 255.
     * Example: 0x80FF0000, if not a named constant, gives "new Color(255, 0, 0, 128)".
     */
    public static String toColorString(Integer intColor) {
        String stringColor = "";
        if (intColor != null) {
            if (intColor == nullMarker) {
                stringColor = "null";
            } else {
                stringColor = ColorConstants.intColorConstantToString(intColor);
                if (stringColor == null) {
                    int alpha = (intColor >> 24) & 0xff;
                    stringColor = "new Color(" +
                            ((intColor >> 16) & 0xff) + ", " + ((intColor >> 8) & 0xff) + ", " + (intColor & 0xff)
                            + ((alpha == 255) ? "" : (", " + alpha)) +
                            ")";
                }
            }
        }
        return stringColor;
    }

    /**
     * Tries only the "null" marker, a named constant and constructor text; hex and numeric triples
     * are not handled here but go through parseToInt. Returns null when neither lookup produces a
     * value.
     */
    public static Integer parseColor(String stringColor) {
        Integer intColor = null;
        if ((stringColor != null) && "null".equals(stringColor.trim())) {
            intColor = nullMarker;
        } else {
            intColor = ColorConstants.stringColorConstantToInt(stringColor);

            //otherwise try to parse new Color(255, 2, 255, 127)
            if (intColor == null) {
                intColor = parseAwtConstructor(stringColor);
            }
        }
        return intColor;
    }

    /**
     * Result of detectFormat; NOT_PARSED covers both text that fits no pattern and text whose
     * pattern matched but whose values then failed to parse.
     */
    public enum ColorFormat {
        HEX, INT, FLOAT, AWTCONSTURCTOR, STRING_NAME, NOT_PARSED
    }

    /**
     * Detects the format of the color in the given String
     *
     * @param string - for ex. new Color(255, 2, 255, 127), #FF00FF00, GREEN, 215 35 66, 0.3 0.5 0.9
     * @return the format of given string
     */
    public static ColorFormat detectFormat(String string) {
        string = string.trim();
        ColorFormat format = ColorFormat.NOT_PARSED;
        if (string != null) {
            // The first pattern that matches decides the format; if its parser then rejects the
            // values, the result is NOT_PARSED and later formats are not tried. Example: "300 0 0"
            // fits the integer-triple pattern, but 300 exceeds 255, so it yields NOT_PARSED. Named
            // constants are checked only when no pattern matched.
            if (HEX_PATTERN.matcher(string).matches()) {
                format = parseHex(string).isPresent() ? ColorFormat.HEX : ColorFormat.NOT_PARSED;
            } else if (INT_TRIPLE_PATTERN.matcher(string).matches()) {
                format = parseIntTriple(string).isPresent() ? ColorFormat.INT : ColorFormat.NOT_PARSED;
            } else if (FLOAT_TRIPLE_PATTERN.matcher(string).matches()) {
                format = parseFloatTriple(string).isPresent() ? ColorFormat.FLOAT : ColorFormat.NOT_PARSED;
            } else if (AWT_CONSTRUCTOR_PATTERN.matcher(string).matches()) {
                format = parseAwtConstructor(string) == null ? ColorFormat.NOT_PARSED : ColorFormat.AWTCONSTURCTOR;
            } else if (ColorConstants.stringColorConstantToInt(string) != null) {
                format = ColorFormat.STRING_NAME;
            }
        }
        return format;
    }


    /**
     * Detects the format of the color in the given String and parses it into Integer rgb, or returns
     * OptionalInt.empty() if it can't parse input
     *
     * @param string - for ex. new Color(255, 2, 255, 127), #FF00FF00, GREEN, 215 35 66, 0.3 0.5 0.9
     * @return the parsed color
     */
    public static OptionalInt parseToInt(String string) {
        string = string.trim();
        // The string is parsed twice, once inside detectFormat to classify it and again below to
        // produce the value, both times from the same trimmed text.
        ColorFormat format = detectFormat(string);
        switch (format) {
            case HEX:
                return parseHex(string);
            case INT:
                return parseIntTriple(string);
            case FLOAT:
                return parseFloatTriple(string);
            case AWTCONSTURCTOR:
                Integer res = parseAwtConstructor(string);
                return res == null ? OptionalInt.empty() : OptionalInt.of(res);
            case STRING_NAME:
                // STRING_NAME is chosen only after this same lookup returned a non-null value for
                // this string in detectFormat.
                return OptionalInt.of(ColorConstants.stringColorConstantToInt(string));

            default:
                return OptionalInt.empty();
        }
    }

    /**
     * Returns null rather than an empty OptionalInt, matching parseColor's Integer result.
     * parseIntGroups reads and range-checks red, green and blue; the optional fourth group, when
     * present, replaces the alpha byte, otherwise alpha stays 255 from packRgb. Example: "new
     * Color(255, 2, 255, 127)" gives 0x7FFF02FF.
     */
    private static Integer parseAwtConstructor(String stringColor) {
        if (stringColor == null) {
            return null;
        }
        Matcher matcher = AWT_CONSTRUCTOR_PATTERN.matcher(stringColor);
        if (!matcher.matches()) {
            return null;
        }

        OptionalInt mainColor = parseIntGroups(matcher);
        if (!mainColor.isPresent()) {
            return null;
        }

        int intColor = mainColor.getAsInt();
        try {
            String alphaString = matcher.group(4);
            if (alphaString != null) {
                int alpha = Integer.parseInt(alphaString);
                intColor = withAlpha(intColor, alpha);
            }
        } catch (Exception e) {
            return null;
        }

        return intColor;
    }

    /**
     * Each component must lie in [0, 1]; it is scaled by 255 and rounded to the nearest integer,
     * and the result is opaque. Example: "0.5 1 0.4" gives 128, 255, 102. The negated range check
     * also rejects NaN, because every comparison with NaN is false.
     */
    public static OptionalInt parseFloatTriple(String string) {
        Matcher matcher = FLOAT_TRIPLE_PATTERN.matcher(string.trim());
        if (!matcher.matches()) {
            return OptionalInt.empty();
        }
        try {
            int[] rgb = new int[3];

            for (int i = 1; i <= 3; i++) {
                float floatValue = Float.parseFloat(matcher.group(i));
                if (!(floatValue >= 0 && floatValue <= 1)) {
                    return OptionalInt.empty();
                } else {
                    rgb[i - 1] = Math.round(floatValue * 255);
                }
            }

            return OptionalInt.of(packRgb(rgb[0], rgb[1], rgb[2]));
        } catch (Exception e) {
            return OptionalInt.empty();
        }
    }

    /**
     * The pattern allows up to three digits per component, so a value like 300 passes the regex
     * and is then rejected in parseIntGroups.
     */
    public static OptionalInt parseIntTriple(String string) {
        Matcher matcher = INT_TRIPLE_PATTERN.matcher(string.trim());
        if (!matcher.matches()) {
            return OptionalInt.empty();
        }

        return parseIntGroups(matcher);
    }

    public static OptionalInt parseHex(String string) {
        string = string.trim();
        Matcher matcher = HEX_PATTERN.matcher(string);
        try {
            if (!matcher.matches()) {
                return OptionalInt.empty();
            }
            int intColor;
            // Six digits are parsed whole as RRGGBB and made opaque. With eight digits the first
            // pair is alpha, and parsing resumes at the red group, because eight hex digits can
            // exceed the signed range of Integer.parseInt. Example: "#80FF0000" gives alpha 0x80
            // and RGB 0xFF0000, so 0x80FF0000.
            if (matcher.group(4) == null) {
                intColor = withAlpha(Integer.parseInt(string.replace("#", ""), 16), 255);
            } else {
                intColor = withAlpha(Integer.parseInt(string.substring(matcher.start(2)), 16),
                        Integer.parseInt(matcher.group(1), 16));
            }

            return OptionalInt.of(intColor);
        } catch (Exception e) {
            return OptionalInt.empty();
        }
    }

    /**
     * Replaces the top byte of color with the low 8 bits of alpha and keeps the RGB bytes.
     * Example: withAlpha(0x0000FF00, 128) is 0x8000FF00.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
    }

    /**
     * Shared by integer-triple and constructor parsing; groups 1 to 3 are red, green and blue.
     * validateComponent throws for values outside 0..255, and the catch turns that, or any parse
     * failure, into an empty result.
     */
    private static OptionalInt parseIntGroups(Matcher matcher) {
        try {
            int[] rgb = new int[3];
            for (int i = 1; i <= 3; i++) {
                rgb[i - 1] = validateComponent(Integer.parseInt(matcher.group(i)));
            }
            return OptionalInt.of(packRgb(rgb[0], rgb[1], rgb[2]));
        } catch (Exception e) {
            return OptionalInt.empty();
        }
    }

    /**
     * The result is always opaque: alpha is fixed at 255, and each component is masked to its low
     * byte.
     */
    private static int packRgb(int r, int g, int b) {
        int alpha = 255;
        return (alpha << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
    }

    /**
     * Signals an out-of-range component with a plain checked Exception, which parseIntGroups
     * catches to produce an empty result.
     */
    private static int validateComponent(int component) throws Exception {
        if (component >= 0 && component <= 255) {
            return component;
        } else {
            throw new Exception();
        }
    }

    /**
     * Converting a Color to a Hsl
     *
     * @param r red
     * @param g green
     * @param b blue
     * @return hsl - hue in degrees 0-360, saturation 0-100, luminosity 0-100
     */
    public static float[] rgbToHsl(int r, int g, int b) {
        float sat;
        float hue;
        float lum;
        float normR, normG, normB;
        float Max, Min, Delta;
        //Normalize R, G, B
        normR = (float) r / 255;
        normG = (float) g / 255;
        normB = (float) b / 255;
        //Find Max and Min RGB value which will be used later to get luminosity and hue in range [0,1]
        Min = Math.min(normR, Math.min(normG, normB));
        Max = Math.max(normR, Math.max(normG, normB));
        Delta = Max - Min;
        // Hue depends on which channel is largest; each branch places it in that channel's
        // 120-degree sector. Gray (Max == Min) has no hue and gets 0.
        if (Max == Min) {
            hue = 0;
        } else if (Max == normR) {
            // Adding 360 and taking the remainder keeps a negative red-sector hue in [0, 360).
            // Example: 255, 0, 255 has Max equal to red, 60 * (0 - 1) / 1 = -60, and adding 360
            // gives 300.
            hue = (60 * (normG - normB) / (Delta) + 360) % 360;
        } else if (Max == normG) {
            hue = (60 * (normB - normR) / (Delta) + 120);
        } else if (Max == normB) {
            hue = (60 * (normR - normG) / (Delta) + 240);
        } else {
            hue = 0;
        }
        //Luminosity - arithmetic mean of max color value and min color value
        lum = (Max + Min) / 2;
        //calculating saturation
        if ((Max == Min) || (lum == 0)) {
            sat = 0;
        } else {
            // Saturation divides the spread by Max + Min for the dark half and by 2 - Max - Min
            // for the light half. Example: pure red has Max 1, Min 0 and lum 0.5, so sat = 1 / 1 =
            // 1, returned as 100.
            if (lum <= 0.5) {
                sat = (Max - Min) / (Max + Min);
            } else {
                sat = (Max - Min) / (2 - Max - Min);
            }
        }
        //return the values in an appropriate format
        return new float[]{hue, sat * 100, lum * 100};
    }


    public static int[] hslToRgb(float hue, float saturation, float luminance) {
        // Saturation and lightness must be in 0..100, otherwise IllegalArgumentException is
        // thrown; hue is only reduced modulo 360. q and p are the upper and lower values the
        // channels move between.
        if (!(saturation < 0) && !(saturation > 100)) {
            if (!(luminance < 0) && !(luminance > 100)) {
                float r, g, b; //normalized values
                float tR, tG, tB;
                float q, p;
                //normalize h, s, l
                hue = (hue % 360) / 360;
                saturation = saturation / 100;
                luminance = luminance / 100;

                if (luminance < 0.5) {
                    q = luminance * (1 + saturation);
                } else {
                    q = luminance + saturation - (luminance * saturation);
                }
                p = 2 * luminance - q;

                // Each channel samples hueToRgb a third of the circle apart. Example: hue 0,
                // saturation 100 and lightness 50 give q = 1 and p = 0. Red samples t = 1/3 and
                // gets q, green samples t = 0 and gets p, and blue samples -1/3, which wraps to
                // 2/3 and gets p, so the result is 255, 0, 0.
                tR = hue + (float) 1 / 3;
                tG = hue;
                tB = hue - (float) 1 / 3;

                r = hueToRgb(p, q, tR);
                r = Math.max(0, r);
                g = hueToRgb(p, q, tG);
                g = Math.max(0, g);
                b = hueToRgb(p, q, tB);
                b = Math.max(0, b);

                // Clamping to [0, 1] keeps float error from moving a channel past 255 or below 0
                // after scaling. The cast that follows truncates rather than rounds, so a channel
                // of 0.5 becomes 127.
                r = Math.min(r, 1);
                g = Math.min(g, 1);
                b = Math.min(b, 1);

                //multiply by 255 to get it back in standard rgb range 0-255
                return new int[]{(int) (255f * r), (int) (255f * g), (int) (255f * b)};
            } else {
                throw new IllegalArgumentException("Color parameter outside of expected range - Luminance");
            }
        } else {
            throw new IllegalArgumentException("Color parameter outside of expected range - Saturation");
        }
    }

    /**
     * Maps a position t on the hue circle to a channel value: it rises from p to q up to 1/6,
     * stays at q up to 1/2, falls back to p up to 2/3, then stays at p. t is wrapped only once,
     * which is enough for a hue in [0, 1) shifted by plus or minus 1/3.
     */
    private static float hueToRgb(float p, float q, float t) {
        if (t < 0)
            t = t + 1;
        if (t > 1)
            t = t - 1;
        if (6 * t < 1)                                               //t < 1 / 6
            return p + (q - p) * 6 * t;
        else if (2 * t < 1)                                           //t < 1/2
            return q;
        else if (3 * t < 2)                                          //t < 2/3
            return p + (q - p) * 6 * ((float) 2 / 3 - t);
        else return p;

    }

    /**
     * Moves lightness away from its current level and returns the result opaque. Below 5 or above
     * 95 it is mirrored, so 2 becomes 98. From 50 upward it drops by 30 and below 50 it rises by
     * 30, so 60 becomes 30 and 40 becomes 70. Each case stays within 0..100 for components in
     * 0..255, so hslToRgb does not throw on lightness.
     */
    public static int adjustLightness(int r, int g, int b) {
        float[] hsl = rgbToHsl(r, g, b);
        if (hsl[2] < 5 || hsl[2] > 95) hsl[2] = 100 - hsl[2];
        else if (hsl[2] >= 50) hsl[2] = hsl[2] - 30;
        else hsl[2] = hsl[2] + 30;

        int[] rgb = hslToRgb(hsl[0], hsl[1], hsl[2]);

        return packRgb(rgb[0], rgb[1], rgb[2]);

    }

}
