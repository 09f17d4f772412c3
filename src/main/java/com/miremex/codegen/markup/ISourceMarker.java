/*
 * Ties one property of a model element to a text position in generated source.
 */
package com.miremex.codegen.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;

import org.eclipse.jface.text.Position;

public interface ISourceMarker extends Comparable
{
	public AbstractModelElement getElement();

	public String getPropertyName();
	
	public Position getPosition();

}
