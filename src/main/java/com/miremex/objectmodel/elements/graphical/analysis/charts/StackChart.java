/*
 * Model element for a stacked chart whose value scale is set by a scale type and an upper bound
 * expression, with its bar settings held in a separate Bars part. Each setter saves the old value,
 * stores the new one (code text goes through formatInputCode) and fires a property change named
 * after the field's @Property string so editors can react. Code getters return the stored text
 * through formatOutputCode. Cloning copies the superclass state, then copies this chart's bar
 * settings into the clone's Bars.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.Bars;
import com.miremex.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CloneSupport;
import com.miremex.util.EngineClasses;

@EngineClasses(com.miremex.engine.analysis.StackChart.class)
@Name(typeName = ModelElementType.STACK_CHART)
public class StackChart extends AbstractOrdinaryChart implements IBars {

    /**
     * Upper scale bound as code text, default "1". Its editor is disabled while "Chart Scale Type"
     * is AUTO or HUNDRED_PERCENTS, so a value typed here only takes effect in the property sheet
     * for the other scale types.
     */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR_150)
    @TopAdjacent("Chart Scale Type")
    @Disable(conditions = {@Condition(propertyName = "Chart Scale Type", values = {HideDisableValue.CHART_SCALE_AUTO, HideDisableValue.CHART_SCALE_HUNDRED_PERCENTS})})
    @Label(LabelsRepo.TO)
    @Property("Chart Scale To Code")
    private String scaleToExpression = "1";
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHART_SCALE_RADIO)
    @Label(LabelsRepo.SCALE)
    @Generate
    @Property("Chart Scale Type")
    private ScaleTypeEnum scaleType = ScaleTypeEnum.AUTO;

    /**
     * Built with this chart as owner and final, so clone cannot swap it and copies its fields
     * instead.
     */
    @ComplexProperty
    private final Bars bars = new Bars(this);

    public StackChart() {
    }

    public StackChart(String name) {
        super(name);
    }

    public String getScaleToExpression() {
        return formatOutputCode(scaleToExpression);
    }

    public ScaleTypeEnum getScaleType() {
        return scaleType;
    }

    public void setScaleToExpression(String scaleToExpression) {
        // The old value is kept so listeners get both. The event carries the formatted value
        // actually stored, not the raw argument.
        String oldScaleToExpression = this.scaleToExpression;
        this.scaleToExpression = formatInputCode(scaleToExpression);
        firePropertyChange("Chart Scale To Code", oldScaleToExpression, this.scaleToExpression);
    }

    public void setScaleType(ScaleTypeEnum scaleType) {
        ScaleTypeEnum oldScaleType = this.scaleType;
        this.scaleType = scaleType;
        firePropertyChange("Chart Scale Type", oldScaleType, scaleType);
    }

    @Override
    public com.miremex.objectmodel.elements.graphical.analysis.charts.parts.Bars getBars() {
        return bars;
    }

    @Override
    public String getEngineShapeClassName() {
        return "StackChart";
    }

    @Override
    public StackChart clone() {
        // super.clone supplies the copy; the next line copies every bar field from this chart's
        // Bars into the clone's, keeping bar settings equal to the source's.
        StackChart clone = (StackChart) super.clone();
        CloneSupport.cloneFields(getBars(), clone.getBars());
        return clone;
    }
}
