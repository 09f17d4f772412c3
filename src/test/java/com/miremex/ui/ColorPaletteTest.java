/*
 * Checks two ColorPalette helpers that choose the next default for a new item: uniqueName numbers
 * a base name, and nextColorAfter steps through the fixed palette.
 */
package com.miremex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class ColorPaletteTest {

    @Test
    void namesNextItemOneAboveHighestNumber() {
        // 7 is not a String and "data x" has no number, so only 3 counts and the next name is
        // "data 4".
        List<Object> items = Arrays.asList("data", "data 3", "data x", 7);
        assertEquals("data 4", ColorPalette.uniqueName(items, String.class, Function.identity(), "data", " "));
        // With no items, the bare base name comes back with no number.
        assertEquals("data", ColorPalette.uniqueName(Collections.emptyList(), String.class, Function.identity(), "data", " "));
    }

    @Test
    void picksPaletteColorAfterLastUsedAndWraps() {
        List<Integer> palette = ColorPalette.getPalette();
        Integer last = palette.get(palette.size() - 1);
        // The color after the last used one is chosen: the list ends with palette[0], which gives
        // palette[1].
        assertEquals(palette.get(1), ColorPalette.nextColorAfter(Arrays.asList(last, palette.get(0)), Integer.class, c -> c));
        // When the list ends with the last palette color, the choice wraps around to palette[0].
        assertEquals(palette.get(0), ColorPalette.nextColorAfter(Arrays.asList(palette.get(0), last), Integer.class, c -> c));
    }
}
