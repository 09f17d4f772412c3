/*
 * Declares one contract: implementers return a text string from getText, with no further rules.
 */
package com.miremex.util.ui;

public interface IHumanReadable
{
	public String getText();
}
