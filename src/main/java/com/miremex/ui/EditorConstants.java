package com.miremex.ui;

/**
 * Constants of the model editor.
 */
public class EditorConstants {

	/** Mode passed to ObjModelUtils.processCreatedElements for elements added by a command. */
	public static final int ADD_ELEMENTS_MODE = 1;
}
