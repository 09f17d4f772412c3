/*
 * Base for markup elements that hold an ordered list of other level elements. Every container
 * operation, whether adding, removing, reordering, naming or listing children, is delegated to a
 * single OrderableContainerBehavior owned by each instance. Subclasses decide which objects are
 * admitted through isAcceptedAsChild, and they may restore extra links between copied children
 * through cloneChildRelations. The same child list also serves as the tree children and as the
 * animation layer elements, so these views come from one source.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract class which contains all common methods to implement standard behavior for objects-aggregators of markup objects
 * 
 * @param <E> type of elements which can be added to this container
 */
public abstract class AbstractMarkupAggregator<E extends AbstractLevelElement> extends AbstractLevelElement 
						implements IOrderableContainer, IMarkupElement {

	/**
	 * Built in the field initializer, so it already exists when either constructor runs. It
	 * receives this aggregator as its owner.
	 */
	private final OrderableContainerBehavior<E> orderableContainerBehavior = new OrderableContainerBehavior<>(this);
	
	/**
	 * Default constructor
	 */
	public AbstractMarkupAggregator() {
	}

	/**
	 * Constructor with specific name
	 * @param name specific name
	 */
	public AbstractMarkupAggregator(String name) {
		super(name);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Every child must also be an ITreeNode at runtime, or toArray throws ArrayStoreException.
		// The target array is sized from the same collection.
		final Collection<E> children = getChildren();
		//noinspection SuspiciousToArrayCall
		return children.toArray(new ITreeNode[children.size()]);
	}

	@Override
	public final Collection<E> getChildren() {
		return orderableContainerBehavior.getChildren();
	}

	@Override
	public final void addModelElement(AbstractModelElement child) {
		orderableContainerBehavior.addModelElement(child);
	}

	@Override
	public final boolean removeModelElement(AbstractModelElement child) {
		return orderableContainerBehavior.removeModelElement(child);
	}
	
	@Override
	public final String getFreeElementName(String prefix) {
		// Asks the delegate for a single name and returns the first entry of the list.
		return getFreeElementNames(prefix, 1).get(0);
	}

	@Override
	public final List<String> getFreeElementNames(String prefix, int maxCount) {
		return orderableContainerBehavior.getFreeElementNames(prefix, maxCount);
	}

	@Override
	public final boolean acceptAsChild(AbstractModelElement sourceObject) {
		// The subclass filter runs first, and the delegate's own check runs only when that filter
		// passes, so a child is accepted only if both agree.
		if (isAcceptedAsChild( sourceObject)) {
			return orderableContainerBehavior.acceptAsChild(sourceObject);
		}
		return false;
	}

	/**
	 * @param sourceObject some model object
	 * @return true if some model object could be accepted a child of this model element, false otherwise
	 */
	protected abstract boolean isAcceptedAsChild(AbstractModelElement sourceObject);

	@Override
	public final AbstractModelElement getFollowingElement(AbstractModelElement element) {
		return orderableContainerBehavior.getFollowingElement(element);
	}

	@Override
	public final void insertBefore(AbstractModelElement element, AbstractModelElement target) {
		orderableContainerBehavior.insertBefore(element, target);
	}

	@Override
	public final void moveBefore(AbstractModelElement element, AbstractModelElement target) {
		orderableContainerBehavior.moveBefore( element, target);
	}

	@Override
	public final List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
		return orderableContainerBehavior.getChildren();
	}

	@Override
	public final AbstractMarkupAggregator<E> clone() {
		// Maps each original element to its copy, so connections can later be re-pointed at the
		// copies.
		final Map<AbstractModelElement, AbstractModelElement> map = new HashMap<>();
		final AbstractMarkupAggregator<E> clone = (AbstractMarkupAggregator<E>) super.clone();
		final Collection<? extends AbstractModelElement> children = getChildren();
		// First pass: copy every direct child into the clone and record the mapping. When a child
		// is itself a container, its children and those of its copy are paired by iteration
		// position. This goes one level deep only and stops at the shorter of the two lists.
		for (final AbstractModelElement child : children) {
			final AbstractModelElement clonedChild = child.clone();
			clone.addModelElement(clonedChild);
			map.put(child, clonedChild);
			
			if (child instanceof IContainer) {
				final IContainer container = (IContainer) child;
				final IContainer clonedContainer = (IContainer) clonedChild;
				final Iterator<? extends AbstractModelElement> originalChildrenIterator = container.getChildren().iterator();
				final Iterator<? extends AbstractModelElement> clonedChildrenIterator = clonedContainer.getChildren().iterator();
				while(originalChildrenIterator.hasNext() && clonedChildrenIterator.hasNext()) {
					final AbstractModelElement originalDescendant = originalChildrenIterator.next();
					final AbstractModelElement clonedDescendant = clonedChildrenIterator.next();
					map.put(originalDescendant, clonedDescendant);
				}
			}
		}
		
		// Second pass, run only after every child has been mapped, so a connection can refer to an
		// element that comes later in the list. Example: for children A and B and a connection C
		// from A to B, the copy of C is set to run from A' to B'. An endpoint outside the mapped
		// elements becomes null, because map.get returns null for it.
		for (final AbstractModelElement child : children) {
			final AbstractModelElement clonedChild = map.get(child);
			if (child instanceof IConnection && clonedChild instanceof IConnection) {
				final IConnection connection = (IConnection) child;
				final IConnection clonedConnection = (IConnection) clonedChild;
				final IConnectable source = connection.getSource();
				final IConnectable target = connection.getTarget();
				clonedConnection.setSource((IConnectable) map.get(source));
				clonedConnection.setTarget((IConnectable) map.get(target));
			}
			// Hook for subclass-specific links. It is called once per original child and receives
			// the complete original-to-copy map.
			cloneChildRelations(child, map);
		}
		return clone;
	}

	protected abstract void cloneChildRelations(AbstractModelElement originalChild, Map<AbstractModelElement, AbstractModelElement> map);
}
