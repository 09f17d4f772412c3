package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tree group that lists a container's custom distributions in sorted order.
 */
public class CustomDistributionsGroup extends AbstractGroup {

	public CustomDistributionsGroup(ITreeNode node) {
		super(node);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		AbstractContainerElement cont = (AbstractContainerElement) this.getParent();
		// The copy is sorted so the container's own list keeps its order. The elements must be
		// Comparable at runtime.
		List dists = new ArrayList<>(cont.getCustomDistributions());
		Collections.sort(dists);
		return (ITreeNode[]) dists.toArray(new ITreeNode[dists.size()]);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.customDistributions;
	}

	@Override
	public long getGroupTypeId() {
		return 26;
	}
}
