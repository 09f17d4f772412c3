/*
 * Time-based stacked chart that adds a vertical scale to AbstractTimeChart: a scale type with "to"
 * and "from" bound expressions. Setters store code text through formatInputCode and fire a
 * property change named after each field's @Property string. The "to" getter returns code through
 * formatOutputCode. The "from" accessors are deprecated, and its getter returns the stored text as
 * is.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@EngineClasses(com.miremex.engine.analysis.TimeStackChart.class)
@Name(typeName = ModelElementType.TIME_STACK_CHART)
public class TimeStackChart extends AbstractTimeChart {

    /**
     * Upper vertical bound as code text, default "1". It shares a row with the "from" field at
     * half width each, and is disabled while the scale type is AUTO or HUNDRED_PERCENTS.
     */
    @CodeField
    @Clone
    @Section(SectionName.SCALE_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR, labelColumn = Column.NONE, widthPolicy = WidthPolicy.HALF)
    @Label(LabelsRepo.TO)
    @LeftAdjacent("Chart Vertical Scale From Code")
    @Disable(conditions = {@Condition(propertyName = "Chart Vertical Scale Type", values = {HideDisableValue.CHART_SCALE_AUTO, HideDisableValue.CHART_SCALE_HUNDRED_PERCENTS})})
    @Property("Chart Vertical Scale To Code")
    private String verScaleToExpression = "1";

    @CodeField
    @Clone
    @Section(SectionName.SCALE_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR, labelColumn = Column.NONE, widthPolicy = WidthPolicy.HALF)
    @Label(LabelsRepo.FROM)
    @TopAdjacent("Chart Vertical Scale Type")
    @Disable(ruleConditions = {@RuleCondition(rules = RuleEnum.NEVER)})
    @Property("Chart Vertical Scale From Code")
    private String verScaleFromExpression = "0";

    @Clone
    @Section(SectionName.SCALE_SECTION)
    @Widget(WidgetType.CHART_SCALE_RADIO)
    @Label(LabelsRepo.VERTICAL_SCALE)
    @TopAdjacent("Time Window Expression Code")
    @Generate
    @Property("Chart Vertical Scale Type")
    private ScaleTypeEnum verScaleType = ScaleTypeEnum.AUTO;

    public TimeStackChart() {
    }

    public TimeStackChart(String name) {
        super(name);
    }

    public void setVerScaleToExpression(String scaleToExpression) {
        String oldScaleToExpression = this.verScaleToExpression;
        this.verScaleToExpression = formatInputCode(scaleToExpression);
        // The event reports the formatted text actually stored.
        firePropertyChange("Chart Vertical Scale To Code", oldScaleToExpression, this.verScaleToExpression);
    }

    public void setVerScaleType(ScaleTypeEnum verScaleType) {
        ScaleTypeEnum oldVerScaleType = this.verScaleType;
        this.verScaleType = verScaleType;
        firePropertyChange("Chart Vertical Scale Type", oldVerScaleType, verScaleType);
    }

    public String getVerScaleToExpression() {
        // Output formatting is applied on every read; the field itself keeps the input-formatted
        // text.
        return formatOutputCode(verScaleToExpression);
    }

    public ScaleTypeEnum getVerScaleType() {
        return verScaleType;
    }

    @Override
    public String getEngineShapeClassName() {
        return "TimeStackChart";
    }

    @Deprecated
    public String getVerScaleFromExpression() {
        // Returns the stored text without formatOutputCode, unlike getVerScaleToExpression.
        return verScaleFromExpression;
    }

    @Deprecated
    public void setVerScaleFromExpression(String scaleFromExpression) {
        String oldScaleFromExpression = this.verScaleFromExpression;
        // Input is still formatted, and the change is still fired under the field's property name.
        this.verScaleFromExpression = formatInputCode(scaleFromExpression);
        firePropertyChange("Chart Vertical Scale From Code", oldScaleFromExpression, this.verScaleFromExpression);
    }
}
