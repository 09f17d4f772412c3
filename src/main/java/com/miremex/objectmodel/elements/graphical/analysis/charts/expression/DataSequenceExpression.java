/*
 * A chart item that extends a colored expression with an optional value expression and a flag for
 * whether that value expression is used. Both new fields carry metadata annotations that place,
 * label, clone and show or hide them. Each setter saves the old value, stores the new one and
 * fires a property change named like the field's @Property value. The value expression is passed
 * through formatInputCode when stored and through formatOutputCode when read.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.expression;

import com.miremex.objectmodel.elements.BadHierarchyElementClassWhichHasElementSubclass;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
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

/**
 * Base class for all types of data generators producing a data sequence. Serves as the parent for all
 * chart item classes that can provide a value expression along with the regular expression
 * 
 *
 */
@BadHierarchyElementClassWhichHasElementSubclass
@Name(internalTypeName = true)
public class DataSequenceExpression extends ColoredExpression implements ITitledExpression {
	
	/**
	 * Default constructor
	 */
	public DataSequenceExpression() {
	    // Field initializers run after this call, so a new instance starts with an empty value
	    // expression and useValueExpression set to true.
	    super();
	}
	
	/**
	 * Constructor
	 * @param expression expression to set
	 * @param color color to set
	 */
	public DataSequenceExpression(String expression, Integer color) {
        // The value expression stays at its empty default and the flag stays true.
        super(expression, color);
    }

	/**
	 * Constructor
	 * @param title title to set
	 * @param expression expression to set
	 * @param valueExpression expression to set
	 * @param color color to set
	 */
	public DataSequenceExpression(String title, String expression, String valueExpression, Integer color) {
		// Passes null as the parent's third argument and keeps the value expression in this
		// class's own field instead.
		super(title, expression, null, color);
		// Field initializers have already run, so this replaces the empty default. It bypasses
		// formatInputCode and fires no property change.
		this.valueExpression = valueExpression;
	}

    @Clone
	@CodeField
	@Section(customSection = {
			@CustomSection( classes = DataItem.class, value = SectionName.NONE),
			@CustomSection( classes = { PlotExpression.class, DataSequenceExpression.class}, value = SectionName.FAKE_SECTION)
	})
	@Widget(WidgetType.PLOT_EXPRESSION_CODE_EDITOR)
	@Label(customLabel = {
			@CustomLabel( classes = PlotExpression.class, value = LabelsRepo.Y_AXIS_VALUE),
			@CustomLabel( classes = DataSequenceExpression.class, value = LabelsRepo.VALUE)})
	@TopAdjacent(customAdjacent = {
			@CustomAdjacent( classes = PlotExpression.class, value = "Item Horizontal Axis Value Expression"),
			@CustomAdjacent( classes = DataSequenceExpression.class, value = "Item Title")
	})
	@Hide(conditions = @Condition(propertyName = "Item Is Value Expression", values = HideDisableValue.BOOLEAN_FALSE))
	@Property("Item Value Expression")
	protected String valueExpression = "";
	
	/**
	 * Defaults to true, so a new item uses its value expression until this is cleared.
	 */
	@Clone
	@Section(customSection = { 
			@CustomSection( classes = DataItem.class, value = SectionName.NONE),
			@CustomSection( classes = { PlotExpression.class, DataSequenceExpression.class}, value = SectionName.FAKE_SECTION)
	})
	@Widget(WidgetType.PLOT_ITEM_TYPE_RADIO)
	@Generate
	@Property("Item Is Value Expression")
	protected boolean useValueExpression = true;

	public String getValueExpression() {
		// Converts the stored, input-formatted text back to its output form on every read.
		return formatOutputCode(valueExpression);
	}

	public void setValueExpression(String valueExpression) {
		// The old value is the stored, input-formatted text, not what the getter would return.
		String oldValue = this.valueExpression;
		this.valueExpression = formatInputCode(valueExpression);
		firePropertyChange("Item Value Expression", oldValue, valueExpression);
	}

	public boolean isUseValueExpression() {
		return useValueExpression;
	}

	public void setUseValueExpression(boolean useValueExpression) {
		// Boxed so that old and new values reach firePropertyChange as objects.
		Boolean oldValue = this.useValueExpression;
		this.useValueExpression = useValueExpression;
		firePropertyChange("Item Is Value Expression", oldValue, Boolean.valueOf(useValueExpression));
	}
}
