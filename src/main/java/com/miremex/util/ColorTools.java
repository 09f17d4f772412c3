/*
 * Converts colors between packed ARGB ints, AWT colors, SWT RGB values and SWT Color objects, and
 * derives new colors by scaling channels or by flattening partial alpha into an opaque color.
 * Packed ints hold alpha in the top byte, followed by red, green and blue. A fixed palette, filled
 * by the static block, lets callers step to the palette color that follows the last one used in a
 * list of colored expressions. A large switch maps exact color ints, and null colors by element
 * class and field name, to engine color names. The SWT helpers build colors and images on the
 * current display.
 */
package com.miremex.util;

import com.miremex.engine.presentation.UtilitiesColor;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.miremex.objectmodel.elements.graphical.controls.CheckBox;
import com.miremex.objectmodel.elements.graphical.controls.Control;
import com.miremex.objectmodel.elements.graphical.controls.RadioButtons;
import com.miremex.objectmodel.elements.graphical.controls.Slider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * Color manipulation utilities.
 *
 */
public class ColorTools {
    
    public static final int A_MASK = 0xFF000000;
    public static final int A_SHIFT = 6;
    public static final int R_MASK = 0x00FF0000;
    public static final int R_SHIFT = 4;
    public static final int G_MASK = 0x0000FF00;
    public static final int G_SHIFT = 2;
    public static final int B_MASK = 0x000000FF;
    public static final int B_SHIFT = 0;
    
    /**
     * Evaluated during class initialization, in declaration order, so these rely only on
     * getIntegerArgb and not on the palette.
     */
    public static final Integer WHITE = getIntegerArgb(java.awt.Color.WHITE);
    public static final Integer BLACK = getIntegerArgb(java.awt.Color.BLACK);
    public static final Integer GRAY = getIntegerArgb(java.awt.Color.GRAY);
    public static final String ENGINE6_BLACK = "black";
    @Deprecated
    public static final RGB selectionColor = new RGB(255, 245, 125);

    /**
     * Ordered palette; the order matters because getPredefinedColor steps through it cyclically.
     * It stays empty until the static block below runs.
     */
    private static final List<Integer> predefinedColors = new ArrayList<>(20);

    /**
     * Packs only the low 8 bits of a as alpha, then red, green and blue at bits 16, 8 and 0.
     * RGB(255, 0, 0) with a = 255 gives alpha byte FF and red byte FF. Channels outside 0..255
     * would spill into the neighbouring bytes.
     */
    public static final int convertRGBColor(RGB rgbColor, int a) {
    	return (a&0xFF)<<24 | rgbColor.red<<16 | rgbColor.green<<8 | rgbColor.blue;
    }
    
    /**
     * The shift is arithmetic, so the sign bit of an opaque color fills the upper bits; the & 0xff
     * mask removes them, and a fully opaque color yields 255 rather than a negative number.
     */
    public static final int getAlpha(int argbColor) {
        return (argbColor >> 24) & 0xff;
    }
    
    /**
     * Alpha is discarded by getRGB. A new SWT Color is built on every call.
     */
    public static final org.eclipse.swt.graphics.Color getColor(int n32color) {
        return createColor(getRGB(n32color));
    }
    /**
     * A null color yields null rather than an exception. Each channel is masked out and shifted
     * down to 0..255, and alpha is ignored.
     */
    public static final RGB getRGB(Integer n24color) {
    	
        return n24color == null ? null : new RGB((n24color.intValue() & R_MASK) >> 16, (n24color.intValue() & G_MASK) >> 8, (n24color.intValue() & B_MASK));
    }

    /**
     * The result always has a fully opaque alpha byte, whatever the SWT color holds.
     */
    public static final int getIntegerArgbBySWTColor(org.eclipse.swt.graphics.Color color) {
    	return (0xFF << 24) | ((color.getRed() & 0xFF) << 16) | ((color.getGreen() & 0xFF) << 8) | (color.getBlue() & 0xFF);
    }

    /**
     * AWT's getRGB already returns the packed ARGB int, alpha included.
     */
    public static final int getIntegerArgb(java.awt.Color color) {
    	return color.getRGB();
    }

