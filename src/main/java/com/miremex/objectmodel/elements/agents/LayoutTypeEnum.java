/*
 * Lists the layout choices for an agent environment, each pairing an engine constant string, read
 * through getEngineV6Constant, with a display label from TimeUnitLabels returned by getText;
 * Environment defaults to USER_DEF.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * Specifies the layout type in Agent environment 
 */
public enum LayoutTypeEnum implements IHumanReadable {
    USER_DEF("LAYOUT_USER_DEFINED", TimeUnitLabels.USER_DEFINED),
    RANDOM("LAYOUT_RANDOM", TimeUnitLabels.RANDOM),
    ARRANGED("LAYOUT_ARRANGED", TimeUnitLabels.ARRANGED),
    RING("LAYOUT_RING", TimeUnitLabels.RING),
    SPRING_MASS("LAYOUT_SPRING_MASS", TimeUnitLabels.SPRING_MASS);

    private LayoutTypeEnum(String engineV6Constant, String text) {
    	this.engineV6Constant = engineV6Constant;
    	this.text = text;
    }

    private final String engineV6Constant;
    
    @Override
    public String getText() {
		return text;
	}
    
    private String text;
    
    public String getEngineV6Constant() {
		return engineV6Constant;
	}

}
