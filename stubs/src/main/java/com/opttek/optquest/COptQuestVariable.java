package com.opttek.optquest;

/**
 * Stand-in for the OptQuest optimizer's variable base class (commercial, not served by a
 * registry): a named decision variable.
 */
public abstract class COptQuestVariable {

	private String name;

	public void SetName(String name) {
		this.name = name;
	}

	public String GetName() {
		return name;
	}
}
