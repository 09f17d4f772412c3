/*
 * Defines a plain model variable: its Java-like type, initial value code, access, constant, static
 * and snapshot flags, and optional measurement unit. The annotations describe how each field is
 * laid out and enabled in the property sheet and which ones take part in code generation, while
 * each setter stores the value and fires a change event under the matching @Property name. In the
 * model tree the variable sits under its container's plain-variable group rather than directly
 * under the container, and its model children come from its initial value.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.AccessTypeEnum;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.IUnitable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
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

import java.util.Collection;

/**
 * A Variable that also acts as a read container through its initial value and carries unit
 * settings through IUnitable.
 */
@NotEngineClass
@Name(typeName = ModelElementType.PLAIN_VARIABLE)
public class PlainVariable extends Variable implements IReadContainer, IUnitable {

    /**
     * Defaults to "double"; setType stores the text after passing it through formatInputCode.
     */
    @Clone
    @CodeField(CodeKind.UNKNOWN)
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES)
    @Label(LabelsRepo.TYPE)
    @Generate(condition = CodegenConditionEnum.NOT_CUSTOM_TYPE)
    @Property("Type")
    private String type = "double"; //$NON-NLS-1$

    /**
     * Owned code value created with this variable as owner, so it exists before any setter runs.
     */
    @Clone
    @CodeField
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_STATIC_WIDGET)
    @TopAdjacent("Type")
    @Label(LabelsRepo.INITIAL_VALUE)
    @Property("Initial Value")
    private ICodeValue initialValue = new CodeValue(this);

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacent("Static")
    @Label(LabelsRepo.CONSTANT_WITHOUT_COLON)
    @Property("Constant")
    private boolean constant = false;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.ACCESS_COMBO)
    @Label(LabelsRepo.ACCESS)
    @Property("Access Type")
    private AccessTypeEnum accessType = AccessTypeEnum.publicAccess;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacent("Access Type")
    @Label(LabelsRepo.STATIC)
    @Hide(ruleConditions = @RuleCondition(rules = {RuleEnum.SHOW_IN_EXPERT_MODE}))
    @Generate
    @Property("Static")
    private boolean staticVariable = false;

    /**
     * Defaults to true; the property sheet disables it while "Static" is true.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.SAVE_IN_SNAPSHOT_CHECKBOX)
    @TopAdjacent("Constant")
    @Disable(conditions = @Condition(propertyName = "Static", values = {HideDisableValue.BOOLEAN_TRUE}))
    @Label(LabelsRepo.SAVE_IN_SNAPSHOT)
    @Generate
    @Property("Save In Snapshot")
    private boolean saveInSnapshot = true;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @TopAdjacent("Save In Snapshot")
    @Label(LabelsRepo.USE_UNITS)
    @Property("Use Units")
    private boolean useUnits;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.UNIT_EDITOR)
    @LeftAdjacent("Use Units")
    @Disable(conditions = @Condition(propertyName = "Use Units", values = {HideDisableValue.BOOLEAN_FALSE}))
    @Property("Unit")
    private String unit = ""; //$NON-NLS-1$

    public PlainVariable() {
    }

    public PlainVariable(String name) {
        super(name);
    }

    public AccessTypeEnum getAccessType() {
        return accessType;
    }

    public void setAccessType(AccessTypeEnum accessType) {
        AccessTypeEnum oldAccessType = this.accessType;
        this.accessType = accessType;
        firePropertyChange("Access Type", oldAccessType, accessType);
    }

    public boolean isConstant() {
        return constant;
    }

    public void setConstant(boolean constant) {
        boolean oldConstant = this.constant;
        this.constant = constant;
        // Booleans are boxed explicitly because firePropertyChange takes objects.
        firePropertyChange("Constant", Boolean.valueOf(oldConstant), Boolean.valueOf(constant));
    }

    public ICodeValue getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(ICodeValue initialValue) {
        // Java evaluates arguments left to right, so the old initialValue is read before the
        // assignment inside the third argument replaces it; the field ends up holding whatever
        // processCodeValueChange returns.
        firePropertyChange("Initial Value", this.initialValue,
                this.initialValue = ModelUtilities.processCodeValueChange(this.initialValue, initialValue, this));
    }

    public boolean isStaticVariable() {
        return staticVariable;
    }

    public void setStaticVariable(boolean staticVariable) {
        Boolean oldValue = this.staticVariable;
        this.staticVariable = staticVariable;
        firePropertyChange("Static", oldValue, Boolean.valueOf(staticVariable));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String oldType = this.type;
        this.type = formatInputCode(type);
        firePropertyChange("Type", oldType, type);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // A detached variable has no tree parent; otherwise the parent must be an
        // AbstractContainerElement, or the cast fails.
        AbstractModelElement parent = getParent();
        if (parent != null) {
            // Returns the container's plain-variable group so the tree shows the variable inside
            // that group node.
            return ((AbstractContainerElement) parent).getPlainVariableGroup();
        } else {
            return null;
        }
    }

    /**
     * Ignored on purpose, so isPublicFlag stays false whatever is passed in.
     */
    @Override
    public void setPublicFlag(boolean publicFlag) {
        // do nothing
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }

    public boolean isSaveInSnapshot() {
        return saveInSnapshot;
    }

    public void setSaveInSnapshot(boolean value) {
        Boolean old = this.saveInSnapshot;
        this.saveInSnapshot = value;
        firePropertyChange("Save In Snapshot", old, Boolean.valueOf(value));
    }

    @Override
    public void setUseUnits(boolean value) {
        Boolean old = useUnits;
        this.useUnits = value;
        firePropertyChange("Use Units", old, Boolean.valueOf(value));
    }

    @Override
    public boolean isUseUnits() {
        return useUnits;
    }

    @Override
    public void setUnit(String value) {
        String old = this.unit;
        this.unit = value;
        firePropertyChange("Unit", old, value);
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // Children are derived from the current initial value on each call, not stored, so
        // changing the initial value changes what this container reports.
        return ModelUtilities.getAmeCodeValues(getInitialValue());
    }
}
