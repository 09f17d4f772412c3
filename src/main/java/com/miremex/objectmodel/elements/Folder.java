/*
 * Represents a folder whose contents are not stored in the folder but looked up from the model on
 * each call. Adding or removing children directly is not supported; membership is decided by the
 * model, and acceptAsChild admits only folder elements. Name generation is passed to the model, so
 * free names are drawn from model scope, not from this folder alone.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;

import java.util.Collection;
import java.util.List;

@Name(typeName = ModelElementType.FOLDER)
public class Folder extends AbstractFolderElement implements IContainer {

    @Override
    public ITreeNode[] getTreeChildren() {
        // The extra true argument selects a different form of the model lookup than
        // getFolderElements uses.
        return getModel().getElementsInFolder(this, true).toArray(ITreeNode[]::new);
    }

    public Collection<AbstractFolderElement> getFolderElements() {
        return getModel().getElementsInFolder(this);
    }

    @Override
    public void addModelElement(AbstractModelElement child) {
        // Children cannot be attached to the folder itself; any caller reaching this throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeModelElement(AbstractModelElement child) {
        throw new UnsupportedOperationException();
    }

    public boolean acceptAsChild(AbstractModelElement element) {
        return element instanceof AbstractFolderElement;
    }

    @Override
    public String getFreeElementName(String prefix) {
        return getModel().getFreeElementName(prefix);
    }

    @Override
    public List<String> getFreeElementNames(String prefix, int count) {
        return getModel().getFreeElementNames(prefix, count);
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // Each folder element is cast up to AbstractModelElement, and Stream.toList returns an
        // unmodifiable list.
        return getModel().getElementsInFolder(this).stream().map(element -> (AbstractModelElement) element).toList();
    }
}
