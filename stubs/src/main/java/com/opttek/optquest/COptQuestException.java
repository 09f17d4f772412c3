package com.opttek.optquest;

/**
 * Stand-in for the OptQuest optimizer's exception (commercial, not served by a registry): carries
 * the error description.
 */
public class COptQuestException extends Exception {

	private static final long serialVersionUID = 1L;

	public COptQuestException(String description) {
		super(description);
	}

	public String Description() {
		return getMessage();
	}
}
