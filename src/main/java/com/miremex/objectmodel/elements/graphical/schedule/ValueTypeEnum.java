/*
 * Lists the value types a schedule can hold, each mapped to the engine's type name and to a
 * display label.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ValueTypeEnum implements EngineConstantProvider, IHumanReadable {
    onOff (TimeUnitLabels.ON_OFF) {
        @Override
        public String getEngineConstant() {
            return "Boolean";
        }
    },
    integer (TimeUnitLabels.INTEGER) {
        @Override
        public String getEngineConstant() {
            return "Integer";
        }
    },
    /**
     * The trailing underscore is needed because double is a reserved word in Java.
     */
    double_ (TimeUnitLabels.DOUBLE) {
        @Override
        public String getEngineConstant() {
            return "Double";
        }
    };

    private String text;

    ValueTypeEnum (String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

}
