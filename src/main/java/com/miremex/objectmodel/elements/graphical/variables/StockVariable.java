/*
 * Describes a stock on a diagram: a resizable element with an initial value, an expression and an
 * equation style that chooses between classic and custom editing. The property annotations
 * configure the editor. They place fields in the general section, name a neighbouring property
 * through TopAdjacent, and hide or disable editors depending on Equation Style and Array. Every
 * setter stores the new value and fires a property change named after its Property label. The two
 * code strings pass through formatInputCode when stored and through formatOutputCode when read.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

/**
 * 
 * A predefined stock that accumulate or deplet the inflow in time.
 *
 */
@NotEngineClass
@Name(typeName = ModelElementType.STOCK_VARIABLE)
public class StockVariable extends DynamicVariable implements IResizable {

	/**
	 * Defaults to classic. The "Equation Style" name is referenced by the other fields'
	 * TopAdjacent, Dependency, Disable and Hide annotations, so renaming it means updating them as
	 * well.
	 */
	@Clone
	@Section(value = SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.EQUATION_STYLE_RADIO)
	@Label(value = LabelsRepo.EQUATION_MODE)
	@TopAdjacent("Initial Value")
	@Generate
  @Property("Equation Style")
	private EquationStyleEnum equationStyle = EquationStyleEnum.classic;
	
	/**
	 * The field serves only as the "FAKE" property slot that hosts the classic expression editor.
	 * That editor is hidden for the custom style and disabled for the classic one, and Expression
	 * is placed after it through its TopAdjacent.
	 */
	@Section(value = SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.STOCK_VARIABLE_CLASSIC_EXPRESSION_TEXT_EDITOR)
	@Label(value = LabelsRepo.EMPTY)
	@TopAdjacent("Equation Style")
	@Dependency(value = {"Array", "Name", "Equation Style"})
	@Disable(conditions = {@Condition(propertyName = "Equation Style", values = HideDisableValue.EQUATIONSTYLE_CLASSIC)})
	@Hide(conditions = {@Condition(propertyName = "Equation Style", values = HideDisableValue.EQUATIONSTYLE_CUSTOM)})
 	@Property("FAKE")
	private boolean fake;
	
	
	/**
	 * The starting bounding box is 20 by 20, and these constants are also the defaults for width
	 * and height.
	 */
	public static final int INITIAL_WIDTH = 20;
	public static final int INITIAL_HEIGHT = 20;
	
	@Clone
	@Property("Width")
	private double width = INITIAL_WIDTH;
	
	@Clone
	@Property("Height")
	private double height = INITIAL_HEIGHT;
	
	/**
	 * Edited in the custom expression code editor. Whether it is hidden is decided by the
	 * STOCK_VARIABLE_EXPRESSION rule over Array and Equation Style, and it is disabled when the
	 * style is classic.
	 */
	@CodeField
	@Clone
	@Section(value = SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.STOCK_VARIABLE_EXPRESSION_CODE_EDITOR)
	@Label(value = LabelsRepo.EMPTY)
	@TopAdjacent("FAKE")
	@Dependency(value = {"Name", "Equation Style", "Array", "Dimension References"})
	@Disable(conditions = {@Condition(propertyName = "Equation Style", values = HideDisableValue.EQUATIONSTYLE_CLASSIC)})
	@Hide(ruleConditions = {@RuleCondition(propertyNames = {"Array", "Equation Style"}, rules =  RuleEnum.STOCK_VARIABLE_EXPRESSION)})
	@Property("Expression")
	private String expression = "";
	
	
	/**
	 * Empty by default. Its widget sits after Array and lists Array as its only dependency.
	 */
	@CodeField
	@Clone
	@Section(value = SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.STOCK_VARIABLE_INITIAL_VALUE)
	@Label(value = LabelsRepo.INITIAL_VALUE)
	@TopAdjacent("Array")
	@Dependency(value = {"Array"})
	@OneElementSelection
	@Generate
	@Property("Initial Value")
	private String initialValue = "";
	
	public StockVariable() {
		super();
	}
	
	public StockVariable(String name) {
		super(name);
	}

	/**
	 * @return Width of bounding box
	 */
	@Override
	public double getWidth() {
		return width;
	}

	/**
	 * @return Height of bounding box
	 */
	@Override
	public double getHeight() {
		return height;
	}

	/**
	 * @param width Width of bounding box
	 */
	@Override
	public void setWidth(double width) {
		double oldWidth = this.width;
		this.width = width;
		// The event reports the new width exactly as passed; there is no range check, so zero or
		// negative sizes are stored as given.
		firePropertyChange("Width", oldWidth, width);
	}

	/**
	 * @param height Height of bounding box
	 */
	@Override
	public void setHeight(double height) {
		double oldHeight = this.height;
		this.height = height;
		firePropertyChange("Height", oldHeight, height);
	}
	
	/**
	 * @return Stock variable's expression
	 */
	public String getExpression() {
		// The field holds text in formatInputCode form, and formatOutputCode converts it back for
		// callers, so read it through this getter rather than the field.
		return formatOutputCode(expression);
	}

	/**
	 * @param expression Stock variable's expression
	 */
	public void setExpression(String expression) {
		String oldExpression = this.expression;
		// Old and new event values are both the formatted stored strings, not the raw argument.
		this.expression = formatInputCode(expression);
		firePropertyChange("Expression", oldExpression, this.expression);
	}

	/**
	 * @return Stock variable's initial value
	 */
	public String getInitialValue() {
		return formatOutputCode(initialValue);
	}

	/**
	 * @param initialValue Stock variable's initial value
	 */
	public void setInitialValue(String initialValue) {
		String oldInitialValue = this.initialValue;
		// As with the expression, the stored and reported text is the formatInputCode result.
		this.initialValue = formatInputCode(initialValue);
		firePropertyChange("Initial Value", oldInitialValue, this.initialValue);
	}
	
	/**
	 * @return equationStyle
	 */
	public EquationStyleEnum getEquationStyle() {
		return equationStyle;
	}
	
	public void setEquationStyle(EquationStyleEnum equationStyle) {
		EquationStyleEnum oldEquationStyle = this.equationStyle;
		// A null style is accepted and stored as is.
		this.equationStyle = equationStyle;
		firePropertyChange("Equation Style", oldEquationStyle, equationStyle);
	}

}
