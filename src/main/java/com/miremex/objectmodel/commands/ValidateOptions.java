package com.miremex.objectmodel.commands;

/**
 * Tells a validation action which kind of command step triggered it.
 */
public enum ValidateOptions {

	/**
	 * action is executed to modify the element
	 */
	EXECUTE, 

	/**
	 * action should undo
	 */
	UNDO, 

	/**
	 * action should redo
	 */
	REDO;

}
