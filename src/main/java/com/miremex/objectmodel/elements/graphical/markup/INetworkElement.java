/*
 * Markup element that can report the network of type T it belongs to.
 */
package com.miremex.objectmodel.elements.graphical.markup;

public interface INetworkElement<T extends AbstractNetwork> extends IMarkupElement {
	public T getNetwork();
}
