/*
 * Tree group that lists a container's analysis data elements. When the container is an active
 * object class, its outputs are listed after them.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.List;

public class AnalysisDataGroup extends AbstractGroup {

	public AnalysisDataGroup(ITreeNode parent) {
		super(parent);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.analysisData;
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// The parent must be an AbstractContainerElement. Outputs are added only when the parent
		// is also an ActiveObjectClass, and they always follow the analysis data elements.
		AbstractContainerElement containerElement = (AbstractContainerElement) this.parent;
		List<ITreeNode> children = new ArrayList<ITreeNode>();
		children.addAll(containerElement.getAnalysisDataElements());
		if (this.parent instanceof ActiveObjectClass) {
			ActiveObjectClass aoc = (ActiveObjectClass) containerElement;
			children.addAll(aoc.getOutputs());
		}
		return (ITreeNode[]) children.toArray(new ITreeNode[children.size()]);
	}

	@Override
	public long getGroupTypeId() {
		return 1;
	}

}
