/*
 * Lets callers read and replace the title of any expression type that implements it.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.expression;

public interface ITitledExpression {
    String getTitle();
    void setTitle(String title);
}
