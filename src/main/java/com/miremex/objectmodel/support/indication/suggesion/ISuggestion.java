/*
 * Exposes a suggestion's display text, its command and its type.
 */
package com.miremex.objectmodel.support.indication.suggesion;

import com.miremex.objectmodel.commands.ICommand;

public interface ISuggestion {

	String getSugessionText();

	ICommand getCommand();

	SuggestionType getType();
}
