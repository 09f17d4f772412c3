/*
 * Checks the source-text helpers of CommonCodegenUtils on single values, and checks MarkerStore
 * lookups of markers both by element and property and by a range of generated text.
 */
package com.miremex.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.miremex.codegen.markup.ISourceMarker;
import com.miremex.codegen.markup.MarkerStore;
import com.miremex.codegen.markup.SourceMarker;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * Code-text helpers used by the generators, and the marker store that maps generated text back to
 * element properties.
 */
class CodegenJobsTest {

    @Test
    void valuesBecomeJavaSourceFragments() {
        // Finite doubles print as Java literals, negative infinity and NaN print as the expected
        // words, and a null Double prints as null.
        assertEquals("2.5", CommonCodegenUtils.prepareDoubleForCodegen(2.5));
        assertEquals("-infinity", CommonCodegenUtils.prepareDoubleForCodegen(Double.NEGATIVE_INFINITY));
        assertEquals("Double.NaN", CommonCodegenUtils.prepareDoubleForCodegen(Double.valueOf(Double.NaN)));
        assertEquals("null", CommonCodegenUtils.prepareDoubleForCodegen((Double) null));

        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // Clearing the calendar and setting it in GMT keeps stray milliseconds and the local
        // offset out of the expected call text.
        c.clear();
        c.set(2000, Calendar.JANUARY, 5, 13, 0, 30);
        assertEquals("toDate( 2000, JANUARY, 5, 13, 0, 30 )", CommonCodegenUtils.getToDateCode(c.getTime()));

        // A generic array type loses its type arguments in the array creation, and a type that is
        // not an array yields an empty string.
        assertEquals("new List[]", CommonCodegenUtils.processArrayInitializer("{ 1, 2 }", "List<String>[]"));
        assertEquals("", CommonCodegenUtils.processArrayInitializer("{ 1, 2 }", "int"));
    }

    @Test
    void markerStoreFindsMarkersByPropertyAndByTextRange() {
        Parameter speed = new Parameter("speed", "double");
        // The two ints are read below as offset and length, so name covers 20 to 24 and value
        // covers 0 to 9.
        SourceMarker name = new SourceMarker(speed, "Name", 20, 5);
        SourceMarker value = new SourceMarker(speed, "Default Value", 0, 10);
        MarkerStore store = new MarkerStore();
        store.addAll(List.of(name, value));

        assertSame(name, store.find(speed, "Name"));
        // getAll lists value, at offset 0, before name, at offset 20, even though name was added
        // first.
        assertEquals(List.<ISourceMarker>of(value, name), store.getAll());
        // The results fit whole containment: 21 plus 3 lies inside name, 2 plus 8 inside value, 8
        // plus 4 runs past value's end at 10, and 12 plus 2 falls in the gap.
        assertSame(name, store.find(21, 3));
        assertSame(value, store.find(2, 8));
        assertNull(store.find(8, 4));
        assertNull(store.find(12, 2));
        // With the third argument true, 3 plus 4 still finds value, and 8 plus 14, which spans the
        // gap and touches both markers, finds name.
        assertSame(value, store.find(3, 4, true));
        assertSame(name, store.find(8, 14, true));
    }
}
