package com.miremex.objectmodel.elements;

/**
 * Marks an object which can have custom modifiers code.
 */
public interface ICustomModifierCode {
	
	/**
	 * Returns the custom modifiers text of this element.
	 */
	String getCustomModifierCode();
	
	void setCustomModifierCode(String newCustomModifiers);
}
