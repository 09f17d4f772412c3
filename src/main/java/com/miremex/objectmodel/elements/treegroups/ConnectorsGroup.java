/*
 * Tree group under an agent class that lists that class's connectors as its children, under the
 * connectors label. getTreeChildren casts the parent to ActiveObjectClass, so any other parent
 * throws ClassCastException.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.List;

public class ConnectorsGroup extends AbstractGroup {

	public ConnectorsGroup(ITreeNode parent) {
		super(parent);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Connectors keep the agent class's order; no sorting is done here.
		ActiveObjectClass activeObject = (ActiveObjectClass) this.getParent();
		List<ITreeNode> children = new ArrayList<ITreeNode>();
		children.addAll(activeObject.getConnectors());
		// The copy is returned as a new array, so changes to it leave the class's connector list
		// alone.
		return (ITreeNode[]) children.toArray(new ITreeNode[children.size()]);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.connectors;
	}
	
	@Override
	public long getGroupTypeId() {
		// Fixed type id distinguishing this group kind from the other groups.
		return 37;
	}

}
