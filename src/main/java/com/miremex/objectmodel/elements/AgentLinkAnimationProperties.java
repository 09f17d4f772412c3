/*
 * Holds the seven display settings for the line drawn between linked agents, each behind a getter
 * and a setter, and reports every change to the owning element. Each setter reads the old value,
 * stores the new one and then calls owner.firePropertyChange with a name that matches the field's
 * @Property string. The annotations describe how each setting appears in the property editor:
 * every field but Draw Line is hidden while Draw Line is false. fillFrom copies a whole settings
 * set through the same setters, so one change event goes out for each property.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.graphical.LineArrowEnum;
import com.miremex.objectmodel.elements.graphical.LineArrowPositionEnum;
import com.miremex.objectmodel.elements.graphical.LineZOrderEnum;
import com.miremex.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

/**
 * This class stores the animation properties of the line drawn for agent links
 */
public class AgentLinkAnimationProperties implements OMAgentLinkAnimationProperties {

	/**
	 * Receives every change event from the setters; it is not null-checked, so a null owner makes
	 * each setter throw NullPointerException.
	 */
	protected final AbstractModelElement owner;

	public AgentLinkAnimationProperties(AbstractModelElement owner) {
		this.owner = owner;
	}

	@Clone
	@Property("Line Color")
	@Label(LabelsRepo.LINE_COLOR)
	@Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
	@TopAdjacent("Line Z Order")
	@Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
	@Section(value = SectionName.ANIMATION_SECTION, customSection = @CustomSection(classes = ActiveObjectClass.class, value = SectionName.SPACE_NETWORK_SECTION))
	private Integer lineColor = -16777216;

	@Override
	public Integer getLineColor() {
		return lineColor;
	}

	/**
	 * The old value is captured before assignment so the event carries both the previous and the
	 * new color; reading it afterwards would report the new value twice.
	 */
	public void setLineColor(Integer lineColor) {
		Integer oldLineColor = this.lineColor;
		this.lineColor = lineColor;
		// The string must equal the @Property name, because the @Condition entries and the editor
		// refer to properties by that name.
		owner.firePropertyChange("Line Color", oldLineColor, this.lineColor);
	}

	@Clone
	@Property("Line Style")
	@Label(LabelsRepo.LINE_STYLE)
	@Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
	@TopAdjacent("Line Width")
	@Widget(WidgetType.LINE_STYLE_EDITOR)
	@Section(value = SectionName.ANIMATION_SECTION, customSection = @CustomSection(classes = ActiveObjectClass.class, value = SectionName.SPACE_NETWORK_SECTION))
	private EnumLineStyle lineStyle = EnumLineStyle.SOLID;

	@Override
	public EnumLineStyle getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(EnumLineStyle lineStyle) {
		EnumLineStyle oldLineStyle = this.lineStyle;
		this.lineStyle = lineStyle;
		owner.firePropertyChange("Line Style", oldLineStyle, this.lineStyle);
	}

	@Clone
	@Property("Line Width")
	@Label(LabelsRepo.LINE_WIDTH)
	@Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
	@TopAdjacent("Line Color")
	@Widget(WidgetType.LINE_WIDTH_EDITOR)
	@Section(value = SectionName.ANIMATION_SECTION, customSection = @CustomSection(classes = ActiveObjectClass.class, value = SectionName.SPACE_NETWORK_SECTION))
	private double lineWidth = 1;

	@Override
	public double getLineWidth() {
		return lineWidth;
	}

	/**
	 * The primitive double is boxed into a Double for the old value and again for the new one,
	 * since the event takes objects.
	 */
	public void setLineWidth(double lineWidth) {
		Double oldLineWidth = this.lineWidth;
		this.lineWidth = lineWidth;
		owner.firePropertyChange("Line Width", oldLineWidth, this.lineWidth);
	}

	@Clone
	@Property("Draw Line")
	@Label(LabelsRepo.DRAW_LINE_CONNECTING_AGENTS)
	@TopAdjacent(customAdjacent = @CustomAdjacent(classes = ActiveObjectClass.class, value = "FAKE5"))
	@Widget(WidgetType.CHECKBOX)
	@Section(value = SectionName.ANIMATION_SECTION, customSection = @CustomSection(classes = ActiveObjectClass.class, value = SectionName.SPACE_NETWORK_SECTION))
	private boolean drawLine = false;

