/*
 * Checks the Java text helpers in `StringUtilities`: parsing an expression or a whole class,
 * turning place names into identifiers, and removing block comments.
 */
package com.miremex.objectmodel.elements.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jdt.core.dom.ArrayAccess;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.junit.jupiter.api.Test;

class StringUtilitiesParsingTest {

    @Test
    void parsesExpressionsAndCompilationUnits() {
        // The outer node of "a[1][2]" must be an `ArrayAccess`.
        assertTrue(StringUtilities.parseJavaExpression("a[1][2]") instanceof ArrayAccess);
        CompilationUnit good = (CompilationUnit) StringUtilities.parseJavaCompilationUnit("public class MyClass<T extends Number> {}");
        // A malformed type bound must still return a `CompilationUnit`, with problems recorded in
        // it.
        CompilationUnit bad = (CompilationUnit) StringUtilities.parseJavaCompilationUnit("public class MyClass<T extends> {}");
        assertEquals(0, good.getProblems().length);
        assertTrue(bad.getProblems().length > 0);
    }

    @Test
    void makesJavaIdentifiersOfPlaceNames() {
        // A space becomes an underscore, a leading digit gets "_" in front, and an empty name
        // becomes "_".
        assertEquals("New_York", StringUtilities.getJavaIdentifier("New York"));
        assertEquals("_1st_Street", StringUtilities.getJavaIdentifier("1st Street"));
        assertEquals("_", StringUtilities.getJavaIdentifier(""));
    }

    @Test
    void removesEachCommentOnItsOwn() {
        assertEquals("a   b   c", StringUtilities.removeJavaComments("a /* x **/ b /* y */ c"));
    }
}
