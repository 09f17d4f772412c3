package com.miremex.objectmodel.elements;

import com.miremex.util.ICopiable;

/**
 * Parameter values
 */
public interface ICodeValue extends ICopiable<ICodeValue> {
	
	/**
	 * Returns the code of the value.
	 */
	String getCode();

	/**
	 * Is value presentation empty
	 */
	boolean isEmpty();
}
