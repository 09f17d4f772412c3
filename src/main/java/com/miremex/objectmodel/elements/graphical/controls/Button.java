/*
 * Push-button control with a default size of 100 by 30 and the label "Button". The label is held
 * both as plain text and as code, and the text property's widget names the code key in dualWith.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.engine.presentation.ShapeButton;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import org.eclipse.draw2d.geometry.Dimension;

@EngineClasses(value = ShapeButton.class)
@Name(typeName = ModelElementType.BUTTON)
public class Button extends ControlWithText implements ILabelCode {
    public static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(100, 30);
    public static final String DEFAULT_LABEL_TEXT = "Button";

    /**
     * Both constructors apply the same defaults. setLabelText fires a "Label Text" change during
     * construction, with "" as the old value.
     */
    public Button(String name) {
        super(name);
        setSize(DEFAULT_BUTTON_SIZE);
        setLabelText(DEFAULT_LABEL_TEXT);
    }
    public Button() {
        setSize(DEFAULT_BUTTON_SIZE);
        setLabelText(DEFAULT_LABEL_TEXT);
    }

    @Override
    public String getEngineShapeClassName() {
        return "ShapeButton";
    }

    /**
     * Stored in the form formatInputCode produces; getLabelCode passes it through formatOutputCode
     * rather than returning the stored value.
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
     * Null is rejected with IllegalArgumentException, so labelText is never null; an empty string
     * is accepted.
     */
    public void setLabelText(String labelText) {
        if (labelText == null) {
            throw new IllegalArgumentException();
        }
        String oldLabelText = this.labelText;
        this.labelText = labelText;
        firePropertyChange("Label Text", oldLabelText, labelText);
    }
}
