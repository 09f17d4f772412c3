/*
 * Shows a container's view areas as tree children, ordered by ModelUtilities.sortList on each
 * call. The parent must be an AbstractContainerElement.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.List;

public class ViewAreasGroup extends AbstractGroup {
    public ViewAreasGroup(ITreeNode treeNode) {
        super(treeNode);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        List list = ModelUtilities.sortList(((AbstractContainerElement)this.getParent()).getViewAreas());
        return (ITreeNode[])list.toArray(new ITreeNode[list.size()]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.VIEW_AREAS;
    }

    @Override
    public long getGroupTypeId() {
        return 22;
    }
}
