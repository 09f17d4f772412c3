/*
 * Model element for a local variable in an action chart. It holds a size, a constant flag, a type
 * that defaults to int and an initial value. The field annotations drive cloning, property sheet
 * layout and code generation. Each setter stores the value and fires a property change named with
 * the same string as the field's Property annotation, so listeners and layout references such as
 * TopAdjacent match on that name.
 */
package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.LOCAL_VARIABLE)
public class LocalVariable extends AbstractActionElement {

    /**
     * The getWidth and getHeight overrides return these fields, so a new element starts 40 wide by
     * 30 high.
     */
    @Clone
    @Property("Width")
    private double width = 40;

    @Clone
    @Property("Height")
    private double height = 30;

    /**
     * This is a general-section checkbox laid out adjacent to the Initial Value property, which is
     * named by its Property string.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.CONSTANT_WITHOUT_COLON)
    @TopAdjacent("Initial Value")
    @Property("Constant")
    private boolean constant = false;

    /**
     * The field is marked as code, so setType stores its input through formatInputCode. Code
     * generation of this field runs under the NOT_CUSTOM_TYPE condition.
     */
    @Clone
    @CodeField
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES)
    @Label(LabelsRepo.TYPE)
    @Generate(condition = CodegenConditionEnum.NOT_CUSTOM_TYPE)
    @Property("Type")
    private String type = "int";

    @Clone
    @CodeField
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.INITIAL_VALUE)
    @TopAdjacent("Type")
    @Property("Initial Value")
    private String initialValue = "";

    public LocalVariable() {
        super();
    }

    public LocalVariable(String name) {
        super(name);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // The old value is captured before assignment so the event can report both sides of the
        // change.
        final String oldType = this.type;
        this.type = formatInputCode(type);
        firePropertyChange("Type", oldType, type);
    }

    public String getInitialValue() {
        // The field holds input-formatted text, and reading applies formatOutputCode to it. The
        // getter's result can therefore differ from the stored string.
        return formatOutputCode(initialValue);
    }

    public void setInitialValue(String initialValue) {
        final String oldInitialValue = this.initialValue;
        this.initialValue = formatInputCode(initialValue);
        // The new value in the event is the stored, input-formatted text held in the field.
        firePropertyChange("Initial Value", oldInitialValue, this.initialValue);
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
        // The old width is saved first so the "Width" event carries the value before and after the
        // assignment.
        final double oldWidth = this.width;
        this.width = width;
        firePropertyChange("Width", oldWidth, width);
    }

    @Override
    public void setHeight(double height) {
        final double oldHeight = this.height;
        this.height = height;
        firePropertyChange("Height", oldHeight, height);
    }

    public boolean isConstant() {
        return constant;
    }

    public void setConstant(boolean constant) {
        final boolean oldConstant = this.constant;
        this.constant = constant;
        firePropertyChange("Constant", oldConstant, constant);
    }
}
