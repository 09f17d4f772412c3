/*
 * Holds the state shared by list-style controls: a table of string values, an optional
 * default-value code, and an optional variable link switched on by the Link To flag. While Link To
 * is false the Link editor is disabled, and while it is true the Default Value Code row is hidden.
 * The metadata names RadioButtons, ComboBox and ListBox to choose a per-class link editor and the
 * row that String Values sits below. Every setter fires an event named after its field's @Property
 * value.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.objectmodel.elements.references.VariableReference;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomWidget;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public abstract class ListOfValuesControl extends ControlWithText implements IDefaultValueCode, IVariableLinkable {

    /**
     * Placed below String Values. The Link editor is laid out beside it through the LeftAdjacent
     * annotation on link.
     */
    @Property("Link To")
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.LINK_TO)
    @TopAdjacent("String Values")
    @Generate
    @OneElementSelection
    @Clone
    private boolean linkTo = false;

    /**
     * The editor type depends on the concrete class: integer for RadioButtons,
     * integer/double/string for ComboBox, and string for ListBox. The value is null until a
     * variable is chosen.
     */
    @Property(value = "Link", custom = true)
    @Widget(customWidget = {
            @CustomWidget(value = WidgetType.LINK_TO_EDITOR_INTEGER_DUAL, dualWith = "Link", classes = RadioButtons.class),
            @CustomWidget(value = WidgetType.LINK_TO_EDITOR_INTEGER_DOUBLE_STRING_DUAL, dualWith = "Link", classes = ComboBox.class),
            @CustomWidget(value = WidgetType.LINK_TO_EDITOR_STRING_DUAL, dualWith = "Link", classes = ListBox.class)
    })
    @Section(SectionName.GENERAL_SECTION)
    @LeftAdjacent("Link To")
    @Disable(conditions = @Condition(propertyName = "Link To", values = {HideDisableValue.BOOLEAN_FALSE}))
    @OneElementSelection
    @Clone
    private VariableReference link = null;

    @Property("Default Value Code")
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.DEFAULT_VALUE)
    @TopAdjacent("Link To")
    @Hide(conditions = @Condition(propertyName = "Link To", values = {HideDisableValue.BOOLEAN_TRUE}))
    @CodeField
    @Clone
    private String defaultValueCode = "";

    /**
     * The row it sits below depends on the class: Orientation for RadioButtons, Multiple Selection
     * for ListBox, and Editable for ComboBox. It starts as an empty array, not null.
     */
    @Property("String Values")
    @Widget(WidgetType.TABLE_CONTROL_VALUES)
    @Section(SectionName.GENERAL_SECTION)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(value = "Orientation", classes = RadioButtons.class),
            @CustomAdjacent(value = "Multiple Selection", classes = ListBox.class),
            @CustomAdjacent(value = "Editable", classes = ComboBox.class)
    })
    @OneElementSelection
    @Clone
    private String[] values = new String[0];

    public ListOfValuesControl() {
        super();
    }

    public ListOfValuesControl(String name) {
        super(name);
    }


    @Override
    public String getDefaultValueCode() {
        // Passes the stored text through formatOutputCode, so the result can differ from what was
        // passed to setDefaultValueCode.
        return formatOutputCode(defaultValueCode);
    }

    @Override
    public void setDefaultValueCode(String code) {
        String oldDefaultValueCode = this.defaultValueCode;
        // Stored in the form that formatInputCode produces, and the event carries that stored form
        // as its new value.
        this.defaultValueCode = formatInputCode(code);
        firePropertyChange("Default Value Code", oldDefaultValueCode, this.defaultValueCode);
    }

    public String[] getValues() {
        // Returns the internal array itself. Changing its elements bypasses the trimming in
        // setValues and fires no change event.
        return values;
    }

    public void setValues(String[] newValues) {
        String[] oldValues = this.values;
        // A null array or a null element throws a NullPointerException here or in the loop, before
        // any state changes.
        String[] trimmed = new String[newValues.length];
        int i = 0;
        for(String s : newValues) {
            // Each line break becomes one space, then the ends are trimmed. The two-character
            // Windows break is matched first, so "a\r\nb " becomes "a b " and then "a b".
            trimmed[i] = s.replaceAll("\\r\\n|\\r|\\n", " ").trim();
            i++;
        }

        // A new array replaces the old one, so the old reference passed to the event still holds
        // the previous values.
        this.values = trimmed;

        firePropertyChange("String Values", oldValues, this.values);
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
    public void setLink(VariableReference link) {
        VariableReference oldLinkVariable = this.link;
        this.link = link;
        firePropertyChange("Link", oldLinkVariable, this.link);
    }

    @Override
    public void setLinkTo(boolean linkTo) {
        Boolean oldLinkTo = this.linkTo;
        this.linkTo = linkTo;
        firePropertyChange("Link To", oldLinkTo, linkTo);
    }
}
