package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ElementTypeNames;

import java.util.Collection;

@Name(typeName = ElementTypeNames.FOLDER)
public class Folder extends AbstractFolderElement implements OMFolder {

    /**
     * The folder keeps no child list. Its contents are looked up in the model on every call.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return getModel().getElementsInFolder(this, true).toArray(ITreeNode[]::new);
    }

    public Collection<IFolderElement> getFolderElements() {
        return getModel().getElementsInFolder(this);
    }

    /**
     * Membership is decided by the model's folder lookup, so direct adds and removes are refused.
     */
    @Override
    public void addModelElement(OMAbstractModelElement child) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeModelElement(OMAbstractModelElement child) {
        throw new UnsupportedOperationException();
    }

    public boolean acceptAsChild(OMAbstractModelElement element) {
        return element instanceof IFolderElement;
    }

    @Override
    public String getFreeElementName(String prefix) {
        return getModel().getFreeElementName(prefix);
    }

    @Override
    public Collection<? extends OMAbstractModelElement> getChildren() {
        // The list returned by toList is unmodifiable.
        return getModel().getElementsInFolder(this).stream().map(element -> (OMAbstractModelElement) element).toList();
    }
}
