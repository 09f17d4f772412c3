/*
 * Holds a suggestion's text and type. Neither constructor sets the command, so it stays null until
 * setCommand is called.
 */
package com.miremex.objectmodel.support.indication.suggesion;

import com.miremex.objectmodel.commands.ICommand;

public class Suggestion implements ISuggestion {

	private SuggestionType type;

	private String text;

	private ICommand command;

	/**
	 * Without an explicit type the suggestion gets SuggestionType.DEFAULT.
	 */
	public Suggestion(String text) {
		super();
		this.text = text;
		this.type = SuggestionType.DEFAULT;
	}
	
	public Suggestion(String text, SuggestionType type) {
		super();
		this.text = text;
		this.type = type;
	}
	
	@Override
	public String getSugessionText() {
		return text;
	}

	@Override
	public ICommand getCommand() {
		return command;
	}
	
	public void setCommand(ICommand command) {
		this.command = command;
	}

	@Override
	public SuggestionType getType() {
		return type;
	}
}
