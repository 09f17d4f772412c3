package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;

/**
 * Lists an active object class's statecharts, followed by a child group of unresolved statechart
 * elements when that group has any entries. The child group is created lazily and reused across
 * calls.
 */
public class StatechartsGroup extends AbstractGroup {
    /**
     * Stays null until getTreeChildren runs for a class that has statechart elements, so
     * getUnresolvedGroup may return null.
     */
    private UnresolvedStatechartElementsGroup unresolvedGroup;

    public StatechartsGroup(ITreeNode treeNode) {
        super(treeNode);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        ActiveObjectClass aoc = (ActiveObjectClass)this.getParent();
        // A class with no statechart elements returns an empty array and never creates the
        // unresolved group.
        if(aoc.getStateChartElements().size() == 0) {
            return new ITreeNode[0];
        } else {
            ArrayList list = new ArrayList();
            list.addAll(aoc.getStatecharts());
            if(this.unresolvedGroup == null) {
                this.unresolvedGroup = new UnresolvedStatechartElementsGroup(this);
            }

            // The unresolved group recomputes and sorts its children here, which means that work
            // is repeated whenever it is shown.
            if(this.unresolvedGroup.getTreeChildren().length > 0) {
                list.add(this.unresolvedGroup);
            }

            return (ITreeNode[])list.toArray(new ITreeNode[list.size()]);
        }
    }

    @Override
    public String getName() {
        return ObjectModelMessages.STATECHARTS;
    }

    public UnresolvedStatechartElementsGroup getUnresolvedGroup() {
        return this.unresolvedGroup;
    }

    @Override
    public long getGroupTypeId() {
        return 15;
    }
}
