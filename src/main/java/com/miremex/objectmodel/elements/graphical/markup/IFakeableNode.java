/*
 * Lets a node be flagged as fake and queried for that flag.
 */
package com.miremex.objectmodel.elements.graphical.markup;

public interface IFakeableNode
{
	boolean isFakeNode();
	void setFakeNode(boolean fakeNode);
}
