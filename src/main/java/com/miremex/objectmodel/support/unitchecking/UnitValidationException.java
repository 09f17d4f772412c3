package com.miremex.objectmodel.support.unitchecking;

/**
 * Exception that signals about invalid unit.
 *
 */
public class UnitValidationException extends IllegalArgumentException {
	
	private static final long serialVersionUID = -4027751817601994109L;

	/**
	 * Constructs an UnitValidationException with no detail message.
	 */
	public UnitValidationException() {	
		super();
	}

	/**
	 * Constructs an UnitValidationException with the specified detail message.
	 *
	 * @param s 
	 * 	 the detail message
	 */
	public UnitValidationException(String s) {
		super(s);
	}

}
