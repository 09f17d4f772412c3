/*
 * Shows an active object class's ports as tree children in the order getPorts returns them, with
 * no sorting. The parent must be an ActiveObjectClass.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.List;

public class PortsGroup extends AbstractGroup {
    public PortsGroup(ITreeNode treeNode) {
        super(treeNode);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        ActiveObjectClass aoc = (ActiveObjectClass)this.getParent();
        List links = new ArrayList();
        links.addAll(aoc.getPorts());
        // The array has type ITreeNode[], so a port that is not an ITreeNode would throw
        // ArrayStoreException.
        return (ITreeNode[])links.toArray(new ITreeNode[links.size()]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.PORTS;
    }

    @Override
    public long getGroupTypeId() {
        return 13;
    }
}
