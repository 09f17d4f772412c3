/*
 * Kinds of editor control, each paired at construction with a readable label from TimeUnitLabels
 * that getText returns through IHumanReadable.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * Declaration order fixes ordinal() and the values() order, so inserting a constant in the middle
 * shifts the ordinals of all later constants.
 */
public enum EditorControlEnum implements IHumanReadable {
	TEXT_BOX(TimeUnitLabels.EDITOR_CONTROL_TEXT_BOX),
	CHECK_BOX(TimeUnitLabels.EDITOR_CONTROL_CHECK_BOX),
	RADIO_BUTTONS(TimeUnitLabels.EDITOR_CONTROL_RADIO_BUTTONS),
	COMBO(TimeUnitLabels.EDITOR_CONTROL_COMBO),
	EDITABLE_COMBO(TimeUnitLabels.EDITOR_CONTROL_EDITABLE_COMBO),
	SLIDER(TimeUnitLabels.EDITOR_CONTROL_SLIDER),
	CALENDAR(TimeUnitLabels.EDITOR_CONTROL_CALENDAR),
	FILE_CHOOSER(TimeUnitLabels.EDITOR_CONTROL_FILE_CHOOSER),
	HYPER_ARRAY_EDITOR(TimeUnitLabels.EDITOR_CONTROL_HYPER_ARRAY_EDITOR),
	AGENT_CREATOR(TimeUnitLabels.EDITOR_CONTROL_AGENT_CREATOR),
	PROFILE_CREATOR(TimeUnitLabels.EDITOR_CONTROL_PROFILE_CREATOR),
	COLOR_PICKER(TimeUnitLabels.EDITOR_CONTROL_COLOR_PICKER),
	ELEMENT_CHOOSER(TimeUnitLabels.EDITOR_CONTROL_ELEMENT_CHOOSER),
	AGENT_CLASS(TimeUnitLabels.EDITOR_CONTROL_AGENT_CLASS),
	ONE_DIMENSIONAL_ARRAY(TimeUnitLabels.EDITOR_CONTROL_ONE_DIMENSIONAL_ARRAY),
	ROTATION_EDITOR(TimeUnitLabels.EDITOR_CONTROL_ROTATION_EDITOR),
	TWO_DIMENSIONAL_ARRAY(TimeUnitLabels.EDITOR_CONTROL_TWO_DIMENSIONAL_ARRAY),
	UNIT_EDITOR(TimeUnitLabels.EDITOR_CONTROL_UNIT_EDITOR),
	DATABASE_TABLE_COMBO(TimeUnitLabels.EDITOR_CONTROL_DATABASE_TABLE_COMBO)
	;
	/**
	 * Assigned only in the constructor, and no setter exists, so each constant's label stays as
	 * declared.
	 */
	private String text;
	private EditorControlEnum(String text) {
		this.text = text;
	}
	public String getText() {
		return this.text;
	}

}
