/*
 * Shows a container's plain variables as tree children, sorted by their natural ordering on each
 * request. The parent must be an AbstractContainerElement.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlainVariablesGroup extends AbstractGroup {
    public PlainVariablesGroup(ITreeNode treeNode) {
        super(treeNode);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        AbstractContainerElement container = (AbstractContainerElement)this.getParent();
        // Sorts a copy, so the container's own collection keeps its order. The sort needs the
        // elements to be mutually Comparable.
        List list = new ArrayList(container.getPlainVariables());
        Collections.sort(list);
        return (ITreeNode[])list.toArray(new ITreeNode[list.size()]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.PLAIN_VARIABLES;
    }

    @Override
    public long getGroupTypeId() {
        return 12;
    }
}
