/*
 * Checks that LibPackRegistry.getExportedJarPath places a lib pack jar under lib in an exported
 * model.
 */
package com.miremex.objectmodel.support.libpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

/**
 * Where a lib pack's jar lands in an exported model. (The registry itself needs the running
 * platform with the plug-in's bundles.)
 */
class LibPackRegistryTest {

    @Test
    void exportedJarKeepsItsPathBelowTheLastLibFolder() {
        // With lib twice in the path, the part from the last lib folder down is kept; a path with
        // no lib folder is reduced to lib plus the file name.
        assertEquals("lib/database/hsqldb.jar", LibPackRegistry.getExportedJarPath(new Path("/p/lib/plugin/lib/database/hsqldb.jar")));
        assertEquals("lib/guava.jar", LibPackRegistry.getExportedJarPath(new Path("/p/plugin/jars/guava.jar")));
    }
}
