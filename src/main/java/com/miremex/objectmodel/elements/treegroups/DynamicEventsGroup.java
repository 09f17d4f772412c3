package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tree group that lists an active object class's dynamic events in sorted order.
 */
public class DynamicEventsGroup extends AbstractGroup {

	public DynamicEventsGroup(ITreeNode parent) {
		super(parent);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		ActiveObjectClass aoc = (ActiveObjectClass) getParent();
		// The sort runs on a copy, so the class's own list keeps its order.
		List events = new ArrayList<>(aoc.getDynamicEvents());
		Collections.sort(events);
		return (ITreeNode[]) events.toArray(new ITreeNode[events.size()]);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.dynamicEvents;
	}

	@Override
	public long getGroupTypeId() {
		return 5;
	}

}
