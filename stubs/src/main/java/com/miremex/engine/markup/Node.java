// Stand-in for the simulation runtime's Node: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public abstract class Node extends AbstractMarkup implements INode {
}
