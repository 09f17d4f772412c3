/*
 * Three interpolation choices, each pairing an engine constant name with a TimeUnitLabels display
 * label. getEngineConstant returns the name and getText returns the label.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum InterpolationMethodEnum implements EngineConstantProvider, IHumanReadable{
    NONE("CUSTOM_DISTRIBUTION_INTERPOLATION_NONE", TimeUnitLabels.INTERPOLATION_NONE),
    LINEAR("CUSTOM_DISTRIBUTION_INTERPOLATION_LINEAR", TimeUnitLabels.INTERPOLATION_LINEAR),
    STEP("CUSTOM_DISTRIBUTION_INTERPOLATION_STEP", TimeUnitLabels.INTERPOLATION_STEP);

    /**
     * Name of the engine constant, held as text rather than as the constant's value.
     */
    private String engineConstant;
    private String text;

    @Override
    public String getText() {
        return text;
    }

    /**
     * Constructor argument order is engine constant first and label second, matching the constant
     * declarations above.
     */
    InterpolationMethodEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getEngineConstant(){
        return engineConstant;
    }
}
