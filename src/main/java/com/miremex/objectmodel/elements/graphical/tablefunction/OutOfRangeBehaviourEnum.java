/*
 * Lists the five ways a table function may treat arguments outside its table. Each constant pairs
 * an engine-side constant string with a display label from TimeUnitLabels, returned unchanged by
 * getEngineConstant and getText.
 */
package com.miremex.objectmodel.elements.graphical.tablefunction;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum OutOfRangeBehaviourEnum implements EngineConstantProvider, IHumanReadable {
    ERROR("TableFunction.OUTOFRANGE_ERROR", TimeUnitLabels.OUT_OF_RANGE_ERROR),
    NEAREST("TableFunction.OUTOFRANGE_NEAREST", TimeUnitLabels.OUT_OF_RANGE_NEAREST),
    REPEATING("TableFunction.OUTOFRANGE_REPEAT", TimeUnitLabels.OUT_OF_RANGE_REPEAT),
    /**
     * CUSTOM is the one behaviour left out of the hide condition on TableFunction's Out Of Range
     * Value field.
     */
    CUSTOM("TableFunction.OUTOFRANGE_CUSTOM", TimeUnitLabels.OUT_OF_RANGE_CUSTOM),
    EXTRAPOLATE("TableFunction.OUTOFRANGE_EXTRAPOLATE", TimeUnitLabels.OUT_OF_RANGE_EXTRAPOLATE);

    OutOfRangeBehaviourEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getEngineConstant() {

        return engineConstant;
    }


    @Override
    public String getText() {
        return text;
    }

    private String engineConstant;
    private String text;
}
