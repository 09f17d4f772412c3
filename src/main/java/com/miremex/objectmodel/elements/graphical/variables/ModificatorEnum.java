/*
 * Three parameter modifiers, each pairing a flag for whether the parameter acts as a method with a
 * display label from TimeUnitLabels that getText returns.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ModificatorEnum implements IHumanReadable {
    STATIC(false, TimeUnitLabels.STATIC_MODIFICATOR),
    DYNAMIC(true, TimeUnitLabels.DYNAMIC_MODIFICATOR),
    ACTION(true, TimeUnitLabels.ACTION_MODIFICATOR);

    private boolean isMethod;
    private String text;

    private ModificatorEnum(boolean isMethod, String text) {
        this.isMethod = isMethod;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * True for DYNAMIC and ACTION and false only for STATIC.
     */
    public boolean isMethod() {
        return isMethod;
    }
}
