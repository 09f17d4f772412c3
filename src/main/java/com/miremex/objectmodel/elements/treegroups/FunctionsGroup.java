/*
 * Tree group that lists a container element's functions and table functions as one list sorted by
 * natural order, under the functions label. Any AbstractContainerElement may be the parent, not
 * only an agent class.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FunctionsGroup extends AbstractGroup {

	public FunctionsGroup(ITreeNode parent) {
		super(parent);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Plain and table functions are sorted together, so they are interleaved rather than
		// grouped by kind.
		List<ITreeNode> functions = new ArrayList<ITreeNode>();
		// A parent that is not an AbstractContainerElement throws ClassCastException here.
		AbstractContainerElement containerElement = (AbstractContainerElement) this.getParent();
		functions.addAll(containerElement.getFunctions());
		functions.addAll(containerElement.getTableFunctions());
		
		// Both function kinds are compared through their own compareTo via the raw list, so each
		// must accept the other kind. Only this new list is sorted; the container's collections
		// keep their order.
		Collections.sort((List) functions);
		return (ITreeNode[]) functions.toArray(new ITreeNode[functions.size()]);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.functions;
		
	}
	
	@Override
	public long getGroupTypeId() {
		return 10;
	}

}
