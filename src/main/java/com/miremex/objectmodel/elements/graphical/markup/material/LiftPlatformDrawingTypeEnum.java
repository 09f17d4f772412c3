/*
 * Lists the two ways a lift platform can be drawn. Each pairs an engine constant with a display
 * label, and Lift uses FLAT as its default.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * Lift platform drawing type
 */
public enum LiftPlatformDrawingTypeEnum implements EngineConstantProvider, IHumanReadable
{
    /**
     * The constructor takes the engine constant first and the text second, although the fields are
     * declared the other way round.
     */
    FLAT("LIFT_PLATFORM_FLAT", TimeUnitLabels.LIFT_PLATFORM_FLAT),
    ROLLER("LIFT_PLATFORM_ROLLER", TimeUnitLabels.LIFT_PLATFORM_ROLLER);

    private final String text;

    private final String engineConstant;

    LiftPlatformDrawingTypeEnum(String engineConstant, String text)
    {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getText()
    {
        return text;
    }

    @Override
    public String getEngineConstant()
    {
        return engineConstant;
    }
}
