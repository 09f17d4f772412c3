/*
 * Plot chart model element that adds a horizontal scale to AbstractPlot: a scale type and two
 * bounds written as code expressions. Setters pass bound text through formatInputCode and store
 * the result, and getters return formatOutputCode of that stored text. Each setter fires a change
 * event under the field's @Property name. The annotations place a type radio and two half-width
 * From and To code editors in the scale section, and both editors are disabled while the type
 * property holds the CHART_SCALE_AUTO value.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.graphical.analysis.charts.scale.IHorizontalScaleType;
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
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@Name(typeName = ModelElementType.PLOT)
@EngineClasses(com.miremex.engine.analysis.Plot.class)
public class Plot extends AbstractPlot implements IHorizontalScaleType {

  public Plot() {
    super();
  }

  public Plot(String name) {
    super(name);
  }

  /**
   * Returns the output-formatted form of the stored text rather than the field itself.
   */
  @Override
  public String getHorScaleFromExpression() {
    return formatOutputCode(horScaleFromExpression);
  }

  @Override
  public String getHorScaleToExpression() {
    return formatOutputCode(horScaleToExpression);
  }

  @Override
  public ScaleTypeEnum getHorScaleType() {
    return horScaleType;
  }

  @Override
  public void setHorScaleFromExpression(String horScaleFromExpression) {
    // The event's new value is the stored, input-formatted text, not the raw argument.
    String oldV = this.horScaleFromExpression;
    this.horScaleFromExpression = formatInputCode(horScaleFromExpression);
    firePropertyChange("Chart Horizontal Scale From Code", oldV, this.horScaleFromExpression);
  }

  @Override
  public void setHorScaleToExpression(String horScaleToExpression) {
    String oldV = this.horScaleToExpression;
    this.horScaleToExpression = formatInputCode(horScaleToExpression);
    firePropertyChange("Chart Horizontal Scale To Code", oldV, this.horScaleToExpression);
  }

  @Override
  public void setHorScaleType(ScaleTypeEnum horScaleType) {
    ScaleTypeEnum oldV = this.horScaleType;
    this.horScaleType = horScaleType;
    firePropertyChange("Chart Horizontal Scale Type", oldV, horScaleType);
  }

  /**
   * The default lower bound text is "0". This editor is disabled under the same type condition as
   * the To editor.
   */
  @CodeField
  @Clone
  @TopAdjacent("Chart Horizontal Scale Type")
  @Disable(conditions = {
      @Condition(
          propertyName = "Chart Horizontal Scale Type",
          values = HideDisableValue.CHART_SCALE_AUTO
      )
  })
  @Label(LabelsRepo.FROM)
  @Widget(value = WidgetType.CODE_EDITOR, labelColumn = Column.NONE, widthPolicy = WidthPolicy.HALF)
  @Section(SectionName.SCALE_SECTION)
  @Property("Chart Horizontal Scale From Code")
  private String horScaleFromExpression = "0";

  /**
   * The default upper bound text is "1". This editor sits beside the From editor, half width, with
   * no label column.
   */
  @CodeField
  @Clone
  @LeftAdjacent("Chart Horizontal Scale From Code")
  @Disable(conditions = {
      @Condition(
          propertyName = "Chart Horizontal Scale Type",
          values = HideDisableValue.CHART_SCALE_AUTO
      )
  })
  @Label(LabelsRepo.TO)
  @Widget(value = WidgetType.CODE_EDITOR, labelColumn = Column.NONE, widthPolicy = WidthPolicy.HALF)
  @Section(SectionName.SCALE_SECTION)
  @Property("Chart Horizontal Scale To Code")
  private String horScaleToExpression = "1";

  @Clone
  @Label(LabelsRepo.HORIZONTAL_SCALE)
  @Widget(WidgetType.SCALE_TYPE_RADIO)
  @Section(SectionName.SCALE_SECTION)
  @Property("Chart Horizontal Scale Type")
  @Generate
  private ScaleTypeEnum horScaleType = ScaleTypeEnum.AUTO;

  @Override
  public String getEngineShapeClassName() {
    return "Plot";
  }
}
