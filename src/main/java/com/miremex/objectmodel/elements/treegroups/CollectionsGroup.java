package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tree group that lists a container's collection variables in sorted order.
 */
public class CollectionsGroup extends AbstractGroup {

	public CollectionsGroup(ITreeNode parent) {
		super(parent);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		AbstractContainerElement container = (AbstractContainerElement) this.getParent();
		// Sorting a copy leaves the container's own collection in its original order. The raw List
		// lets Collections.sort accept the elements, which must be Comparable at runtime or the
		// sort throws.
		List collectionVariables = new ArrayList<>(container.getCollectionVariables());
		Collections.sort(collectionVariables);
		return (ITreeNode[]) collectionVariables.toArray(new ITreeNode[collectionVariables.size()]);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.collections;
	}

	@Override
	public long getGroupTypeId() {
		return 2;
	}

}
