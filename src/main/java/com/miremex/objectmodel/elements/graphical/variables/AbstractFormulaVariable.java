/*
 * Base for dynamic variables whose content is either a formula or a constant value, plus an
 * external flag. Annotations on each field tell the property editor which section, widget and
 * label to use, and when to hide or disable the field. Each setter saves the previous value,
 * stores the new one and calls firePropertyChange with the property name, so listeners get both
 * the old and new states. The two code strings are normalised on the way in by formatInputCode and
 * on the way out by formatOutputCode, so the stored form can differ from what callers pass in and
 * read back.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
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

public abstract class AbstractFormulaVariable extends DynamicVariable {
    public AbstractFormulaVariable() {
    }

    public AbstractFormulaVariable(String name) {
        super(name);
    }

    // @formatter:off
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.EXTERNAL)
    @LeftAdjacent("Array")
    @Property("External")
    private boolean external = false;

    /**
     * The Constant checkbox sits beside External and is disabled in the editor while External is
     * true.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.CONSTANT_WITHOUT_COLON)
    @LeftAdjacent("External")
    @Disable(conditions = @Condition(propertyName = "External", values = HideDisableValue.BOOLEAN_TRUE))
    @Property("Constant")
    private boolean constant = false;

    /**
     * Formula is hidden when either Array or Constant is true. For a non-array, non-constant
     * variable the editor therefore shows Formula, and for a constant it shows Value instead. The
     * field is declared dependent on Array and Name.
     */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.ABSTRACT_FORMULA_VARIABLE_VALUE)
    @Label(LabelsRepo.EMPTY)
    @Dependency({"Array", "Name"})
    @Disable(conditions = @Condition(propertyName = "External", values = HideDisableValue.BOOLEAN_TRUE))
    @Hide(conditions = {@Condition(propertyName = "Array", values = HideDisableValue.BOOLEAN_TRUE), @Condition(propertyName = "Constant", values = HideDisableValue.BOOLEAN_TRUE)})
    @TopAdjacent("Array")
    @OneElementSelection
    @Property("Formula")
    private String formula = "";

    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.ABSTRACT_FORMULA_VARIABLE_VALUE)
    @Label(LabelsRepo.EMPTY)
    @Dependency({"Array", "Name"})
    @Disable(conditions = @Condition(propertyName = "External", values = HideDisableValue.BOOLEAN_TRUE))
    @Hide(conditions = @Condition(propertyName = "Constant", values = HideDisableValue.BOOLEAN_FALSE))
    @TopAdjacent("Formula")
    @OneElementSelection
    @Generate
    @Property("Value")
    private String value = "";
    // @formatter:on

    public final boolean isConstant() {
        return constant;
    }

    public void setConstant(boolean constant) {
        boolean previousConstant = this.constant;
        this.constant = constant;
        firePropertyChange("Constant", previousConstant, constant);
    }

    public final boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        boolean previousExternal = this.external;
        this.external = external;
        firePropertyChange("External", previousExternal, external);
    }

    /**
     * Returns the stored formula passed through formatOutputCode, not the raw field; getValue
     * works the same way.
     */
    public final String getFormula() {
        return formatOutputCode(formula);
    }

    /**
     * The old stored string is saved before the new code is formatted, so the change event
     * compares stored forms on both sides; setValue follows the same order.
     */
    public void setFormula(String code) {
        String formula = this.formula;
        this.formula = formatInputCode(code);
        firePropertyChange("Formula", formula, this.formula);
    }

    public final String getValue() {
        return formatOutputCode(value);
    }

    public void setValue(String code) {
        String value = this.value;
        this.value = formatInputCode(code);
        firePropertyChange("Value", value, this.value);
    }
}
