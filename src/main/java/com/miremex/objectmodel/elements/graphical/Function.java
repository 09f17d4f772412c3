/*
 * Models a user-defined function element: access level, static flag, return kind and type, body
 * code, argument list, units and custom modifier code, each field carrying section, widget and
 * property metadata for its editor. Every setter stores the new value and fires a property change
 * under the same string given in that field's Property annotation, so listeners and annotations
 * are linked by that name. Code-bearing text passes through formatInputCode on the way in. In the
 * tree the function sits under its container's functions group and has no children, and
 * getDefaultCode builds a default return statement for a chosen return type.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.AccessTypeEnum;
import com.miremex.objectmodel.elements.ICustomModifierCode;
import com.miremex.objectmodel.elements.IUnitable;
import com.miremex.objectmodel.elements.MethodArgument;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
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

import java.util.Collections;
import java.util.List;

@NotEngineClass
@Name(typeName = ModelElementType.FUNCTION)
public class Function extends AbstractGraphicalElement implements ICustomModifierCode, IUnitable, IMethod {

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.ACCESS_COMBO)
    @TopAdjacent("Static")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.ACCESS)
    @Property("Access Type")
    private AccessTypeEnum access = AccessTypeEnum.defaultAccess;

    /**
     * Its visibility is governed by the SHOW_IN_EXPERT_MODE rule, as is the custom modifier code
     * field's.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.STATIC)
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
    @Generate
    @Property("Static")
    private boolean staticFunction = false;

    @CodeField(CodeKind.UNKNOWN)
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.CUSTOM_MODIFIER_CODE)
    @TopAdjacent("Use Units")
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
    @Property("Custom Modifier Code")
    private String customModifierCode = "";

    /**
     * Chooses between returning nothing and returning a value; the return type editor below is
     * hidden while this marks a void return.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.ACTION_OR_VALUE_RADIO)
    @Generate
    @Property("ReturnModificator")
    private ReturnModificatorEnum returnModificator = ReturnModificatorEnum.VOID;

    /**
     * Defaults to double and is generated only under the NOT_CUSTOM_TYPE condition.
     */
    @Clone
    @CodeField(CodeKind.UNKNOWN)
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES)
    @TopAdjacent("ReturnModificator")
    @Hide(conditions = {
            @Condition(propertyName = "ReturnModificator", values = HideDisableValue.FUNCTION_VOID_RETURN_VALUE)
    })
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.TYPE)
    @Generate(
            condition = CodegenConditionEnum.NOT_CUSTOM_TYPE
    )
    @Property("ReturnType")
    private String returnType = "double";

    @CodeField(CodeKind.STATEMENTS)
    @Clone
    @Section(SectionName.BODY_SECTION)
    @Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP_3_LINES)
    @Property("Body")
    private String body = "";

    /**
     * Stays null until setArguments is called; getArguments turns that null into an empty list.
     */
    @Clone
    @NoReport
    @Section(SectionName.ARGUMENTS_SECTION)
    @Widget(WidgetType.TABLE_ARGUMENTS)
    @OneElementSelection
    @Generate
    @Property("Parameters")
    private List<MethodArgument> arguments;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @TopAdjacent("Access Type")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USE_UNITS)
    @Property("Use Units")
    private boolean useUnits;

    /**
     * Editable only while Use Units is true; the Disable condition applies when that checkbox is
     * false.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.UNIT_EDITOR)
    @LeftAdjacent("Use Units")
    @Disable(conditions = @Condition(propertyName = "Use Units", values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Unit")
    private String unit = "";

    public Function() {
    }

    public Function(String name) {
        this();
        setName(name);
    }

    public AccessTypeEnum getAccess() {
        return access;
    }

    public void setAccess(AccessTypeEnum access) {
        AccessTypeEnum old = this.access;
        this.access = access;
        firePropertyChange("Access Type", old, this.access);
    }

    /**
     * Returns the stored text after formatOutputCode, while the setter stores it after
     * formatInputCode, so the stored form and the returned form can differ.
     */
    @Override
    public String getCustomModifierCode() {
        return formatOutputCode(customModifierCode);
    }

    @Override
    public void setCustomModifierCode(String customModifierCode) {
        String old = this.customModifierCode;
        this.customModifierCode = formatInputCode(customModifierCode);
        firePropertyChange("Custom Modifier Code", old, this.customModifierCode);
    }

    /**
     * Returns the stored, input-formatted body as is, with no output formatting, unlike
     * getCustomModifierCode.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        String oldValue = this.body;
        this.body = formatInputCode(body);
        firePropertyChange("Body", oldValue, body);
    }

    /**
     * Never returns null: an unset list yields an empty list, and a set list is wrapped read-only,
     * so callers cannot add or remove through this view.
     */
    @Override
    public List<MethodArgument> getArguments() {
        if (arguments == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(arguments);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it by the caller show
     * through getArguments.
     */
    @Override
    public void setArguments(List<MethodArgument> arguments) {
        List<MethodArgument> old = this.arguments;
        this.arguments = arguments;
        firePropertyChange("Parameters", old, this.arguments);
    }

    @Override
    public ReturnModificatorEnum getReturnModificator() {
        return returnModificator;
    }

    @Override
    public void setReturnModificator(ReturnModificatorEnum returnModificator) {
        ReturnModificatorEnum old = this.returnModificator;
        this.returnModificator = returnModificator;
        firePropertyChange("ReturnModificator", old, this.returnModificator);
    }

    @Override
    public String getReturnType() {
        return returnType;
    }

    @Override
    public void setReturnType(String returnType) {
        String old = this.returnType;
        this.returnType = formatInputCode(returnType);
        firePropertyChange("ReturnType", old, returnType);
    }

    //property isStaticFunction
    public boolean isStaticFunction() {
        return staticFunction;
    }

    public void setStaticFunction(boolean staticFunction) {
        Boolean old = this.staticFunction;
        this.staticFunction = staticFunction;
        firePropertyChange("Static", old, staticFunction);
    }

    /**
     * Functions are leaves in the tree, reported by a null child array rather than an empty one.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * The tree parent is the parent container's functions group, not the container itself; no
     * parent gives null, and a parent that is not an AbstractContainerElement makes the cast throw
     * ClassCastException.
     */
    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement o = getParent();
        if (o == null)
            return null;
        return ((AbstractContainerElement) o).getFunctionsGroup();
    }

    /**
     * The public flag is fixed: setting it is ignored and isPublicFlag always reports false.
     */
    @Override
    public void setPublicFlag(boolean publicFlag) { }

    @Override
    public boolean isPublicFlag() {
        return false;
    }

    /**
     * Toggling this enables or disables the Unit editor through that field's Disable condition.
     */
    @Override
    public void setUseUnits(boolean useUnits) {
        Boolean old = this.useUnits;
        this.useUnits = useUnits;
        firePropertyChange("Use Units", old, useUnits);
    }

    @Override
    public boolean isUseUnits() {
        return useUnits;
    }

    @Override
    public void setUnit(String unit) {
        String old = this.unit;
        this.unit = unit;
        firePropertyChange("Unit", old, unit);
    }

    @Override
    public String getUnit() {
        return unit;
    }

    /**
     * Builds a one-line default body returning a neutral value of the given type, or an empty
     * string when no value is returned. Only a RETURNS_VALUE modificator with a non-null type
     * produces code; the type is trimmed and then matched exactly and case-sensitively.
     */
    public static String getDefaultCode(ReturnModificatorEnum returnModificator, String returnType){
        StringBuilder bodyWithDefaultValue = new StringBuilder();
        if (returnModificator == ReturnModificatorEnum.RETURNS_VALUE && returnType != null){
            String value = "null";
            returnType = returnType.trim();
            // Numeric primitives map to 0, boolean to false, char to '0' and String to an empty
            // string literal; any other type keeps null, so " int " gives return 0; and "Integer"
            // gives return null;.
            if (returnType.equals("int") ||
                returnType.equals("double") ||
                returnType.equals("long") ||
                returnType.equals("short") ||
                returnType.equals("float") ||
                returnType.equals("byte")){
                value = "0";
            } else if (returnType.equals("boolean")) {
                value = "false";
            } else if (returnType.equals("char")){
                value = "'0'";
            } else if (returnType.equals("String")){
                value = "\"\"";
            }

            // A type of void produces no statement even under RETURNS_VALUE, so the result stays
            // empty.
            if (!returnType.equals("void"))
                bodyWithDefaultValue.append(String.format("return %s;", value));
        }
        return bodyWithDefaultValue.toString();
    }
}
