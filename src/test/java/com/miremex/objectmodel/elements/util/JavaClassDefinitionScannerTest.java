/*
 * Checks that the scanner reports Vehicle, the top-level class's superclass, and not Box from the
 * nested Cargo.
 */
package com.miremex.objectmodel.elements.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JavaClassDefinitionScannerTest {

    @Test
    void nestedClassesKeepTheOuterSuperclass() {
        JavaClassDefinitionScanner scanner = new JavaClassDefinitionScanner(
                "public class Truck extends Vehicle { int load; static class Cargo extends Box {} }");
        assertEquals("Vehicle", scanner.getSuperType());
    }
}
