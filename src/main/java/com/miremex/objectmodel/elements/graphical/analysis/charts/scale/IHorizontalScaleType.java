/*
 * Declares read and write access for a horizontal scale: a ScaleTypeEnum type plus from and to
 * values held as expression strings.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.scale;

public interface IHorizontalScaleType {

    String getHorScaleFromExpression();

    void setHorScaleFromExpression(String value);

    String getHorScaleToExpression();

    void setHorScaleToExpression(String value);

    ScaleTypeEnum getHorScaleType();

    void setHorScaleType(ScaleTypeEnum value);
}
