/*
 * Lists the four legend placements, each with its engine Chart.Direction, a string naming that
 * Chart constant and an icon name. It also provides a check for whether two placements lie on the
 * same axis.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.parts;

import com.miremex.engine.analysis.Chart;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.util.ui.IHumanReadableWithIcon;

public enum PlaceEnum implements EngineConstantProvider, IHumanReadableWithIcon {
    /**
     * SOUTH is the default place in Legend.
     */
    SOUTH("Chart.SOUTH", Chart.SOUTH, "", "posSouth"),
    WEST("Chart.WEST", Chart.WEST, "", "posWest"),
    EAST("Chart.EAST", Chart.EAST, "", "posEast"),
    NORTH("Chart.NORTH", Chart.NORTH, "", "posNorth");

    private final String text;
    private final String engineConstant;
    private final Chart.Direction engineObject;
    private String iconName;

    /**
     * NORTH and SOUTH form one group and WEST and EAST the other: (NORTH, SOUTH) gives true,
     * (EAST, WEST) gives true, and (SOUTH, EAST) gives false. Any first value other than NORTH or
     * SOUTH falls into the second branch, which checks only the second value.
     */
    public static boolean isSameDirection(PlaceEnum first, PlaceEnum second) {
        if (first == NORTH || first == SOUTH) {
            return second == NORTH || second == SOUTH;
        } else if (second == WEST || second == EAST) {
            return true;
        }

        return false;
    }

    PlaceEnum(String engineConstant, Chart.Direction engineObject, String text, String iconName) {
        this.engineConstant = engineConstant;
        this.engineObject = engineObject;
        this.text = text;
        this.iconName = iconName;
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
        return iconName;
    }
}
