/*
 * Maps the four bar directions to the charting engine's Chart.Direction values. Each constant
 * pairs the engine object with a string spelling that same Chart constant and with an icon name.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.parts;

import com.miremex.engine.analysis.Chart;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.util.ui.IHumanReadableWithIcon;

public enum DirectionEnum implements EngineConstantProvider, IHumanReadableWithIcon {
    /**
     * UP is the default direction that Bars starts with.
     */
    UP("Chart.NORTH", Chart.NORTH, "", "dirUp"),
    RIGHT("Chart.EAST", Chart.EAST, "", "dirRight"),
    DOWN("Chart.SOUTH", Chart.SOUTH, "", "dirDown"),
    LEFT("Chart.WEST", Chart.WEST, "", "dirLeft");

    private final String engineConstant;
    private final String text;
    private final String icon;

    /**
     * Kept alongside the string so callers can use either the engine object itself or the string
     * form of the same constant.
     */
    private final Chart.Direction engineObject;

    DirectionEnum(String engineConstant, Chart.Direction engineObject, String text, String icon) {
        this.engineConstant = engineConstant;
        this.engineObject = engineObject;
        this.text = text;
        this.icon = icon;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    public Chart.Direction getEngineObject() {
        return engineObject;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getIconName() {
        return icon;
    }
}
