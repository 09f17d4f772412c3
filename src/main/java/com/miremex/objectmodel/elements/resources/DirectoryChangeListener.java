/*
 * Callbacks for entries created, modified or deleted under a watched directory.
 */
package com.miremex.objectmodel.elements.resources;

import java.nio.file.Path;

public interface DirectoryChangeListener {

    void onCreate(Path path);

    void onModify(Path path);

    void onDelete(Path path);
}
