/*
 * Gives access to the Level that an element belongs to.
 */
package com.miremex.objectmodel.elements.graphical.markup;

public interface ILevelElement 
{
	Level getLevel();
}
