package com.miremex.objectmodel.elements;

/**
 * An low-level interface for objects containing strings at their generation position.
 * <br/><br/>
 * This marker interface is intended to let the generator know, that those
 * strings need a reference to the code, they are taken from.
 */
public interface IStringCodeValue extends ICodeValue {

	/**
	 * Sets the code container of value
	 */
	void setOwner(AbstractModelElement amElement);
	
	/**
	 * Returns a copy of this value, which code field will refer to same element,
	 * but the value of code field will be set to <code>newValueCode</code>
	 */
	IStringCodeValue copy(String newValueCode);
	
	/**
	 * Copy value to new owner element
	 */
	IStringCodeValue copy(AbstractModelElement newOwner);
	
	/**
	 * Narrows copy to keep the string-code type.
	 */
	@Override
	IStringCodeValue copy();
	
	/**
	 * Compares values while ignoring surrounding whitespace.
	 */
	boolean equalsTrimmed(IStringCodeValue value);
}
