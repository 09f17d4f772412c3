/*
 * Defines a bar chart model element whose value scale is either set automatically or bounded by
 * two code expressions, plus a Bars part that holds the bar settings. Each setter passes code
 * through formatInputCode, stores it and fires a property change under the same name as the
 * field's @Property annotation, so anything bound to that name sees the update. Getters pass
 * stored code back through formatOutputCode. Cloning copies the Bars settings as a separate step
 * after the inherited clone.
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
import com.miremex.util.CloneSupport;
import com.miremex.util.EngineClasses;

/**
 * Bar chart element.
 */
@EngineClasses(com.miremex.engine.analysis.BarChart.class)
@Name(typeName = ModelElementType.BAR_CHART)
public class BarChart extends AbstractOrdinaryChart implements IBars {

	/**
	 * Lower bound of a manual scale. Its editor is disabled while "Chart Scale Type" is AUTO or
	 * HUNDRED_PERCENTS, so it can only be edited for the other scale types.
	 */
	@Clone
	@CodeField
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.CODE_EDITOR, widthPolicy = WidthPolicy.HALF, labelColumn = Column.SECOND)
	@TopAdjacent("Chart Scale Type")
	@Disable(conditions = {@Condition(propertyName = "Chart Scale Type", values = {HideDisableValue.CHART_SCALE_AUTO, HideDisableValue.CHART_SCALE_HUNDRED_PERCENTS})})
	@Label(LabelsRepo.FROM)
	@Property("Chart Scale From Code")	
	private String scaleFromExpression = "0";
	
	/**
	 * Upper bound, laid out to the right of the lower bound and disabled under the same
	 * conditions. With both defaults the manual range is 0 to 1.
	 */
	@Clone
	@CodeField
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.CODE_EDITOR, widthPolicy = WidthPolicy.HALF, labelColumn = Column.NONE)	
	@LeftAdjacent(value = "Chart Scale From Code")
	@Disable(conditions = {@Condition(propertyName = "Chart Scale Type", values = {HideDisableValue.CHART_SCALE_AUTO, HideDisableValue.CHART_SCALE_HUNDRED_PERCENTS})})
	@Label(LabelsRepo.TO)
	@Property("Chart Scale To Code")	
	private String scaleToExpression = "1";
	
	/**
	 * Both bound fields' disable conditions refer to this property by its name, "Chart Scale
	 * Type". That name is also the event that setScaleType fires.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.CHART_SCALE_RADIO, labelColumn = Column.SECOND)
	@Label(LabelsRepo.SCALE)
	@Generate
	@Property("Chart Scale Type")	
	private ScaleTypeEnum scaleType = ScaleTypeEnum.AUTO;
	
	/**
	 * Built once with this chart as its owner and never reassigned, so getBars returns the same
	 * instance every time for a given chart.
	 */
	@ComplexProperty
	private final Bars bars = new Bars(this);

	public BarChart() {
		super();
	}

	public BarChart(String name) {
		super(name);
	}

	/**
	 * Returns scale from code expression value.
	 * @return expression
	 */
	public String getScaleFromExpression() {
		return formatOutputCode(scaleFromExpression);
	}

	/**
	 * Returns scale to code expression value.
	 * @return expression
	 */
	public String getScaleToExpression() {
		return formatOutputCode(scaleToExpression);
	}

	/**
	 * Returns scale type value.
	 * @return {@link ScaleTypeEnum}
	 */
	public ScaleTypeEnum getScaleType() {
		return scaleType;
	}

	/**
	 * Sets scale from code expression value.
	 * @param code
	 */
	public void setScaleFromExpression(String code) {
		String oldValue = scaleFromExpression;
		// The stored and reported value is the result of formatInputCode, not the caller's raw
		// code. The old value is captured before the assignment so the event can carry the old and
		// new values.
		scaleFromExpression = formatInputCode(code);
		firePropertyChange("Chart Scale From Code", oldValue, scaleFromExpression);
	}

	/**
	 * Sets scale to code expression value.
	 * @param code
	 */
	public void setScaleToExpression(String code) {
		String oldValue = scaleToExpression;
		scaleToExpression = formatInputCode(code);
		firePropertyChange("Chart Scale To Code", oldValue, scaleToExpression);
	}

	/**
	 * Sets scale type.
	 * @param type  {@link ScaleTypeEnum}
	 */	
	public void setScaleType(ScaleTypeEnum type) {
		ScaleTypeEnum oldValue = scaleType;
		this.scaleType = type;
		firePropertyChange("Chart Scale Type", oldValue, scaleType);
	}	
	
	@Override
	public Bars getBars() {
		return bars;
	}	
	
	@Override
	public String getEngineShapeClassName() {
		return "BarChart";
	}

	@Override
	public BarChart clone() {
		BarChart cloned = (BarChart) super.clone();
		// Copies the field values of this chart's Bars into the Bars returned by the clone's
		// getBars, so the bar settings carry over to the copy.
		CloneSupport.cloneFields(getBars(), cloned.getBars());
		return cloned;		
	}
}
