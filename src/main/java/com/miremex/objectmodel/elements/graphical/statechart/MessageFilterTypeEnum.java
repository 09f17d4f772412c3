package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

 /**
 * User protocol sub-condition
 *
 */
public enum MessageFilterTypeEnum implements IHumanReadable {

	/**
	 * This option means that the transition will be triggered by any message of any type.
	 */
	unconditionally(TimeUnitLabels.MESSAGE_FILTER_UNCONDITIONALLY),
	/**
	 * This option means that the transition will be triggered just by message equalsTo selected value.
	 */
	equalsTo(TimeUnitLabels.MESSAGE_FILTER_EQUALS_TO),
	/**
	 * This option means that the transition will be triggered if the message parameters satisfies the condition specified in conditional expression.
	 */
	satisfies(TimeUnitLabels.MESSAGE_FILTER_SATISFIES);

	/**
	 * Holds the display label returned by getText; set once in the constructor.
	 */
	private String text;

	/**
	 * Constructor
	 *
	 * @param label Label
	 */
	private MessageFilterTypeEnum(String label) {
		// Each constant passes its own label, so getText needs no switch over the constants.
		this.text = label;
	}

	 /* (non-Javadoc)
	 * @see com.miremex.util.ui.IHumanReadable#getText()
	 */
	@Override
	public String getText() {
		return text;
	}
}
