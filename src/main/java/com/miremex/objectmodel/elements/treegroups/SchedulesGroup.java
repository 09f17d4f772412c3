/*
 * Shows a container's schedules as tree children, copied into a new list and sorted by natural
 * ordering on every call. The parent must be an AbstractContainerElement.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.Collections;

public class SchedulesGroup extends AbstractGroup {
    public SchedulesGroup(ITreeNode treeNode) {
        super(treeNode);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        ArrayList list = new ArrayList();
        list.addAll(((AbstractContainerElement)this.getParent()).getSchedules());
        Collections.sort(list);
        return (ITreeNode[])list.toArray(new ITreeNode[list.size()]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.SCHEDULES;
    }

    @Override
    protected long getGroupTypeId() {
        return 23;
    }
}
