/*
 * Gives a model element an optional folder, which becomes its tree parent when set, and announces
 * each folder change as a "FOLDER" property change.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Property;

/**
 * Base class for elements which can be placed to folder.
 */
public abstract class AbstractFolderElement extends AbstractModelElement
{

    @Clone(cloneReference = false)
    @Property(value = "FOLDER")
    private Folder folder;

    public Folder getFolder()
    {
        return folder;
    }

    public void setFolder(Folder folder)
    {
        Folder oldValue = this.folder;
        this.folder = (Folder)folder;
        // Listeners receive both the previous and the new folder, so a move between folders can be
        // traced.
        firePropertyChange("FOLDER", oldValue, this.folder);
    }

    @Override
    public ITreeNode[] getTreeChildren()
    {
        // Returns null rather than an empty array, so these elements have no tree children.
        return null;
    }

    @Override
    public ITreeNode getTreeParent()
    {
        // With no folder set, the element sits under its ordinary model parent instead.
        if (folder == null)
        {
            return getParent();
        }
        else
        {
            return folder;
        }
    }
}
