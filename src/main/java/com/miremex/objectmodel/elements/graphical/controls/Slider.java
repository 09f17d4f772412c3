/*
 * Defines the slider model element: a numeric range control that stores its minimum, maximum, step
 * and default value as code strings, and also holds an orientation and an optional link to a
 * variable. Setters pass incoming code through formatInputCode before storing it, and getters pass
 * stored code through formatOutputCode, so the fields hold the input form and callers get the
 * output form. Each setter fires a property change under the same name as the field's @Property
 * value. The annotations lay the fields out in the general section as a TopAdjacent chain from
 * 'Orientation' through 'Link To' to 'Default Value Code'. The 'Link To' flag decides whether the
 * default value is hidden and whether the link editor is enabled.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.engine.presentation.ShapeSlider;
import com.miremex.objectmodel.elements.references.VariableReference;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.controls.SliderPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * The Slider element.
 */
@EngineClasses(ShapeSlider.class)
@Name(typeName = ModelElementType.SLIDER)
public class Slider extends Control implements IDefaultValueCode, INumericRangeControl, IVariableLinkable {
    /**
     * 100 wide by 30 high; both constructors apply it.
     */
    public static final Dimension DEFAULT_SLIDER_SIZE = new Dimension(100, 30);

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.ORIENTATION_ENUM_RADIO)
    @Label(LabelsRepo.ORIENTATION)
    @Property("Orientation")
    private OrientationEnum orientation = OrientationEnum.HORIZONTAL;
    
    /**
     * Kept as code text rather than a number, so the field can hold an expression; the default is
     * the literal 0.
     */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Link To")
    @Label(LabelsRepo.MINIMUM_VALUE)
    @Property("Minimum Value")
    private String minValue = "0";

    /**
     * Default is the literal 100; it is placed below 'Minimum Value'.
     */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Minimum Value")
    @Label(LabelsRepo.MAXIMUM_VALUE)
    @Property("Maximum Value")
    private String maxValue = "100";
    
    /**
     * Empty by default, unlike the other three code fields, which start with a numeric literal.
     */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Maximum Value")
    @Label(LabelsRepo.STEP_VALUE)
    @Property("Step")
    private String step = "";
    
    /**
     * Its Hide condition hides this field while 'Link To' is BOOLEAN_TRUE.
     */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent("Step")
    @Hide(conditions = {
    		@Condition(propertyName = "Link To", values = HideDisableValue.BOOLEAN_TRUE)
    	})
    @Label(LabelsRepo.DEFAULT_VALUE)
    @Property("Default Value Code")
    private String defaultValueCode = "0";

    /**
     * Null until a variable is chosen. The editor is disabled while 'Link To' is BOOLEAN_FALSE and
     * is a dual widget paired with 'Link'. The property is marked custom.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.LINK_TO_EDITOR_INTEGER_DOUBLE_DUAL, dualWith = "Link")
    @LeftAdjacent("Link To")
    @Disable(conditions = {
    		@Condition(
    				propertyName = "Link To", values = HideDisableValue.BOOLEAN_FALSE 
    				)
    	})
    @OneElementSelection
    @Property(value = "Link", custom = true)
    private VariableReference link = null;

    /**
     * Flag that drives both conditions above: it hides 'Default Value Code' and enables 'Link'.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @Label(LabelsRepo.LINK_TO)
    @TopAdjacent("Orientation")
    @Generate
    @OneElementSelection
    @Property("Link To")
    private boolean linkTo = false;
    
    // Placeholder property that places the add labels button in the properties view
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.BUTTON_CREATE_SLIDER_LABELS)
    @Label(LabelsRepo.ADD_LABELS)
    @TopAdjacent("Enabled")
    @Property("FAKE")
    private boolean fake;

    /**
     * Creates slider element without name.
     */
    public Slider() {
        super();
        // Set after super(), so this size replaces any size the superclass constructor applied.
        setSize(DEFAULT_SLIDER_SIZE);
    }

    /**
	 * Creates slider element with given name.
	 * @param name - the model element name
	 */
    public Slider(String name) {
        super(name);
        setSize(DEFAULT_SLIDER_SIZE);
    }

    @Override
    public String getEngineShapeClassName() {
        return "ShapeSlider";
    }

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new SliderPropertySource(this);
    }

    /**
	 * @return - the Orientation of model element (Horizontal by default).
	 */
	public OrientationEnum getOrientation() {
		return this.orientation;
	}

	/**
	 * Sets the orientation
	 * of the element.
	 * @param orientationEnum - the new orientation
	 */
	public void setOrientation(OrientationEnum orientationEnum) {
		OrientationEnum oldOrientation = this.orientation;
		this.orientation = orientationEnum;
    	firePropertyChange("Orientation", oldOrientation, orientationEnum);
	}

	/**
	 * @return Maximum value of slider as code string.
	 */
	@Override
	public String getMaxValue() {
		// Returns the stored code after formatOutputCode, not the raw field.
		return formatOutputCode(this.maxValue);
	}

	/**
	 * Sets the maximum value of the slider.
	 * @param strValue - the new maximum value code
	 */
	public void setMaxValue(String strValue) {
		String oldSymbol = this.maxValue;
		this.maxValue = formatInputCode(strValue);
    	// The event's new value is the raw argument, while the field holds the formatted form.
    	firePropertyChange("Maximum Value", oldSymbol, strValue);
	}

	/**
	 * @return Step value of slider as code string.
	 */
	public String getStep() {
		return formatOutputCode(this.step);
	}

	/**
	 * Sets the step value of the slider.
	 * @param strValue - the new step value code
	 */
	public void setStep(String strValue) {
		String oldSymbol = this.step;
		this.step = formatInputCode(strValue);
    	// Unlike the min and max setters, this event reports the formatted stored value rather
    	// than the argument.
    	firePropertyChange("Step", oldSymbol, this.step);
	}

	/**
	 * @return the minimum value of slider as code string.
	 */
	@Override
	public String getMinValue() {
		return formatOutputCode(this.minValue);
	}

	/**
	 * Sets the minimum value of the slider.
	 * @param strValue - the new minimum value code
	 */
	public void setMinValue(String strValue) {
		String oldSymbol = this.minValue;
		this.minValue = formatInputCode(strValue);
    	// The event's new value is the raw argument, while the field keeps the formatInputCode
    	// result.
    	firePropertyChange("Minimum Value", oldSymbol, strValue);
	}

	@Override
	public String getDefaultValueCode() {
		return formatOutputCode(this.defaultValueCode);
	}

	@Override
	public void setDefaultValueCode(String defaultValueCode) {
		String oldValue = this.defaultValueCode;
		// Formatted before it is stored, and the event reports the stored form.
		this.defaultValueCode = formatInputCode(defaultValueCode);
    	firePropertyChange("Default Value Code", oldValue, this.defaultValueCode);
	}

	/**
	 * Checks if the slider's orientation is vertical.
	 * 
	 * @return - true if orientation is vertical 
	 */
	@CodeGenMethod
	public boolean isVertical() {
		// The default HORIZONTAL orientation gives false here.
		return this.getOrientation().equals(OrientationEnum.VERTICAL);
	}

	@Override
	public VariableReference getLink() {
		return link;
	}

	@Override
	public boolean isLinkTo() {
		return linkTo;
	}

	@Override
	public void setLink(VariableReference reference) {
		VariableReference oldValue = this.link;
		this.link = reference;
    	// Changes only the reference; 'Link To' is set separately through setLinkTo.
    	firePropertyChange("Link", oldValue, reference);
	}

	@Override
	public void setLinkTo(boolean linkTo) {
		// Autoboxed so that the old value goes to the event as a Boolean, matching Boolean.valueOf
		// for the new value.
		Boolean oldValue = this.linkTo;
		this.linkTo = linkTo;
    	firePropertyChange("Link To", oldValue, Boolean.valueOf(linkTo));
	}

}
