/*
 * Base type for loop elements, adding loop sizing with defaults of 100 by 30, a link to the first
 * element of the loop body and the loop's condition code. The condition is passed through
 * formatInputCode when stored and through formatOutputCode when read, so the field holds the input
 * form while callers see the output form. Every setter fires a property change named exactly as
 * the field's @Property string, and listeners depend on those strings matching.
 */
package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Generate;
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

public abstract class AbstractLoop extends AbstractActionElement {
	@Clone
	@Property("Width")
	private double width = 100;
	@Clone
	@Property("Height")
	private double height = 30;

	/**
	 * The body link is separate from the inherited next link; setBodyAction fires its event under
	 * the property string exactly as written here, so both must change together.
	 */
	@Generate
	@Property("Fisrt element of loop body")
	private AbstractActionElement bodyAction = null;

	/**
	 * Defaults to the literal true; the annotations hide this editor whenever a property named
	 * Collection Iterator is true.
	 */
	@Clone
	@CodeField
	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.CONDITION)
	@TopAdjacent(value = "Decision For Initializer Code", ignore = {DoWhileLoop.class, WhileLoop.class})
	@Hide(conditions = @Condition(propertyName = "Collection Iterator", values = HideDisableValue.BOOLEAN_TRUE))
	@Property("Decision Condition Code")
	private String conditionCode = "true";

	public AbstractLoop(String name) {
		super(name);
	}

	public AbstractLoop() { }

	public AbstractActionElement getBodyAction() {
		return bodyAction;
	}

	public void setBodyAction(AbstractActionElement bodyAction) {
		AbstractActionElement oldValue = this.bodyAction;
		this.bodyAction = bodyAction;
		firePropertyChange("Fisrt element of loop body", oldValue, this.bodyAction);
	}

	public String getConditionCode() {
		// The stored text is in input form, so every read converts it back through
		// formatOutputCode.
		return formatOutputCode(conditionCode);
	}

	public void setConditionCode(String condition) {
		String oldValue = this.conditionCode;
		// Listeners receive the formatted value that was stored, not the raw argument.
		this.conditionCode = formatInputCode(condition);
		firePropertyChange("Decision Condition Code", oldValue, this.conditionCode);
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void setWidth(double width) {
		double oldValue = this.width;
		this.width = width;
		firePropertyChange("Width", oldValue, this.width);
	}

	@Override
	public void setHeight(double Height) {
		double oldValue = this.height;
		// The parameter is spelled Height, but the value lands in the height field.
		this.height = Height;
		firePropertyChange("Height", oldValue, this.height);
	}
}
