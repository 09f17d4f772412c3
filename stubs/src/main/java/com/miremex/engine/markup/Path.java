// Stand-in for the simulation runtime's Path: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Path extends AbstractMarkup implements IPath {
}