	@Override
	public boolean isDrawLine() {
		return drawLine;
	}

	public void setDrawLine(boolean drawLine) {
		Boolean oldDrawLine = this.drawLine;
		this.drawLine = drawLine;
		owner.firePropertyChange("Draw Line", oldDrawLine, this.drawLine);
	}

	@Clone
	@Property("Line Z Order")
	@Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
	@TopAdjacent(value = "Draw Line")
	@Widget(WidgetType.AGENT_LINK_DRAWING_MODE_RADIO)
	@Section(value = SectionName.ANIMATION_SECTION, customSection = @CustomSection(classes = ActiveObjectClass.class, value = SectionName.SPACE_NETWORK_SECTION))
	private LineZOrderEnum lineZOrder = LineZOrderEnum.UNDER_AGENTS;

	@Override
	public LineZOrderEnum getLineZOrder() {
		return lineZOrder;
	}

	public void setLineZOrder(LineZOrderEnum lineZOrder) {
		LineZOrderEnum oldLineZOrder = this.lineZOrder;
		this.lineZOrder = lineZOrder;
		owner.firePropertyChange("Line Z Order", oldLineZOrder, this.lineZOrder);
	}

	@Clone
	@Property("Line Arrow")
	@Label(LabelsRepo.ARROW_STYLE)
	@Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
	@TopAdjacent(value = "Line Style")
	@Widget(WidgetType.ARROW_STYLE_COMBO)
	@Section(value = SectionName.ANIMATION_SECTION, customSection = @CustomSection(classes = ActiveObjectClass.class, value = SectionName.SPACE_NETWORK_SECTION))
	private LineArrowEnum lineArrow = LineArrowEnum.NONE;

	@Override
	public LineArrowEnum getLineArrow() {
		return lineArrow;
	}

	public void setLineArrow(LineArrowEnum lineArrow) {
		LineArrowEnum oldLineArrow = this.lineArrow;
		this.lineArrow = lineArrow;
		owner.firePropertyChange("Line Arrow", oldLineArrow, this.lineArrow);
	}

	@Clone
	@Property("Line Arrow Position")
	@Label(LabelsRepo.ARROW_POSITION)
	@Hide(conditions = @Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE))
	@Disable(conditions = @Condition(propertyName = "Line Arrow", values = HideDisableValue.LINE_ARROW_NONE))
	@TopAdjacent(value = "Line Arrow")
	@Widget(WidgetType.ARROW_POSITION_COMBO)
	@Section(value = SectionName.ANIMATION_SECTION, customSection = @CustomSection(classes = ActiveObjectClass.class, value = SectionName.SPACE_NETWORK_SECTION))
	private LineArrowPositionEnum lineArrowPosition = LineArrowPositionEnum.END;

	@Override
	public LineArrowPositionEnum getLineArrowPosition() {
		return lineArrowPosition;
	}

	public void setLineArrowPosition(LineArrowPositionEnum lineArrowPosition) {
		LineArrowPositionEnum oldLineArrowPosition = this.lineArrowPosition;
		this.lineArrowPosition = lineArrowPosition;
		owner.firePropertyChange("Line Arrow Position", oldLineArrowPosition, this.lineArrowPosition);
	}

	/**
	 * Copies every value from the given properties through the setters, so the owner gets seven
	 * change events in this order, Draw Line first; properties must not be null.
	 */
	public void fillFrom(OMAgentLinkAnimationProperties properties) {
		this.setDrawLine(properties.isDrawLine());
		this.setLineColor(properties.getLineColor());
		this.setLineWidth(properties.getLineWidth());
		this.setLineStyle(properties.getLineStyle());
		this.setLineZOrder(properties.getLineZOrder());
		this.setLineArrow(properties.getLineArrow());
		this.setLineArrowPosition(properties.getLineArrowPosition());
	}
}
