/*
 * Shows the unresolved statechart elements of the class that owns the parent StatechartsGroup,
 * sorted by ModelUtilities.sortList. StatechartsGroup creates this group and adds it only when
 * there are entries.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IUnique;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.List;

public class UnresolvedStatechartElementsGroup extends AbstractGroup {
    public UnresolvedStatechartElementsGroup(ITreeNode parentNode) {
        super(parentNode);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        List list = ModelUtilities.sortList(((ActiveObjectClass)((StatechartsGroup)this.getParent()).getParent()).getUnresolvedStateChartElements());
        return (ITreeNode[])list.toArray(new ITreeNode[list.size()]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.UNRESOLVED_ELEMENTS;
    }

    /**
     * Uses the id of the StatechartsGroup's tree parent as the location id. It is 0 when there is
     * no parent or when that tree parent is not IUnique.
     */
    @Override
    protected long getGroupLocationId() {
        return getParent() != null && getParent().getTreeParent() instanceof IUnique
                ? ((IUnique) getParent().getTreeParent()).getId() : 0;
    }

    @Override
    public long getGroupTypeId() {
        return 16;
    }
}
