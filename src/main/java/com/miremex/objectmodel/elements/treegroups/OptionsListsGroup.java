/*
 * Shows a model's options lists as tree children, taken from the parent, which must be a Model,
 * and ordered by ModelUtilities.sortList.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.List;

public class OptionsListsGroup extends AbstractGroup {
    public OptionsListsGroup(ITreeNode treeNode) {
        super(treeNode);
    }

    /**
     * Only checks whether the list is empty, so it avoids the sorting that getTreeChildren does.
     */
    @Override
    public boolean hasTreeChildren() {
        return !((Model)this.getParent()).getOptionsLists().isEmpty();
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        List list = ModelUtilities.sortList(((Model)this.getParent()).getOptionsLists());
        return (ITreeNode[])list.toArray(new ITreeNode[list.size()]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.OPTIONS_LISTS;
    }

    @Override
    public long getGroupTypeId() {
        return 4;
    }
}
