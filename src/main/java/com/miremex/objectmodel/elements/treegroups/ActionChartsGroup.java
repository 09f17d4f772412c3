/*
 * Tree group that lists an active object class's action charts. A nested group for unresolved
 * action chart elements is added last, but only when that group has children of its own.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.List;

public class ActionChartsGroup extends AbstractGroup {
	
	/**
	 * Created lazily inside getTreeChildren. It stays null until the parent has at least one
	 * action chart element, so getUnresolvedGroup can return null.
	 */
	private UnresolvedActionChartElementsGroup unresolvedGroup;
	
	public ActionChartsGroup(ITreeNode parentNode) {
		super(parentNode);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// The parent must be an ActiveObjectClass, or this cast throws ClassCastException.
		ActiveObjectClass aoc = (ActiveObjectClass) getParent();
		// The emptiness test is on action chart elements, not on action charts. With no elements
		// at all, nothing is listed, not even the unresolved group.
		if (aoc.getActionChartElements().isEmpty()) {
			return new ITreeNode[0];
		}
		
		List<ITreeNode> children = new ArrayList<ITreeNode>(aoc.getActionCharts());
		
		if (unresolvedGroup == null) {
			unresolvedGroup = new UnresolvedActionChartElementsGroup(this);
		}
		if (unresolvedGroup.getTreeChildren().length > 0) {
			children.add(unresolvedGroup);
		}
		return (ITreeNode[]) children.toArray(new ITreeNode[children.size()]);
	}

	@Override
	public String getName() {
		return ObjectModelMessages.actionCharts;
	}

	public UnresolvedActionChartElementsGroup getUnresolvedGroup() {
		return unresolvedGroup;
	}
	
	@Override
	public long getGroupTypeId() {
		return 18;
	}

}
