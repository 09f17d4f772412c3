/*
 * Extends the text contract so that implementers also supply an icon name as a string.
 */
package com.miremex.util.ui;

public interface IHumanReadableWithIcon extends IHumanReadable
{
	public String getIconName();
}
