/*
 * Describes a histogram series as a titled expression with five separately nullable colors and an
 * integer line width. Each setter saves the previous value, stores the new one and fires a
 * property change named after the field's @Property string, so the annotation and the event key
 * must stay identical. Unlike the plot classes, these fields carry no widget or section metadata
 * beyond @Clone and @Property.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.expression;

import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.util.NotEngineClass;

@Name(internalTypeName = true)
@NotEngineClass
public class HistogramExpression extends Expression implements ITitledExpression {
    @Clone
    @Property("Item Title")
    private String title = "";

    /**
     * This color and the four below it start as null under the no-argument constructor.
     */
    @Clone
    @Property("Item Color PDF")
    private Integer colorPDF;

    @Clone
    @Property("Item Color CDF")
    private Integer colorCDF;

    @Clone
    @Property("Item Color Low Percent")
    private Integer colorLowPercent;

    @Clone
    @Property("Item Color High Percent")
    private Integer colorHighPercent;

    @Clone
    @Property("Item Color Mean")
    private Integer colorMean;

    /**
     * The only field with a non-null default. The full constructor leaves it at 1, and it is an
     * int here while PlotExpression uses a double under the same Item Line Width name.
     */
    @Clone
    @Property("Item Line Width")
    private int lineWidth = 1;

    public HistogramExpression() {
    }

    /**
     * Assigns every field directly, so no property-change events fire during construction; any
     * color passed as null stays null.
     */
    public HistogramExpression(String title, String expression, Integer colorPDF, Integer colorCDF, Integer colorMean, Integer colorLowPercent, Integer colorHighPercent) {
        super(expression);
        this.title = title;
        this.colorPDF = colorPDF;
        this.colorCDF = colorCDF;
        this.colorMean = colorMean;
        this.colorLowPercent = colorLowPercent;
        this.colorHighPercent = colorHighPercent;
    }

    public Integer getColorHighPercent() {
        return colorHighPercent;
    }

    public void setColorHighPercent(Integer colorHighPercent) {
        Integer oldValue = this.colorHighPercent;
        this.colorHighPercent = colorHighPercent;
        firePropertyChange("Item Color High Percent", oldValue, colorHighPercent);
    }

    public Integer getColorLowPercent() {
        return colorLowPercent;
    }

    public void setColorLowPercent(Integer colorLowPercent) {
        Integer oldValue = this.colorLowPercent;
        this.colorLowPercent = colorLowPercent;
        firePropertyChange("Item Color Low Percent", oldValue, colorLowPercent);
    }

    public Integer getColorMean() {
        return colorMean;
    }

    public void setColorMean(Integer colorMean) {
        Integer oldValue = this.colorMean;
        this.colorMean = colorMean;
        firePropertyChange("Item Color Mean", oldValue, colorMean);
    }

    public Integer getColorPDF() {
        return colorPDF;
    }

    public void setColorPDF(Integer colorPDF) {
        Integer oldValue = this.colorPDF;
        this.colorPDF = colorPDF;
        firePropertyChange("Item Color PDF", oldValue, colorPDF);
    }

    public Integer getColorCDF() {
        return colorCDF;
    }

    public void setColorCDF(Integer colorCDF) {
        Integer oldValue = this.colorCDF;
        this.colorCDF = colorCDF;
        firePropertyChange("Item Color CDF", oldValue, colorCDF);
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        // Boxed to Integer so it can travel as the event's old value.
        Integer oldValue = this.lineWidth;
        this.lineWidth = lineWidth;
        firePropertyChange("Item Line Width", oldValue, lineWidth);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        String oldValue = this.title;
        this.title = title;
        firePropertyChange("Item Title", oldValue, title);
    }



}
