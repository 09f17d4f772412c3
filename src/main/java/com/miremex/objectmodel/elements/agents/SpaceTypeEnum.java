/*
 * Lists space kinds, each holding an agent class name, an environment class name and a display
 * label; every constant passes "Agent" for both names, so the constants differ only by label, and
 * CONTINUOUS and CONTINUOUS_3D share even that.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * The kind of Space for Agent environment
 */
public enum SpaceTypeEnum implements IHumanReadable {

    CONTINUOUS("Agent", 
    		"Agent", 
    		TimeUnitLabels.CONTINUOUS_SPACE), 
    @Deprecated
    CONTINUOUS_3D("Agent", 
    		"Agent", 
    		TimeUnitLabels.CONTINUOUS_SPACE), 
    DISCRETE("Agent", 
    		"Agent", 
    		TimeUnitLabels.DISCRETE_SPACE), 
    @Deprecated
    GIS("Agent", 
    		"Agent", 
    		TimeUnitLabels.GIS_SPACE);
    
    /**
     * Parameter s becomes the agent class name and e the environment class name, in that order.
     */
    private SpaceTypeEnum(String s, String e, String text) {
		engineAgentClassName = s;
		engineEnvironmentClassName = e;
		this.text = text;
	}
    
    @Override
    public String getText() {
		return text;
	}
    
    private String text;
    
    public String getEngineAgentClassName() {
		return engineAgentClassName;
	}

	@Deprecated
	public String getEngineEnvironmentClassName() {
		return engineEnvironmentClassName;
	}

	private final String engineAgentClassName;
	private final String engineEnvironmentClassName;
}
