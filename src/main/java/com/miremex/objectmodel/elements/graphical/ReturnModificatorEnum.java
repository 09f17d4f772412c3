/*
 * Method return kinds, void or returning a value, used by IMethod, each labelled through getText.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ReturnModificatorEnum implements IHumanReadable {
    VOID(TimeUnitLabels.RETURN_VOID), RETURNS_VALUE(TimeUnitLabels.RETURNS_VALUE);

    private String text;

    ReturnModificatorEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
