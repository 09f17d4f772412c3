package com.miremex.objectmodel.elements.resources;

import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;

import java.nio.file.Path;

/**
 * Resolves paths through a library reference name rather than the model folder, so it reports
 * itself as absolute and skips the existence check.
 */
@Name(typeName = ModelElementType.RESOURCE, renameable = false)
public class LibraryResource extends Resource {

    private String referenceName;

    public LibraryResource() {
    }

    /**
     * Unlike the Resource constructor, this call is made with change events enabled.
     */
    public LibraryResource(String referenceName, Path path) {
        super(path);
        this.referenceName = referenceName;
    }

    /**
     * Library resources have absolute path to resource
     * @return {@code true}
     */
    @Override
    public boolean isAbsolute() {
        return true;
    }

    public String getResourceRerenceName() {
        return referenceName;
    }

    // Library resources are always considered existing, so nothing is checked
    @Override
    public void checkExists() {
    }
}
