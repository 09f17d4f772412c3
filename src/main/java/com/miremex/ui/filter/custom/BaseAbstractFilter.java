/*
 * Collects the model elements under a container that a subclass accepts, walking the children
 * depth-first in the order the container returns them. filter starts an empty list and hands it to
 * collectMatches, which appends every accepted element and optionally recurses into nested
 * containers. isAccepted is the only hook a subclass supplies.
 */
package com.miremex.ui.filter.custom;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.ui.filter.IFilter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAbstractFilter implements IFilter {

	/**
	 * When true, collectMatches recurses into every child that is an IContainer; when false, only
	 * the direct children of the source are tested.
	 */
	private final boolean	descend;

	public BaseAbstractFilter(boolean descend) {
		this.descend = descend;
	}

	@Override
	public final List<AbstractModelElement> filter(IReadContainer source) {
		List<AbstractModelElement> elementsFound = new ArrayList<>();
		collectMatches(elementsFound, source);
		return elementsFound;
	}

	private void collectMatches(List<AbstractModelElement> matchedElements, IReadContainer container) {

		for (AbstractModelElement element : container.getChildren()) {

			// An element excluded from build is skipped together with its whole subtree, because
			// the descend step below is never reached for it.
			if (element.isExcludeFromBuild()) {
				continue;
			}

			if (isAccepted(element)) {
				matchedElements.add(element);
			}

			// Recursion happens whether or not the container itself was accepted, so a rejected
			// container's children can still match, and a matched parent is listed before its
			// descendants.
			if (descend && (element instanceof IContainer)) {
				IContainer containerChild = (IContainer) element;
				collectMatches(matchedElements, containerChild);
			}

		}

	}

	protected abstract boolean isAccepted(AbstractModelElement element);

}
