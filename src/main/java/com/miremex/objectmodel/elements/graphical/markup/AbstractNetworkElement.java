package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.treegroups.ITreeNode;

/**
 * Monolith class for defining some common functionality of network components
 */
public abstract class AbstractNetworkElement extends AbstractMarkup implements INetworkElement<Network> {

	/**
	 * Constructor with specific name
	 * @param name - specific name
	 */
	public AbstractNetworkElement(String name) {
		super(name);
	}

	/**
	 * Constructor with default name
	 */
	public AbstractNetworkElement() {
		super();
	}
	
	@Override
	public Network getNetwork() {
		// Returns null when the parent is anything other than a Network, including when there is
		// no parent.
		return getParent() instanceof Network ? (Network)getParent() : null;
	}
	
	@Override
	public ITreeNode getTreeParent() {
		final Network network = getNetwork();
		// Inside a network the element appears under the network in the tree; otherwise it falls
		// back to the usual parent.
		return network != null ? network : super.getTreeParent();
	}
}
