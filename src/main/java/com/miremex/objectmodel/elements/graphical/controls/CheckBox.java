/*
 * Check-box control that either links its state to a variable or takes a default value from code,
 * with a label held both as plain text and as code. The "Link To" flag drives the other
 * properties. The default-value code's @Hide names its true value, and the link's @Disable names
 * its false value, so the two act as alternatives keyed on one boolean. Each setter fires a change
 * under its field's @Property key.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.engine.presentation.ShapeCheckBox;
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
import com.miremex.objectmodel.support.propertysource.controls.CheckBoxPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import org.eclipse.draw2d.geometry.Dimension;

@EngineClasses(value = ShapeCheckBox.class)
@Name(typeName = ModelElementType.CHECK_BOX)
public class CheckBox extends ControlWithText
        implements IDefaultValueCode, ILabelCode, IVariableLinkable {
    public static final Dimension DEFAULT_CHECKBOX_SIZE = new Dimension(100, 30);

    /**
     * Unlike Button, these constructors set only the size, so labelText stays "" until it is set.
     */
    public CheckBox() {
        setSize(DEFAULT_CHECKBOX_SIZE);
    }

    public CheckBox(String name) {
        super(name);
        setSize(DEFAULT_CHECKBOX_SIZE);
    }

    @Override
    public String getEngineShapeClassName() {
        return "ShapeCheckBox";
    }

    /**
     * Supplies a check-box-specific property source bound to this instance.
     */
    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new CheckBoxPropertySource(this);
    }

    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR)
    @TopAdjacent("Link To")
    @Hide(conditions =
    @Condition(propertyName = "Link To", values = HideDisableValue.BOOLEAN_TRUE)
    )
    @Label(LabelsRepo.DEFAULT_VALUE)
    @Property(value = "Default Value Code")
    private String defaultValueCode = "";

    @Override
    public String getDefaultValueCode() {
        return formatOutputCode(defaultValueCode);
    }

    @Override
    public void setDefaultValueCode(String code) {
        String oldDefaultValueCode = this.defaultValueCode;
        this.defaultValueCode = formatInputCode(code);
        firePropertyChange("Default Value Code", oldDefaultValueCode, this.defaultValueCode);
    }

    /**
     * Follows the same storage rule as defaultValueCode; this key is the dualWith target of the
     * labelText widget.
     */
    @CodeField
    @Clone
    @Property("Label Code")
    private String labelCode = "";

    @Override
    public String getLabelCode() {
        return formatOutputCode(labelCode);
    }

    @Override
    public void setLabelCode(String code) {
        String oldLabelCode = this.labelCode;
        this.labelCode = formatInputCode(code);
        firePropertyChange("Label Code", oldLabelCode, this.labelCode);
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_STRING, dualWith = "Label Code")
    @Label(LabelsRepo.LABEL)
    @Property(value = "Label Text")
    private String labelText = "";

    public String getLabelText() {
        return labelText;
    }

    /**
     * Null is rejected with IllegalArgumentException, which keeps labelText non-null.
     */
    public void setLabelText(String labelText) {
        if (labelText == null) {
            throw new IllegalArgumentException();
        }
        String oldLabelText = this.labelText;
        this.labelText = labelText;
        firePropertyChange("Label Text", oldLabelText, labelText);
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.CHECKBOX_AS_LABEL)
    @Label(value = LabelsRepo.LINK_TO)
    @TopAdjacent("Label Text")
    @Property(value = "Link To")
    @OneElementSelection
    @Generate
    private boolean linkTo = false;

    @Override
    public boolean isLinkTo() {
        return linkTo;
    }

    /**
     * The old value is boxed to Boolean so it can be sent as the event's old value.
     */
    @Override
    public void setLinkTo(boolean linkTo) {
        Boolean oldLinkTo = this.linkTo;
        this.linkTo = linkTo;
        firePropertyChange("Link To", oldLinkTo, linkTo);
    }

    /**
     * Starts null and the setter accepts null, so callers of getLink must handle a missing link
     * even when linkTo is true.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.LINK_TO_EDITOR_BOOLEAN_DUAL, dualWith = "Link")
    @LeftAdjacent("Link To")
    @Property(value = "Link", custom = true)
    @Disable(conditions =
    @Condition(propertyName = "Link To", values = HideDisableValue.BOOLEAN_FALSE)
    )
    @OneElementSelection
    private VariableReference link = null;

    @Override
    public VariableReference getLink() {
        return link;
    }

    @Override
    public void setLink(VariableReference link) {
        VariableReference oldLink = this.link;
        this.link = link;
        firePropertyChange("Link", oldLink, link);
    }
}
