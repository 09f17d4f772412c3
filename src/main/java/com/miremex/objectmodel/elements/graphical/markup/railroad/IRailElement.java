/*
 * Marker type; Railyard accepts only children that implement it.
 */
package com.miremex.objectmodel.elements.graphical.markup.railroad;

public interface IRailElement 
{

}
