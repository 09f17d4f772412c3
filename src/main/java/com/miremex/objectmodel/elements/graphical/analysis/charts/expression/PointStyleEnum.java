/*
 * Maps four point styles to a display name, the literal name of a Chart constant, and the
 * Chart.PointStyle object, and looks styles up by display name.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.expression;

import com.miremex.engine.analysis.Chart;
import com.miremex.ui.EngineConstantProvider;

public enum PointStyleEnum implements EngineConstantProvider {
    /**
     * The second argument is the Chart field name as text, kept in step by hand with the third.
     */
    NONE("None", "Chart.POINT_NONE", Chart.POINT_NONE),
    SQUARE("Square", "Chart.POINT_SQUARE", Chart.POINT_SQUARE),
    CIRCLE("Circle", "Chart.POINT_CIRCLE", Chart.POINT_CIRCLE),
    TRIANGLE("Triangle", "Chart.POINT_TRIANGLE", Chart.POINT_TRIANGLE);


    /**
     * Tests the display names in declaration order with an exact, case-sensitive equals. A null or
     * unknown string, such as circle in lower case, matches none and returns null, so callers must
     * handle null.
     */
    public static PointStyleEnum getValueByString(String value) {
        if (NONE.getText().equals(value)) {
            return PointStyleEnum.NONE;
        }
        if (PointStyleEnum.SQUARE.getText().equals(value)) {
            return PointStyleEnum.SQUARE;
        }
        if (PointStyleEnum.CIRCLE.getText().equals(value)) {
            return PointStyleEnum.CIRCLE;
        }
        if (PointStyleEnum.TRIANGLE.getText().equals(value)) {
            return PointStyleEnum.TRIANGLE;
        }
        return null;
    }

    private final String text;
    private final String engineConstant;
    private final Chart.PointStyle engineObject;

    PointStyleEnum(String text, String engineConstant, Chart.PointStyle engineObject) {
        this.text = text;
        this.engineConstant = engineConstant;
        this.engineObject = engineObject;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    public Chart.PointStyle getEngineObject() {
        return engineObject;
    }
}
