/*
 * Declares read and write access for a vertical scale: a ScaleTypeEnum type plus from and to
 * values held as expression strings.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.scale;

public interface IVerticalScaleType {

    String getVerScaleFromExpression();

    void setVerScaleFromExpression(String value);

    String getVerScaleToExpression();

    void setVerScaleToExpression(String value);

    ScaleTypeEnum getVerScaleType();

    void setVerScaleType(ScaleTypeEnum value);
}
