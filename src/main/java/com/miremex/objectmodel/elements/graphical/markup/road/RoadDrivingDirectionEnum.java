/*
 * Maps each driving side to a display label and to the name of the matching engine
 * RoadDrivingDirection constant, which the engine side receives as a plain string.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.engine.markup.RoadDrivingDirection;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum RoadDrivingDirectionEnum implements EngineConstantProvider, IHumanReadable {
    RIGHT_HAND(TimeUnitLabels.ROAD_RIGHT_HAND, RoadDrivingDirection.ROAD_RIGHT_HAND),
    LEFT_HAND(TimeUnitLabels.ROAD_LEFT_HAND, RoadDrivingDirection.ROAD_LEFT_HAND);
    
    private final String text;
    private final String engineConstant;
    
    private RoadDrivingDirectionEnum(String text, RoadDrivingDirection style) {
        this.text = text;
        // Stores the engine constant's name() string rather than the constant itself, so the text
        // passed on equals the engine enum constant's name.
        this.engineConstant = style.name();
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }
}
