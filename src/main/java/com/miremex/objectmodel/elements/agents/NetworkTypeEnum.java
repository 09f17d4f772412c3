/*
 * Lists network choices for an agent environment; unlike the layout and neighborhood enums, each
 * constant carries only a display label, returned by getText, and no engine constant.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * Set the network type in agent environment
 */
public enum NetworkTypeEnum implements IHumanReadable {
    USER_DEF(TimeUnitLabels.USER_DEFINED),
    RANDOM(TimeUnitLabels.RANDOM),
    DISTANCE_BASED(TimeUnitLabels.DISTANCE_BASED), 
    RING_LATTICE(TimeUnitLabels.RING_LATTICE), 
    SMALL_WORLD(TimeUnitLabels.SMALL_WORLD), 
    SCALE_FREE(TimeUnitLabels.SCALE_FREE);

    private NetworkTypeEnum(String text) {
    	this.text = text;
    }

    @Override
    public String getText() {
		return text;
	}
    
    private String text;

}
