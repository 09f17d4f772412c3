package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.Map;

/**
 * A network holds only elements that are both network elements and markup.
 */
public abstract class AbstractNetwork<T extends AbstractMarkup> extends AbstractMarkupAggregator<T> implements IMarkupElement, INetwork, MarkupAggregator {

	/**
	 * Constructor with default name
	 */
	public AbstractNetwork() {

	}

	/**
	 * Constructor with specific name
	 * @param name - model object specified name
	 */
	public AbstractNetwork(String name) {
		super(name);
	}


	/**
	 * Accepts only markup elements that are network elements
	 */
	@Override
	protected boolean isAcceptedAsChild(AbstractModelElement sourceObject) {
		// Both checks are needed: a network element that is not markup, or markup that is not a
		// network element, is rejected.
		if (sourceObject instanceof INetworkElement && sourceObject instanceof AbstractMarkup) {
			return true;
		}
		return false;
	}

	/**
	 * Networks have no child relations beyond connections, so there is nothing to rewire here.
	 */
	@Override
	protected void cloneChildRelations(AbstractModelElement originalChild, Map<AbstractModelElement, AbstractModelElement> map) {

	}
}
