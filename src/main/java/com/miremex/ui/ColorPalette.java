/*
 * Holds a fixed cycle of 22 colors as RGB integers, with helpers that pick a color and a name for
 * a new item in a collection. nextColorAfter finds the palette index of the last matching item's
 * color through the reverse map and steps to the next entry, while uniqueName scans matching items
 * for numeric suffixes. Both filter the collection by a class and read the value through a
 * caller-supplied function. The class cannot be instantiated.
 */
package com.miremex.ui;

import com.miremex.engine.presentation.ColorConstants;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class ColorPalette {

    private static final Integer[] palette = Stream.of(
            ColorConstants.crimson,
            ColorConstants.gold,
            ColorConstants.yellowGreen,
            ColorConstants.dodgerBlue,
            ColorConstants.violetRed,
            ColorConstants.coral,
            ColorConstants.limeGreen,
            ColorConstants.slateGray,
            ColorConstants.darkMagenta,
            ColorConstants.orange,
            ColorConstants.darkKhaki,
            ColorConstants.mediumTurquoise,
            ColorConstants.lightSlateBlue,
            ColorConstants.deepPink,
            ColorConstants.darkOrange,
            ColorConstants.mediumSeaGreen,
            ColorConstants.slateBlue,
            ColorConstants.chocolate,
            ColorConstants.goldenRod,
            ColorConstants.oliveDrab,
            ColorConstants.deepSkyBlue,
            ColorConstants.mediumOrchid
                                                 )
                                         .map(Color::getRGB)
                                         .toArray(Integer[]::new);

    /**
     * Reverse lookup from RGB value to palette position. It is declared after palette because
     * static initializers run in textual order, and Collectors.toMap throws on duplicate keys, so
     * palette entries must keep distinct RGB values or class initialization fails.
     */
    private static Map<Integer, Integer> indexByRgb =
            IntStream.range(0, palette.length).boxed()
                    .collect(Collectors.toMap(i -> palette[i], i -> i));

    @Deprecated
    public static List<Integer> getPalette() {
        // Builds a new list on each call, so callers cannot change the palette array through it.
        return Stream.of(palette).collect(Collectors.toList());
    }

    public static <T> Integer nextColorAfter(Collection<?> c, Class<T> cls, Function<? super T, Integer> getColor) {
        if (!c.isEmpty()) {
            Object[] arr = c.toArray();

            // Walks backwards so the most recent matching item decides the color; items whose
            // color is not in the palette are skipped and the scan goes on.
            for (int i = arr.length - 1; i >= 0; --i) {
                Object o = arr[i];

                if (cls.isInstance(o)) {
                    Integer color = getColor.apply((T)o);

                    Integer n = indexByRgb.get(color);

                    if (n != null) {
                        // Wraps around: an item colored with the last entry, index 21, yields
                        // entry 0.
                        return palette[(n+1) % palette.length];
                    }
                }
            }
        }

        // Reached on an empty collection or when no matching item has a palette color; the index
        // is random from 0 to 21.
        return palette[(int) (Math.random() * palette.length)];
    }

    public static <T> String uniqueName(Collection<?> c, Class<T> cls, Function<? super T, String> getName, String prefix, String suffix) {
        // max stays -1 while no taken name is found, which makes the bare prefix the result.
        int max = -1;

        String name = prefix + suffix;

        for (Object o : c) {
            if (cls.isInstance(o)) {
                String existingName = getName.apply((T)o);

                // The bare prefix counts as number 0, so with only it present the next name is
                // prefix + suffix + 1.
                if (existingName.equals(prefix)) {
                    max = Math.max(max, 0);
                }
                else if (existingName.startsWith(name)) {
                    try {
                        // With prefix "Var" and suffix "_", "Var_3" gives 3 and the result becomes
                        // "Var_4"; an empty or non-numeric remainder such as "Var_x" throws and is
                        // skipped.
                        int n = Integer.parseInt(existingName.substring(name.length()));

                        max = Math.max(max, n);
                    }
                    catch (NumberFormatException ignore) {
                    }
                }
            }
        }

        // Keeps max+1 from overflowing; the result then falls back to the bare prefix.
        if (max == Integer.MAX_VALUE) {
            max = -1;
        }

        return max < 0 ? prefix : name + (max+1);
    }

    private ColorPalette() {
        // Throwing blocks instantiation even through reflection.
        throw new UnsupportedOperationException();
    }
}
