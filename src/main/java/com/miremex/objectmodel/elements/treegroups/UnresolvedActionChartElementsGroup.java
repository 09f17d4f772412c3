/*
 * Shows the unresolved action chart elements of the class that owns the parent ActionChartsGroup,
 * sorted by ModelUtilities.sortList on each call. The parent must be an ActionChartsGroup whose
 * own parent is an ActiveObjectClass.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IUnique;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.List;

public class UnresolvedActionChartElementsGroup extends AbstractGroup {
    public UnresolvedActionChartElementsGroup(ITreeNode parentNode) {
        super(parentNode);
    }

    @Override
    public ITreeNode[] getTreeChildren() {

        List list = ModelUtilities.sortList(ModelUtilities.getUnresolvedActionChartElements((ActiveObjectClass)((ActionChartsGroup)getParent()).getParent()));
        return (ITreeNode[])list.toArray(new ITreeNode[list.size()]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.UNRESOLVED_ELEMENTS;
    }

    /**
     * Takes the location id from the id of the ActionChartsGroup's tree parent. It is 0 when there
     * is no parent or when that tree parent is not IUnique.
     */
    @Override
    protected long getGroupLocationId() {
        return getParent() != null && getParent().getTreeParent() instanceof IUnique
                ? ((IUnique) getParent().getTreeParent()).getId() : 0;
    }

    @Override
    public long getGroupTypeId() {
        return 21;
    }
}
