/*
 * Models a progress-bar control whose range, current value, determinate flag and progress text are
 * all held as code strings rather than numbers. Code fields pass through the inherited
 * formatInputCode when set and formatOutputCode when read. The metadata stacks the rows
 * Orientation, Progress String, Minimum Value, Maximum Value, Value Code and Determinate Code.
 * Progress String Code sits beside Progress String and is disabled while that flag is false. Both
 * constructors apply the 200 by 20 default size.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.engine.presentation.ShapeProgressBar;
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
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import org.eclipse.draw2d.geometry.Dimension;

@EngineClasses(ShapeProgressBar.class)
@Name(typeName= ModelElementType.PROGRESS_BAR)
public class ProgressBar extends Control implements INumericRangeControl {

    /**
     * Default size set by both constructors: 200 wide, 20 high.
     */
    public static final Dimension DEFAULT_PROGRESSBAR_SIZE = new Dimension(200, 20);

    @Property("Orientation")
    @Widget(WidgetType.ORIENTATION_ENUM_RADIO)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.ORIENTATION)
    @Clone
    private OrientationEnum orientation = OrientationEnum.HORIZONTAL;

    /**
     * The range defaults are the code texts "0" and "100", not ints, and INumericRangeControl
     * exposes them as strings.
     */
    @Property("Minimum Value")
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.MINIMUM_VALUE)
    @TopAdjacent("Progress String")
    @CodeField
    @Clone
    private String minValue = "0";

    @Property("Maximum Value")
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.MAXIMUM_VALUE)
    @TopAdjacent("Minimum Value")
    @CodeField
    @Clone
    private String maxValue = "100";

    /**
     * Empty by default, while determinateCode below defaults to the code text "true".
     */
    @Property("Value Code")
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.PROGRESS_VALUE)
    @TopAdjacent("Maximum Value")
    @CodeField
    @Clone
    private String valueCode = "";

    @Property("Determinate Code")
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.DETERMINATED)
    @TopAdjacent("Value Code")
    @CodeField
    @Clone
    private String determinateCode = "true";

    /**
     * Off by default. While it is false, the Progress String Code editor is disabled.
     */
    @Property("Progress String")
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.SHOW_PROGRESS_STRING)
    @TopAdjacent("Orientation")
    @Generate
    @Clone
    private boolean showProgressString = false;

    @Property("Progress String Code")
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @LeftAdjacent("Progress String")
    @Disable(conditions = @Condition(propertyName = "Progress String", values = HideDisableValue.BOOLEAN_FALSE))
    @CodeField
    @Clone
    private String progressStringCode = "";


    /**
     * Calls the superclass no-argument constructor implicitly before applying the default size.
     */
    public ProgressBar() {
        setSize(DEFAULT_PROGRESSBAR_SIZE);
    }

    public ProgressBar(String name) {
        super(name);
        setSize(DEFAULT_PROGRESSBAR_SIZE);
    }

    @Override
    public String getEngineShapeClassName() {
        return "ShapeProgressBar";
    }

    public OrientationEnum getOrientation() {
        return orientation;
    }

    public void setOrientation(OrientationEnum orientation) {
        OrientationEnum oldOrientation = this.orientation;
        this.orientation = orientation;
        firePropertyChange("Orientation", oldOrientation, this.orientation);
    }

    @Override
    public String getMaxValue() {
        // Returns formatOutputCode of the stored text, so INumericRangeControl callers see the
        // output form, not the raw field.
        return formatOutputCode(maxValue);
    }

    public void setMaxValue(String maxValue) {
        String oldMaxValue = this.maxValue;
        this.maxValue = formatInputCode(maxValue);
        // The event's new value is the argument as passed, while the field holds the
        // formatInputCode result. setMinValue works the same way.
        firePropertyChange("Maximum Value", oldMaxValue, maxValue);
    }

    @Override
    public String getMinValue() {
        return formatOutputCode(minValue);
    }

    public void setMinValue(String minValue) {
        String oldMinValue = this.minValue;
        this.minValue = formatInputCode(minValue);
        firePropertyChange("Minimum Value", oldMinValue, minValue);
    }

    @CodeGenMethod
    public boolean isVertical() {
        return getOrientation().equals(OrientationEnum.VERTICAL);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public String getValueCode() {
        return formatOutputCode(valueCode);
    }

    public void setValueCode(String code) {
        String oldValueCode = this.valueCode;
        // The event carries the formatted stored value, unlike setMinValue and setMaxValue.
        this.valueCode = formatInputCode(code);
        firePropertyChange("Value Code", oldValueCode, this.valueCode);
    }

    public String getDeterminateCode() {
        return formatOutputCode(determinateCode);
    }

    public void setDeterminateCode(String code) {
        String oldDeterminateCode = this.determinateCode;
        this.determinateCode = formatInputCode(code);
        firePropertyChange("Determinate Code", oldDeterminateCode, this.determinateCode);
    }

    public boolean isShowProgressString() {
        return showProgressString;
    }

    public void setShowProgressString(boolean showProgressString) {
        // The old value is boxed before the assignment, so the event carries old and new as
        // Boolean objects.
        Boolean oldShowProgressString = this.showProgressString;
        this.showProgressString = showProgressString;
        firePropertyChange("Progress String", oldShowProgressString, this.showProgressString);
    }

    public String getProgressStringCode() {
        return formatOutputCode(progressStringCode);
    }

    public void setProgressStringCode(String code) {
        String oldProgressStringCode = this.progressStringCode;
        this.progressStringCode = formatInputCode(code);
        firePropertyChange("Progress String Code", oldProgressStringCode, this.progressStringCode);
    }
}
