/*
 * Base class for the folder-like tree nodes that gather one kind of element under an owner, which
 * is held as the parent. Each subclass supplies a display name, a group type ID and its children.
 * This base class uses those children to collect indicators and error flags, and to run tree
 * visitors. It also builds a negative ID from the group type ID and the owner's ID, so a group
 * never needs a stored ID of its own.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.IUnique;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.support.indication.IIndicatable;
import com.miremex.objectmodel.support.indication.Indicator;
import com.miremex.objectmodel.support.search.ISearchVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.ui.views.properties.IPropertySource;

public abstract class AbstractGroup implements IUnique, ITreeNode, IIndicatable {

	/**
	 * Parent element in the tree view.
	 */
	protected ITreeNode parent = null;
	protected IPropertySource propertySource;

	public AbstractGroup(ITreeNode parent) {
		this.parent = parent;
	}
	
	public abstract String getName();

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Returns an empty list when mayContainIndicators is false. Otherwise it collects indicators
	 * from every child. An ActionChart child adds its child indicators, and if it is also
	 * IIndicatable it adds its own indicators too.
	 */
	@Override
	public Collection<Indicator> getIndicators(boolean mayContainIndicators) {
		if( !mayContainIndicators ) {
			return Collections.emptyList();
		}
		Collection<Indicator> indicators = new ArrayList<Indicator>();
		for (ITreeNode n: getTreeChildren()) {
			if (n instanceof ActionChart) {
				indicators.addAll(((ActionChart)n).getChildIndicators());
			}
			
			if( n instanceof IIndicatable ) {
				indicators.addAll(((IIndicatable)n).getIndicators(true));
			}
		}
		// Callers get a read-only view of the gathered list.
		return Collections.unmodifiableCollection(indicators);
	}

	@Override
	public boolean hasErrors(boolean mayContainErrors) {
		if( !mayContainErrors ) {
			return false;
		}
		// Only IIndicatable children are asked. The loop returns as soon as one child reports
		// errors.
		for (ITreeNode n: getTreeChildren()) {
			if( n instanceof IIndicatable && ((IIndicatable)n).hasErrors(true) ) {
				return true;
			}
		}
		return false;
	}

	public ITreeNode getParent() {
		return parent;
	}

	public void setParent(ITreeNode parent) {
		this.parent = parent;
	}

	@Override
	public ITreeNode getTreeParent() {
		return parent;
	}

	/**
	 * Calls getTreeChildren, which builds the whole children array just to test whether it is
	 * empty.
	 */
	public boolean hasTreeChildren() {
		return getTreeChildren().length > 0;
	}

	/**
	 * Search visitors get nothing from a group. Only ITreeNodeVisitor traversal descends into its
	 * children.
	 */
	@Override
	public void accept(ISearchVisitor v, boolean inDepth) {}

	@Override
	public void accept(ITreeNodeVisitor visitor) {
		// Visits in pre-order: the group comes first, then each child recursively. A null children
		// array is treated as having no children.
		visitor.visit(this);
		ITreeNode[] children = this.getTreeChildren();
		if (children != null) {
			for (ITreeNode child : children) {
				child.accept(visitor);
			}
		}
	}
	
	/**
	 * Returns the ID of the group type; {@link #getId()} combines it with the group location ID.
	 * 
	 * @return group type ID
	 */
	protected abstract long getGroupTypeId();
	
	/**
	 * Returns the ID of the owner element, or 0 if the owner has no ID.
	 * 
	 * @return group location ID
	 */
	protected long getGroupLocationId() {
		// If the parent is not IUnique, the location part of the ID is 0.
		return (getParent() instanceof IUnique) ? ((IUnique) getParent()).getId() : 0;
	}

	@Override
	public final long getId() {
		// Example: group type 18 under an owner with ID 42 gives -18000000000000000 - 42 =
		// -18000000000000042. While owner IDs stay between 0 and 10^15 - 1, each pair of type and
		// owner maps to its own negative value.
		return -1000000000000000L * getGroupTypeId() - getGroupLocationId();
	}

}