    /**
     * Works as a bitwise AND on the alpha byte, so the result is never more opaque than either
     * input. An opaque color with alpha 0x80 yields 0x80, while a color whose alpha is 0x7F yields
     * 0. Only the low 8 bits of alpha survive the shift into the top byte.
     */
    public static final int getIntegerArgb(java.awt.Color color, int alpha) {
    	// Keep only those alpha bits of the color that are also set in the given alpha.
        return (color.getRGB() & ((alpha << 24) | 0x00ffffff));
    }
    
    /**
     * Passing true keeps the alpha bits of the int instead of forcing the color to be opaque. A
     * null color returns null.
     */
    public static final java.awt.Color getAWTColorByInteger(Integer color) {
        return color != null ? new java.awt.Color(color, true) : null;
    }

    /**
     * Display.getCurrent() is only set on the UI thread, so this and its callers are meant to run
     * there.
     */
    public static final org.eclipse.swt.graphics.Color createColor(RGB color) {
        return new org.eclipse.swt.graphics.Color(Display.getCurrent(), color);
    }

    /**
     * Builds a 17 by 17 image and fills the square inset 3 pixels on each side, which is 11 by 11,
     * with the given color. The GC is disposed before the image is returned, and the caller owns
     * the image.
     */
    public static final Image createColoredImage(RGB rgb) {
    	int ps = 17;
		int roundness = 17;
		Image realIcon = new Image(Display.getCurrent(), ps, roundness);
		GC gc = new GC(realIcon);

		gc.setBackground(createColor(rgb));
		gc.fillRectangle(3, 3, ps - 6, roundness - 6);
		gc.dispose();

		return realIcon;
    }
    
    public static org.eclipse.swt.graphics.Color getTextForeground(RGB rgb) {
        // Compares the sum of the three channels with 0x180, which is 384, an average of 128 per
        // channel. RGB(200, 200, 0) sums to 400, so it gets black text, and RGB(0, 0, 255) gets
        // white.
        return rgb.red + rgb.green + rgb.blue > 0x180 ? ColorConstants.black : ColorConstants.white;
    }
    
    /**
     * Flattens a partly transparent color into the opaque color it would show over white. Null
     * input or full alpha is returned unchanged.
     */
    public static Integer convertTransparencyToColor(Integer argb) {
		if (argb != null && ColorTools.getAlpha(argb) != 255) {
			// This is the opacity fraction: alpha 0 gives 0 and alpha 128 gives about 0.502.
			float transparency = ColorTools.getAlpha(argb) / 255f;

			float[] hsb = ColorTools.getRGB(argb).getHSB();
			// Saturation is scaled by the opacity and brightness moves toward 1 by the transparent
			// share. With alpha 0 the saturation becomes 0 and the brightness 1, giving white.
			// With alpha 128 and brightness 0.5, the new brightness is about 0.5 + 0.5 * 0.498, or
			// 0.749.
			return ColorTools.convertRGBColor(new RGB(hsb[0], hsb[1] * transparency,
					hsb[2] + (1 - hsb[2]) * (1 - transparency)), 255);
		} else {
			return argb;
		}
	}

    /**
     * Scales red, green and blue by d and leaves alpha untouched. A channel of 200 with d = 1.5
     * becomes 300, which is clamped to 255. A channel of 100 with d = 0.5 becomes 50. A negative d
     * drives every channel to 0.
     */
    public static Integer multiplyRGB(Integer intARGB, double d) {
    	if (intARGB == null) return null;
        int r = ((intARGB&R_MASK) >>> 16);
        int g = ((intARGB&G_MASK) >>> 8);
        int b = ((intARGB&B_MASK) >>> B_SHIFT);
        r = clampColorChannel(r*d) << 16;
        g = clampColorChannel(g*d) << 8;
        b = clampColorChannel(b*d) << B_SHIFT;
        // The inverted mask keeps only the alpha byte of the input, and the scaled channels are
        // ORed back in.
        return (intARGB&(~(R_MASK | G_MASK | B_MASK)))
        		|r
        		|g
        		|b;
    }
    
    private static int clampColorChannel(double v) {
    	// Adding 0.5 before the floor rounds half up, so 127.5 becomes 128; the result is then
    	// clamped to 0..255.
    	int i = (int) Math.floor(v + 0.5);
    	return i < 0 ? 0 : (i > 255 ? 255 : i);
    }

    public ColorTools() {
    }
    
