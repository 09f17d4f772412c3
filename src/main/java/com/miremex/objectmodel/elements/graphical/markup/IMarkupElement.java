/*
 * Marker interface with no methods, tagging markup elements.
 */
package com.miremex.objectmodel.elements.graphical.markup;

public interface IMarkupElement
{

}
