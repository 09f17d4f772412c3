/*
 * Declares a histogram chart expression's properties as getter and setter pairs: colours for the
 * CDF, PDF, mean and high and low percent marks, a line width and a title.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.expression;

import com.miremex.objectmodel.elements.Expression;

public interface OMHistogramExpression extends Expression, ITitledExpression{
    
    /**
     * Colours are boxed Integer, so null can be stored, unlike the primitive double line width.
     */
    Integer getColorCDF();
    void setColorCDF(Integer colorCDF);
    
    Integer getColorHighPercent();
    void setColorHighPercent(Integer colorHighPercent);
    
    Integer getColorLowPercent();
    void setColorLowPercent(Integer colorLowPercent);
    
    Integer getColorMean();
    void setColorMean(Integer colorMean);
    
    Integer getColorPDF();
    void setColorPDF(Integer colorPDF);
    
    double getLineWidth();
    void setLineWidth(double lineWidth);
    
    String getTitle();
    void setTitle(String title);
}
