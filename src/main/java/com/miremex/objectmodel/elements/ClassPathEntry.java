/*
 * Describes a class path entry as a leaf tree node that wraps a resource reference, a folder flag
 * fixed at construction and a changeable imported flag. The resource is reached through the
 * reference only once that reference is resolved. Replacing the reference fires a property change
 * so that listeners learn of it.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;

import java.nio.file.Paths;

public class ClassPathEntry extends AbstractModelElement {

    @Clone
    @Property
    @Reference(referenceClasses = Resource.class)
    private ResourceReference resourceRef;

    private final boolean folder;
    private boolean imported;

    public ClassPathEntry(ResourceReference resourceRef, boolean isFolder, boolean imported) {
        this.resourceRef = resourceRef;
        this.folder = isFolder;
        this.imported = imported;
    }

    public boolean isImported() {
        return imported;
    }

    @Deprecated
    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public String getFileName() {
        return resourceRef == null ? "" : resourceRef.getFileName();
    }

    public Resource getResource() {
        // An unresolved reference yields null rather than its element, so callers must handle a
        // missing resource.
        if (resourceRef == null || !resourceRef.isResolved()) return null;
        return resourceRef.getElement();
    }

    public ResourceReference getResourceRef() {
        return resourceRef;
    }

    public void setResourceRef(ResourceReference resourceRef) {
        ResourceReference oldValue = this.resourceRef;
        this.resourceRef = resourceRef;
        // Fired after the field is updated, so listeners that read the entry already see the new
        // reference.
        firePropertyChange("RESOURCE", oldValue, resourceRef);
    }

    public boolean isFolder() {
        return folder;
    }

    public boolean isRelative() {
        Resource resource = getResource();
        // Without a resolved resource, relativity is judged from the file name parsed as a
        // java.nio path; Paths.get throws InvalidPathException on names the platform cannot parse.
        return resource == null ?
                !Paths.get(getFileName()).isAbsolute() :
                !resource.isAbsolute();
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }
}
