/*
 * Lists the two neighborhood choices, MOORE and EUCLIDIAN, each carrying an engine constant string
 * and a display label that getText returns for IHumanReadable; Environment defaults to MOORE.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * Defines the neighborhood type in Agent environment
 */
public enum NeigborhoodTypeEnum implements IHumanReadable {

    MOORE("NEIGHBORHOOD_MOORE", TimeUnitLabels.MOORE_NEIGHBORHOOD), 
    EUCLIDIAN("NEIGHBORHOOD_EUCLIDEAN", TimeUnitLabels.EUCLIDEAN_NEIGHBORHOOD);
    
    private NeigborhoodTypeEnum(String engineV6Constant, String text) {
    	this.engineV6Constant = engineV6Constant;
    	this.text = text;
    }
    
    @Override
    public String getText() {
		return text;
	}
    
    private String text;

    public String getEngineV6Constant() {
		return engineV6Constant;
	}
    
    private final String engineV6Constant;
    
}
