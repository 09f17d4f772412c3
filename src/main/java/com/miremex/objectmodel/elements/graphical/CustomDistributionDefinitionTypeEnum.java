/*
 * Lists the three ways a custom distribution can be defined (histogram, PDF or sample), each
 * paired with a display text returned by getText.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * Custom distribution definition type
 */
public enum CustomDistributionDefinitionTypeEnum implements IHumanReadable {
	HISTOGRAM(TimeUnitLabels.HISTOGRAM),
	PDF(TimeUnitLabels.PDF),
	SAMPLE(TimeUnitLabels.SAMPLE);

	private String text;
	
	CustomDistributionDefinitionTypeEnum(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
