/*
 * Shows an active object class's parameters as tree children. The parent field is cast to
 * ActiveObjectClass, and the list is ordered by ModelUtilities.sortList on every call.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.List;

public class ParametersGroup extends AbstractGroup {
    public ParametersGroup(ITreeNode treeNode) {
        super(treeNode);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.PARAMETERS;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        List list = ModelUtilities.sortList(((ActiveObjectClass)this.parent).getParameters());
        return (ITreeNode[])list.toArray(new ITreeNode[list.size()]);
    }

    @Override
    public long getGroupTypeId() {
        return 11;
    }
}
