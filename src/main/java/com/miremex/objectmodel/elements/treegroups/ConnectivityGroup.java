package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree group that lists all connectivity elements of a container, without sorting.
 */
public class ConnectivityGroup extends AbstractGroup {

	public ConnectivityGroup(ITreeNode parent) {
		super(parent);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		AbstractContainerElement container = (AbstractContainerElement) this.getParent();
		List<ITreeNode> connectivityElements = new ArrayList<ITreeNode>();
		// The order is fixed by these lines: databases, then queries, tables, inserts, updates,
		// text files and Excel files, each kind in its container's own order. Moving a line
		// changes the order shown in the tree.
		connectivityElements.addAll(container.getDatabases());
		connectivityElements.addAll(container.getQueries());
		connectivityElements.addAll(container.getTables());
		connectivityElements.addAll(container.getInserts());
		connectivityElements.addAll(container.getUpdates());
		connectivityElements.addAll(container.getTextFiles());
		connectivityElements.addAll(container.getExcelFiles());
		return (ITreeNode[]) connectivityElements.toArray(new ITreeNode[connectivityElements.size()]);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.connectivity;
		
	}
	
	@Override
	public long getGroupTypeId() {
		return 17;
	}

}