    static {
    	// Runs after predefinedColors is initialized because static initializers execute in
    	// textual order. Twenty-two entries are added; their order is the cycling order.
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.crimson));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.gold));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.yellowGreen));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.dodgerBlue));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.violetRed));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.coral));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.limeGreen));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.slateGray));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.darkMagenta));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.orange));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.darkKhaki));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.mediumTurquoise));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.lightSlateBlue));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.deepPink));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.darkOrange));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.mediumSeaGreen));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.slateBlue));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.chocolate));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.goldenRod));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.oliveDrab));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.deepSkyBlue));
    	predefinedColors.add(getIntegerArgb(UtilitiesColor.mediumOrchid));
	}
    
	/**
	 * Returns the palette color that follows the color of the last expression whose color is in
	 * the palette. If no expression qualifies, including for an empty list, color stays 0 and is
	 * passed on as is. Unless 0 is itself in the palette, that gives a random palette color.
	 */
	public static int getColor(List<? extends ColoredExpression> expressions) {
		int i;
		Integer color = 0;

		// Walks backwards so that the last matching expression in the list wins.
		for (i = expressions.size() - 1; i >= 0; i--) {
			if (ColorTools.getColorIndex(((ColoredExpression) expressions.get(i)).getColor()) != -1) {
				color = ((ColoredExpression) expressions.get(i)).getColor();
				break;
			}
		}
		// A found color never comes back unchanged; getPredefinedColor returns the entry after it.
		return ColorTools.getPredefinedColor(color);
	}
	
	/**
	 * Returns -1 for colors outside the palette, including null.
	 */
	public static int getColorIndex(Integer color) {
		return predefinedColors.indexOf(color);
	}
    
	/**
	 * For a palette color, returns the next entry and wraps around. With 22 entries, index 21
	 * gives (21 + 1) % 22 = 0, the first color. For any other color it returns a random entry.
	 */
	public static int getPredefinedColor(Integer color) {
		int index = predefinedColors.indexOf(color);
		int colorsSetSize = predefinedColors.size();

		if (index != -1) {
			return predefinedColors.get((index + 1) % colorsSetSize);
		} else {
			// Math.random() is below 1, so the index always falls in 0..size-1.
			return predefinedColors.get((int) (Math.random() * colorsSetSize));
		}
	}

	/**
	 * Returns the engine color name for an exact int match. A null color gets a name chosen from
	 * the element class and field name. Any unlisted value returns a null reference. Note that a
	 * null color on a non-control returns the four-letter string "null", not a null reference.
	 */
	public static final String convertColorToEngine6Constant(Class<? extends AbstractModelElement> clazz,
			String fieldName, Integer color) {
		if (color == null) {
			// Only Control subclasses get a default; CheckBox, RadioButtons and Slider fill colors
			// become transparent instead.
			if (Control.class.isAssignableFrom(clazz)) {
				if ((CheckBox.class.isAssignableFrom(clazz)
						|| RadioButtons.class.isAssignableFrom(clazz)
						|| Slider.class.isAssignableFrom(clazz))
						&& "Fill Color".equals(fieldName)) {
					return "transparent";
				} else {
					return "controlDefault";
				}
			} else {
				return "null";
			}
		}
		String engine6Color;
		// Unboxing is safe here because null returned above. Matching is on the whole int, so a
		// color that differs from a listed one only in alpha does not match it.
		switch (color) {
		case -16777216:
			engine6Color = "black";
			break;
		case -16777088:
			engine6Color = "navy";
			break;
		case -16777077:
			engine6Color = "darkBlue";
			break;
		case -16777011:
			engine6Color = "mediumBlue";
			break;
		case -16776961:
			engine6Color = "blue";
			break;
		case -16751616:
			engine6Color = "darkGreen";
			break;
		case -16744448:
			engine6Color = "green";
			break;
		case -16744320:
			engine6Color = "teal";
			break;
		case -16741493:
			engine6Color = "darkCyan";
			break;
		case -16728065:
			engine6Color = "deepSkyBlue";
			break;
		case -16724271:
			engine6Color = "darkTurquoise";
			break;
		case -16713062:
			engine6Color = "mediumSpringGreen";
			break;
		case -16711936:
			engine6Color = "lime";
			break;
		case -16711809:
			engine6Color = "springGreen";
			break;
		case -16711681:
			engine6Color = "cyan";
			break;
		case -15132304:
			engine6Color = "midnightBlue";
			break;
		case -14774017:
			engine6Color = "dodgerBlue";
			break;
		case -14634326:
			engine6Color = "lightSeaGreen";
			break;
		case -14513374:
			engine6Color = "forestGreen";
			break;
		case -13726889:
			engine6Color = "seaGreen";
			break;
		case -13676721:
			engine6Color = "darkSlateGray";
			break;
		case -13447886:
			engine6Color = "limeGreen";
			break;
		case -12799119:
			engine6Color = "mediumSeaGreen";
			break;
		case -12566464:
			engine6Color = "darkGray";
			break;
		case -12525360:
			engine6Color = "turquoise";
			break;
		case -12490271:
			engine6Color = "royalBlue";
			break;
		case -12156236:
			engine6Color = "steelBlue";
			break;
		case -12042869:
			engine6Color = "darkSlateBlue";
			break;
		case -12004916:
			engine6Color = "mediumTurquoise";
			break;
		case -11861886:
			engine6Color = "indigo";
			break;
		case -11179217:
			engine6Color = "darkOliveGreen";
			break;
		case -10510688:
			engine6Color = "cadetBlue";
			break;
		case -10185235:
			engine6Color = "cornflowerBlue";
			break;
		case -10039894:
			engine6Color = "mediumAquaMarine";
			break;
		case -9868951:
			engine6Color = "dimGray";
			break;
		case -9807155:
			engine6Color = "slateBlue";
			break;
		case -9728477:
			engine6Color = "oliveDrab";
			break;
		case -9404272:
			engine6Color = "slateGray";
			break;
		case -8943463:
			engine6Color = "lightSlateGray";
			break;
		case -8689426:
			engine6Color = "mediumSlateBlue";
			break;
		case -8586240:
			engine6Color = "lawnGreen";
			break;
		case -8388864:
			engine6Color = "chartreuse";
			break;
		case -8388652:
			engine6Color = "aquamarine";
			break;
		case -8388608:
			engine6Color = "maroon";
			break;
		case -8388480:
			engine6Color = "purple";
			break;
		case -8355840:
			engine6Color = "olive";
			break;
		case -8355712:
			engine6Color = "gray";
			break;
		case -8097537:
			engine6Color = "lightSlateBlue";
			break;
		case -7876885:
			engine6Color = "skyBlue";
			break;
		case -7876870:
			engine6Color = "lightSkyBlue";
			break;
		case -7722014:
			engine6Color = "blueViolet";
			break;
		case -7667712:
			engine6Color = "darkRed";
			break;
		case -7667573:
			engine6Color = "darkMagenta";
			break;
		case -7650029:
			engine6Color = "saddleBrown";
			break;
		case -7357297:
			engine6Color = "darkSeaGreen";
			break;
		case -7278960:
			engine6Color = "lightGreen";
			break;
		case -7114536:
			engine6Color = "mediumPurple";
			break;
		case -7077677:
			engine6Color = "darkViolet";
			break;
		case -6751336:
			engine6Color = "paleGreen";
			break;
		case -6737204:
			engine6Color = "darkOrchid";
			break;
		case -6632142:
			engine6Color = "yellowGreen";
			break;
		case -6270419:
			engine6Color = "sienna";
			break;
		case -5952982:
			engine6Color = "brown";
			break;
		case -5383962:
			engine6Color = "lightBlue";
			break;
		case -5374161:
			engine6Color = "greenYellow";
			break;
		case -5247250:
			engine6Color = "paleTurquoise";
			break;
		case -5192482:
			engine6Color = "lightSteelBlue";
			break;
		case -5185306:
			engine6Color = "powderBlue";
			break;
		case -5103070:
			engine6Color = "fireBrick";
			break;
		case -4684277:
			engine6Color = "darkGoldenRod";
			break;
		case -4565549:
			engine6Color = "mediumOrchid";
			break;
		case -4419697:
			engine6Color = "rosyBrown";
			break;
		case -4343957:
			engine6Color = "darkKhaki";
			break;
		case -4144960:
			engine6Color = "silver";
			break;
		case -3730043:
			engine6Color = "mediumVioletRed";
			break;
		case -3318692:
			engine6Color = "indianRed";
			break;
		case -3308225:
			engine6Color = "peru";
			break;
		case -3137392:
			engine6Color = "violetRed";
			break;
		case -3042699:
			engine6Color = "feldspar";
			break;
		case -2987746:
			engine6Color = "chocolate";
			break;
		case -2968436:
			engine6Color = "tan";
			break;
		case -2894893:
			engine6Color = "lightGrey";
			break;
		case -2592621:
			engine6Color = "paleVioletRed";
			break;
		case -2572328:
			engine6Color = "thistle";
			break;
		case -2461482:
			engine6Color = "orchid";
			break;
		case -2448096:
			engine6Color = "goldenRod";
			break;
		case -2354116:
			engine6Color = "crimson";
			break;
		case -2302756:
			engine6Color = "gainsboro";
			break;
		case -2252579:
			engine6Color = "plum";
			break;
		case -2180985:
			engine6Color = "burlyWood";
			break;
		case -2031617:
			engine6Color = "lightCyan";
			break;
		case -1644806:
			engine6Color = "lavender";
			break;
		case -1468806:
			engine6Color = "darkSalmon";
			break;
		case -1146130:
			engine6Color = "violet";
			break;
		case -1120086:
			engine6Color = "paleGoldenRod";
			break;
		case -1015680:
			engine6Color = "lightCoral";
			break;
		case -989556:
			engine6Color = "khaki";
			break;
		case -983056:
			engine6Color = "honeyDew";
			break;
		case -983041:
			engine6Color = "azure";
			break;
		case -744352:
			engine6Color = "sandyBrown";
			break;
		case -663885:
			engine6Color = "wheat";
			break;
		case -657956:
			engine6Color = "beige";
			break;
		case -657931:
			engine6Color = "whiteSmoke";
			break;
		case -655366:
			engine6Color = "mintCream";
			break;
		case -460545:
			engine6Color = "ghostWhite";
			break;
		case -360334:
			engine6Color = "salmon";
			break;
		case -332841:
			engine6Color = "antiqueWhite";
			break;
		case -331546:
			engine6Color = "linen";
			break;
		case -329006:
			engine6Color = "lightGoldenRodYellow";
			break;
		case -133658:
			engine6Color = "oldLace";
			break;
		case -65536:
			engine6Color = "red";
			break;
		case -65281:
			engine6Color = "magenta";
			break;
		case -60269:
			engine6Color = "deepPink";
			break;
		case -47872:
			engine6Color = "orangeRed";
			break;
		case -40121:
			engine6Color = "tomato";
			break;
		case -38476:
			engine6Color = "hotPink";
			break;
		case -32944:
			engine6Color = "coral";
			break;
		case -29696:
			engine6Color = "darkOrange";
			break;
		case -24454:
			engine6Color = "lightSalmon";
			break;
		case -23296:
			engine6Color = "orange";
			break;
		case -18751:
			engine6Color = "lightPink";
			break;
		case -16181:
			engine6Color = "pink";
			break;
		case -10496:
			engine6Color = "gold";
			break;
		case -9543:
			engine6Color = "peachPuff";
			break;
		case -8531:
			engine6Color = "navajoWhite";
			break;
		case -6987:
			engine6Color = "moccasin";
			break;
		case -6972:
			engine6Color = "bisque";
			break;
		case -6943:
			engine6Color = "mistyRose";
			break;
		case -5171:
			engine6Color = "blanchedAlmond";
			break;
		case -4139:
			engine6Color = "papayaWhip";
			break;
		case -3851:
			engine6Color = "lavenderBlush";
			break;
		case -2578:
			engine6Color = "seaShell";
			break;
		case -1828:
			engine6Color = "cornsilk";
			break;
		case -1331:
			engine6Color = "lemonChiffon";
			break;
		case -1296:
			engine6Color = "floralWhite";
			break;
		case -1286:
			engine6Color = "snow";
			break;
		case -256:
			engine6Color = "yellow";
			break;
		case -32:
			engine6Color = "lightYellow";
			break;
		case -16:
			engine6Color = "ivory";
			break;
		case -1:
			engine6Color = "white";
			break;
		case 2144175423:
			engine6Color = "defaultGisFillColor";
			break;
		default:
			// Unlisted colors return null so that the caller can tell them apart from named ones.
			engine6Color = null;
			break;
		}
		return engine6Color;
	}
}
