package com.miremex.objectmodel.support.unitchecking;

/**
 * Exception to signal about format error of unit string.
 *
 */ 
public class UnitFormatException extends IllegalArgumentException {
	private static final long serialVersionUID = -2562389792159782816L;

	/**
	 * Constructs an UnitFormatException with no detail message.
	 */
	public UnitFormatException() {	
		super();
	}

	/**
	 * Constructs an UnitFormatException with the specified detail message.
	 *
	 * @param s 
	 * 	 the detail message
	 */
	public UnitFormatException(String s) {
		super(s);
	}

}
