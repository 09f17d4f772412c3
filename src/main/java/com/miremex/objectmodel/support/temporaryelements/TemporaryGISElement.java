/*
 * Temporary wrapper for a GIS search result element that also holds the result's class and type
 * strings, which the search code sets.
 */
package com.miremex.objectmodel.support.temporaryelements;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.io.Serializable;

public class TemporaryGISElement<T extends AbstractModelElement> extends TemporaryModelElement<T> implements Serializable{

	private static final long serialVersionUID = -5066714545081132754L;
	private String clazz;
	private String type;
	
	public TemporaryGISElement(T element) {
		super(element);	
	}
	
	public String getType() {
		// Reports the wrapped element's object type name.
		return getElement().getObjectTypeName();
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClazz() {
		return clazz;
	}
}
