/*
 * Lists six comparison operators, each carrying a display symbol, the name of the matching
 * ColorMappingOperator constant, and a separate operator string returned by getCloudOperator.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.expression;

import com.miremex.engine.analysis.ColorMappingOperator;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.util.ui.IHumanReadable;

public enum DoubleCompareTypeEnum implements EngineConstantProvider, IHumanReadable {
    GREATER(">", ColorMappingOperator.GREATER, ">"),
    GREATER_OR_EQUALS("\u2265", ColorMappingOperator.GREATER_OR_EQUALS, ">="),
    LESS("<", ColorMappingOperator.LESS, "<"),
    LESS_OR_EQUALS("\u2264", ColorMappingOperator.LESS_OR_EQUALS, "<="),
    EQUALS("=", ColorMappingOperator.EQUALS, "=="),
    NOT_EQUALS("\u2260", ColorMappingOperator.NOT_EQUALS, "!=");


    private final String text;
    private final String engineConstant;
    private String cloudOperator;

    DoubleCompareTypeEnum(String text, ColorMappingOperator compareTypeEnum, String cloudOperator) {
        this.text = text;
        this.cloudOperator = cloudOperator;
        // Builds the constant from the class's simple name and the operator's enum name, so
        // GREATER yields ColorMappingOperator.GREATER; renaming either one changes the generated
        // string.
        this.engineConstant = ColorMappingOperator.class.getSimpleName() + "." + compareTypeEnum.name();
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    public String getCloudOperator() {
        return cloudOperator;
    }
}
