/*
 * Defines the kinds of chat message, each with a type id and a display label from Messages;
 * fromTypeId returns the first kind whose id equals the given string, or UNKNOWN if none matches.
 */
package com.miremex.ui;

import java.util.Objects;

public enum ChatMessageKind {
	UNKNOWN("",""), 
	USER("user",Messages.userLabel),
	ERROR("error",Messages.errorLabel),
	TOOL("tool",Messages.toolLabel),
	/**
	 * RESULT has the same id "tool" as TOOL, so fromTypeId("tool") returns TOOL because it is
	 * declared first.
	 */
	RESULT("tool",Messages.resultLabel),
	THINKING("thinking",Messages.thinkingLabel), 
	REASONING("reasoning",Messages.thinkingLabel), 
	RELOAD("newchat", Messages.reloadLabel);

	public final String typeId;
	public final String label;

	private ChatMessageKind(String typeId, String label) {
		this.typeId = typeId;
		this.label = label;
	}

	static public ChatMessageKind fromTypeId(String typeId) {
		for (ChatMessageKind k : values()) {
			if (Objects.equals(k.typeId, typeId)) {
				return k;
			}
		}
		return UNKNOWN;
	}

}
