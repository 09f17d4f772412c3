package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tree group that lists an active object class's stock variables, flows, auxiliary variables and
 * causal loops, all sorted together. A nested links group is added after them when it has
 * children.
 */
public class DynamicVariablesGroup extends AbstractGroup {
	
	/**
	 * Created once in the constructor with this group as its parent. The same instance is returned
	 * by getLinksGroup and reused on every getTreeChildren call.
	 */
	private final LinksGroup linksGroup;

	public DynamicVariablesGroup(ITreeNode parent) {
		super(parent);
		linksGroup = new LinksGroup(this);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		ActiveObjectClass aoc = (ActiveObjectClass) this.getParent();
		// Sized up front from the four source collections so the list does not need to grow while
		// they are added.
		List<ITreeNode> dynamicVariables = new ArrayList<ITreeNode>(
			aoc.getStockVariables().size() +
			aoc.getFlows().size() +
			aoc.getAuxVariables().size() +
			aoc.getCausalLoops().size());
		dynamicVariables.addAll(aoc.getStockVariables());
		dynamicVariables.addAll(aoc.getFlows());
		dynamicVariables.addAll(aoc.getAuxVariables());
		dynamicVariables.addAll(aoc.getCausalLoops());
		// The four kinds are sorted together in one list, so their elements must be comparable
		// with each other.
		Collections.sort((List) dynamicVariables);
		
		List<ITreeNode> children = new ArrayList<ITreeNode>(dynamicVariables);
		// The links group is added after the sort so it always appears last, and only when it has
		// children.
		if( linksGroup.getTreeChildren().length > 0 ) {
			children.add(linksGroup);
		}
		
		return (ITreeNode[]) children.toArray(new ITreeNode[children.size()]);
	}
	
	public LinksGroup getLinksGroup() {
		return linksGroup;	
	}

	@Override
	public String getName() {
		return ObjectModelMessages.dynamicVariables;
	}

	@Override
	public long getGroupTypeId() {
		return 6;
	}	
	
	public ActiveObjectClass getActiveObjectClass() {
		return (ActiveObjectClass) this.getParent();
	}

}
