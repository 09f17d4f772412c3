/*
 * Tree group under an agent class that lists its events, sorted by their natural order, under the
 * events label. The parent must be an ActiveObjectClass, or the cast in getTreeChildren throws
 * ClassCastException.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventsGroup extends AbstractGroup {

	public EventsGroup(ITreeNode parent) {
		super(parent);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		ActiveObjectClass activeObject = (ActiveObjectClass) this.getParent();
		// Sorting works on a copy, so the class's event list is not reordered.
		List<ITreeNode> children = new ArrayList<ITreeNode>(activeObject.getEvents());
		// The raw List cast lets Collections.sort use each event's own compareTo; an element that
		// is not Comparable throws ClassCastException here.
		Collections.sort((List) children);
		return (ITreeNode[]) children.toArray(new ITreeNode[children.size()]);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.events;
		
	}

	@Override
	public long getGroupTypeId() {
		return 9;
	}

}
