/*
 * Checked exception raised when a code expression fails to parse. Besides the usual message and
 * cause forms, one constructor keeps the expression text and the JDT problem messages so a handler
 * can report each one.
 */
package com.miremex.objectmodel.support.indication;

import org.eclipse.jdt.core.dom.Message;

/**
 * An {@link Exception} which is thrown when there are errors parsing
 * code expression.
 * 
 */
public class ExpressionParseErrorException extends Exception {
	
	/**
	 * Stays null unless the exception was built with the expression-and-messages constructor.
	 */
	private Message[] messages;
	private String expression;

	public ExpressionParseErrorException() {
		super();
	}

	public ExpressionParseErrorException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExpressionParseErrorException(String message) {
		super(message);
	}

	public ExpressionParseErrorException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * Leaves the exception's own message null; the details are in the expression and messages
	 * fields instead.
	 */
	public ExpressionParseErrorException(String expression, Message[] messages) {
		super();
		this.expression = expression;
		this.messages = messages;
	}
	
	public Message[] getMessages() {
		return messages;
	}
	
	public String getExpression() {
		return expression;
	}

}
