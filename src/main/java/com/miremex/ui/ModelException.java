/*
 * Checked exception whose text is read through getErrorMessage.
 */
package com.miremex.ui;

public class ModelException extends Exception {
	
	private String message;

	public ModelException(String _message) {
		message = _message;
	}

	public String getErrorMessage()
	{
		return message;
	}

}
