/*
 * Lists the two allowed first days of the week, each pairing a display label with the constant
 * string that getEngineConstant returns.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum FirstDayOfWeekEnum implements EngineConstantProvider, IHumanReadable {
    sunday(TimeUnitLabels.SUNDAY) {
        @Override
        public String getEngineConstant() {
            return "SUNDAY";
        }
    },
    monday(TimeUnitLabels.MONDAY) {
        @Override
        public String getEngineConstant() {
            return "MONDAY";
        }
    };
    /**
     * Display text supplied from TimeUnitLabels and returned by getText.
     */
    private String text;
    FirstDayOfWeekEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
