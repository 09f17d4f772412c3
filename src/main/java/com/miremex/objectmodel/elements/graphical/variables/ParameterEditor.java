/*
 * Describes how a Parameter's value is edited in the UI: the control kind, its label, slider
 * bounds, a custom filter, predefined values, angle units, delimiter settings and the conditions
 * under which the editor is hidden. Each setter stores the new value and fires a property change
 * named after the field's @Property, so listeners and the annotation-driven property sheet stay in
 * sync. The static getEditorControls maps a parameter's modifier, type name and unit type to the
 * list of allowed controls, and getNewEditorControlType uses that list to keep or replace the
 * current control when the parameter changes. Hide conditions and predefined values are child
 * elements whose parent is set to this editor while they are attached.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.engine.UtilitiesArray;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Model element attached to a single Parameter, which is its parent and tree parent; it has no
 * tree children of its own.
 */
@NotEngineClass
@Name(typeName = ModelElementType.PARAMETER_EDITOR)
public class ParameterEditor extends AbstractModelElement {

    @Clone
    @Section(SectionName.PARAMATER_VALUE_EDITOR_SECTION)
    @Widget(WidgetType.PARAMETER_LABEL_TEXT_EDITOR)
    @Label(LabelsRepo.LABEL)
    @OneElementSelection
    @Property("Label")
    private String label = null;

    /**
     * Defaults to TEXT_BOX; when the parameter's modifier, type or unit type changes,
     * getNewEditorControlType can decide whether this value is still allowed.
     */
    @Clone
    @Section(SectionName.PARAMATER_VALUE_EDITOR_SECTION)
    @Widget(WidgetType.EDITOR_CONTROL_COMBO)
    @Label(LabelsRepo.CONTROL_TYPE)
    @TopAdjacent("Label")
    @Dependency({"Modificator", "Type", "Unit Type"})
    @OneElementSelection
    @Property("Editor Control")
    private EditorControlEnum editorContolType = EditorControlEnum.TEXT_BOX;

    // Property metadata holder only; the conditions themselves are kept in hideConditionsTree
    @Clone
    @NoReport
    @Section(SectionName.PARAMATER_VALUE_EDITOR_SECTION)
    @Widget(WidgetType.TABLE_HIDE_CONDITIONS)
    @Label(LabelsRepo.HIDE_CONDITIONS)
    @TopAdjacent("Predefined Parameter Values")
    @Dependency({"Operation", "Parameter", "Value"})
    @OneElementSelection
    @Property("Hide Conditions")
    private final List<HideCondition> hideConditions = Collections.emptyList();

    /**
     * Real store for the hide conditions; the root is an OR node, and the deprecated flat-list
     * setter also wraps its list in a new OR root.
     */
    @Clone
    private LogicalTreeNode<HideCondition> hideConditionsTree = new LogicalTreeNode<>(LogicalOperator.OR);

    @Clone
    @Section(SectionName.PARAMATER_VALUE_EDITOR_SECTION)
    @Widget(WidgetType.TABLE_PREDEF_PARAM_VALUES)
    @Label(LabelsRepo.CONTROL_VALUES)
    @TopAdjacent("Parameter Editor Custom Filter")
    @Hide(ruleConditions = @RuleCondition(propertyNames = {"Editor Control"}, rules = {RuleEnum.PREDEF_PARAM_VALUES_VISIBLE}))
    @Dependency({"Name", "Value"})
    @OneElementSelection
    @Property("Predefined Parameter Values")
    private List<PredefParamValue> predefParamValues = new ArrayList<>();

    /**
     * Kept as text rather than a number; the widget edits it as an integer or double, and it is
     * shown only when the rule on "Editor Control" allows it.
     */
    @Clone
    @Section(SectionName.PARAMATER_VALUE_EDITOR_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER_DOUBLE)
    @Label(LabelsRepo.MIN)
    @TopAdjacent("Editor Control")
    @Hide(ruleConditions = @RuleCondition(propertyNames = {"Editor Control"}, rules = {RuleEnum.PARAM_EDITOR_MAX_MIN_VALUE_VISIBLE}))
    @Dependency("Type")
    @OneElementSelection
    @Property("Parameter Editor Minimum Value")
    private String minSliderValue = "0";

    @Clone
    @Section(SectionName.PARAMATER_VALUE_EDITOR_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER_DOUBLE)
    @Label(LabelsRepo.MAX)
    @TopAdjacent("Parameter Editor Minimum Value")
    @Hide(ruleConditions = @RuleCondition(propertyNames = {"Editor Control"}, rules = {RuleEnum.PARAM_EDITOR_MAX_MIN_VALUE_VISIBLE}))
    @Dependency("Type")
    @OneElementSelection
    @Property("Parameter Editor Maximum Value")
    private String maxSliderValue = "100";

    /**
     * Nullable, unlike the other editor settings; null means no custom filter is selected.
     */
    @Clone
    @Section(SectionName.PARAMATER_VALUE_EDITOR_SECTION)
    @Widget(WidgetType.PARAMETER_EDITOR_CUSTOM_FILTER)
    @Label(LabelsRepo.CUSTOM_FILTER)
    @TopAdjacent("Parameter Editor Maximum Value")
    @Hide(ruleConditions = @RuleCondition(propertyNames = {"Parameter Editor Custom Filter"}, rules = {RuleEnum.PARAM_EDITOR_CUSTOM_FILTER}))
    @OneElementSelection
    @Property("Parameter Editor Custom Filter")
    private @Nullable EditorControlCustomFilterEnum customFilter = null;


    public static final String ANGLE_UNITS_PROPERTY_KEY = "Angle Units";
    @Clone
    @Property("Parameter Editor Angle Units")
    private AngleUnits angleUnits = AngleUnits.degrees;

    @Clone
    @Property("Delimeter type")
    private DelimeterType delimeterType = DelimeterType.NO_DELIMETER;
    @Clone
    @Property("Start Section With Name")
    private String startSectionWithName = ""; //$NON-NLS-1$

    /**
     * Type name to allowed editor controls; "[]" and "[][]" are pattern keys matched by substring
     * in getEditorControls, and the null key (HashMap allows one) holds the fallback list for
     * unknown types.
     */
    private static Map<String, EditorControlEnum[]> editorControlsMap = new HashMap<>();

    static {
        editorControlsMap.put("boolean", new EditorControlEnum[]{
                EditorControlEnum.CHECK_BOX,
                EditorControlEnum.RADIO_BUTTONS,
                EditorControlEnum.COMBO
        });
        editorControlsMap.put("int", new EditorControlEnum[]{
                EditorControlEnum.TEXT_BOX,
                EditorControlEnum.RADIO_BUTTONS,
                EditorControlEnum.COMBO,
                EditorControlEnum.EDITABLE_COMBO,
                EditorControlEnum.SLIDER
        });
        editorControlsMap.put("double", new EditorControlEnum[]{
                EditorControlEnum.TEXT_BOX,
                EditorControlEnum.RADIO_BUTTONS,
                EditorControlEnum.COMBO,
                EditorControlEnum.EDITABLE_COMBO,
                EditorControlEnum.SLIDER,
                EditorControlEnum.ROTATION_EDITOR
        });
        editorControlsMap.put("String", new EditorControlEnum[]{
                EditorControlEnum.TEXT_BOX,
                EditorControlEnum.RADIO_BUTTONS,
                EditorControlEnum.COMBO,
                EditorControlEnum.EDITABLE_COMBO,
                EditorControlEnum.FILE_CHOOSER
        });
        editorControlsMap.put("HyperArray", new EditorControlEnum[]{
                EditorControlEnum.HYPER_ARRAY_EDITOR,
                EditorControlEnum.ELEMENT_CHOOSER
        });
        editorControlsMap.put("Date", new EditorControlEnum[]{
                EditorControlEnum.CALENDAR
        });
        editorControlsMap.put("Color", new EditorControlEnum[]{
                EditorControlEnum.COLOR_PICKER
        });
        editorControlsMap.put("Agent", new EditorControlEnum[]{
                EditorControlEnum.TEXT_BOX,
                EditorControlEnum.AGENT_CREATOR
        });
        editorControlsMap.put("TableInput", new EditorControlEnum[]{
                EditorControlEnum.DATABASE_TABLE_COMBO
        });

        // Chosen for any type name containing "[]" but not "[][]", e.g. "double[]" or "String[]".
        editorControlsMap.put("[]", new EditorControlEnum[]{
                EditorControlEnum.TEXT_BOX,
                EditorControlEnum.RADIO_BUTTONS,
                EditorControlEnum.COMBO,
                EditorControlEnum.EDITABLE_COMBO,
                EditorControlEnum.ELEMENT_CHOOSER,
                EditorControlEnum.ONE_DIMENSIONAL_ARRAY
        });

        editorControlsMap.put("[][]", new EditorControlEnum[]{
                EditorControlEnum.TEXT_BOX,
                EditorControlEnum.RADIO_BUTTONS,
                EditorControlEnum.COMBO,
                EditorControlEnum.EDITABLE_COMBO,
                EditorControlEnum.ELEMENT_CHOOSER,
                EditorControlEnum.ONE_DIMENSIONAL_ARRAY,
                EditorControlEnum.TWO_DIMENSIONAL_ARRAY
        });

        editorControlsMap.put("[][]", new EditorControlEnum[]{
                EditorControlEnum.TEXT_BOX,
                EditorControlEnum.RADIO_BUTTONS,
                EditorControlEnum.COMBO,
                EditorControlEnum.EDITABLE_COMBO,
                EditorControlEnum.ELEMENT_CHOOSER,
                EditorControlEnum.ONE_DIMENSIONAL_ARRAY,
                EditorControlEnum.TWO_DIMENSIONAL_ARRAY
        });

        // Default for type names with no entry of their own, such as a user class name.
        editorControlsMap.put(null, new EditorControlEnum[]{
                EditorControlEnum.TEXT_BOX,
                EditorControlEnum.RADIO_BUTTONS,
                EditorControlEnum.COMBO,
                EditorControlEnum.EDITABLE_COMBO,
                EditorControlEnum.ELEMENT_CHOOSER
        });
        editorControlsMap.put("MaintenanceProfile", new EditorControlEnum[]{
                EditorControlEnum.PROFILE_CREATOR
        });

        editorControlsMap.put("Class<? extends Agent>", new EditorControlEnum[]{
                EditorControlEnum.TEXT_BOX,
                EditorControlEnum.AGENT_CLASS
        });

    }

    public ParameterEditor() {
    }

    /**
     * Sets the parameter as parent at construction, so getParent and getTreeParent return it
     * immediately.
     */
    public ParameterEditor(Parameter parameter) {
        setParent(parameter);
    }

    public EditorControlEnum getEditorContolType() {
        return editorContolType;
    }

    public void setEditorContolType(EditorControlEnum editorContolType) {
        EditorControlEnum oldEditorContolType = this.editorContolType;
        this.editorContolType = editorContolType;
        // The event name must match the @Property name, since @Hide rules on other fields refer to
        // "Editor Control" by that string.
        firePropertyChange("Editor Control", oldEditorContolType, editorContolType);
    }

    /**
     * @deprecated Use {@link #getHideConditionsTree()}
     */
    @Deprecated
    public Collection<HideCondition> getHideConditions() {
        // Flattens the tree into one collection, so any AND/OR grouping is lost to callers of this
        // method.
        return hideConditionsTree.getFlattened();
    }

    /**
     * @deprecated Use {@link #setHideConditionsTree(LogicalTreeNode)}
     */
    @Deprecated
    public void setHideConditions(List<HideCondition> conditions) {
        setHideConditionsTree(new LogicalTreeNode<>(LogicalOperator.OR, conditions));
    }

    public LogicalTreeNode<HideCondition> getHideConditionsTree() {
        return hideConditionsTree;
    }

    /**
     * Detaches every condition in the current tree before swapping, then attaches every condition
     * in the new one; the old flattened snapshot is taken before reassignment so the event carries
     * both states. value must be non-null because forEach is called on it.
     */
    public void setHideConditionsTree(LogicalTreeNode<HideCondition> value) {
        hideConditionsTree.forEach(hc -> hc.setParent(null));
        Collection<HideCondition> old = hideConditionsTree.getFlattened();
        hideConditionsTree = value;
        value.forEach(hc -> hc.setParent(this));

        firePropertyChange("Hide Conditions", old, value.getFlattened());
    }

    /**
     * @deprecated Use {@link #setHideConditionsTree(LogicalTreeNode)}
     */
    @Deprecated
    public void addHideCondition(HideCondition hideCondition) {
        // Adds into the existing root node and sets this editor as the condition's parent,
        // matching what setHideConditionsTree does for a whole tree.
        hideConditionsTree.add(hideCondition);
        hideCondition.setParent(this);
    }

    /**
     * @deprecated Use {@link #setHideConditionsTree(LogicalTreeNode)}
     */
    @Deprecated
    public void removeHideCondition(HideCondition hideCondition) {
        hideConditionsTree.remove(hideCondition);
        hideCondition.setParent(null);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        String oldLabel = this.label;
        this.label = label;
        firePropertyChange("Label", oldLabel, this.label);
    }

    @Override
    public Parameter getParent() {
        // Casts whatever the superclass holds, so a parent that is not a Parameter fails here with
        // ClassCastException.
        return (Parameter) super.getParent();
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Null marks this element as a leaf in the model tree.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    public String getMinSliderValue() {
        return minSliderValue;
    }

    public void setMinSliderValue(String minSliderValue) {
        String oldMinSliderValue = this.minSliderValue;
        this.minSliderValue = minSliderValue;
        firePropertyChange("Parameter Editor Minimum Value", oldMinSliderValue, this.minSliderValue);
    }

    public String getMaxSliderValue() {
        return maxSliderValue;
    }

    public void setMaxSliderValue(String maxSliderValue) {
        String oldMaxSliderValue = this.maxSliderValue;
        this.maxSliderValue = maxSliderValue;
        firePropertyChange("Parameter Editor Maximum Value", oldMaxSliderValue, this.maxSliderValue);
    }

    public EditorControlCustomFilterEnum getCustomFilter() {
        return customFilter;
    }

    public void setCustomFilter(EditorControlCustomFilterEnum customFilter) {
        EditorControlCustomFilterEnum oldCustomFilter = this.customFilter;
        this.customFilter = customFilter;
        firePropertyChange("Parameter Editor Custom Filter", oldCustomFilter, customFilter);
    }

    /**
     * Returns a read-only view, so callers must go through setPredefParamValues to change the
     * list; a null field yields an empty list rather than null.
     */
    public List<PredefParamValue> getPredefParamValues() {
        return predefParamValues != null ?
                Collections.unmodifiableList(predefParamValues)
                : Collections.unmodifiableList(Collections.emptyList());
    }

    /**
     * Clears the parent of each old value before storing the new list and then parents each new
     * value to this editor; the argument must be non-null since it is iterated. The list is stored
     * as given, so later changes to it by the caller are visible here.
     */
    public void setPredefParamValues(List<PredefParamValue> predefParamValues) {
        for (PredefParamValue value : this.predefParamValues) {
            value.setParent(null);
        }
        List<PredefParamValue> oldPredefParamValues = this.predefParamValues;

        this.predefParamValues = predefParamValues;
        for (PredefParamValue value : this.predefParamValues) {
            value.setParent(this);
        }
        firePropertyChange("Predefined Parameter Values", oldPredefParamValues, this.predefParamValues);
    }

    public AngleUnits getAngleUnits() {
        return angleUnits;
    }

    public void setAngleUnits(AngleUnits angleUnits) {
        AngleUnits oldAngleUnits = this.angleUnits;
        this.angleUnits = angleUnits;
        firePropertyChange("Parameter Editor Angle Units", oldAngleUnits, this.angleUnits);
    }

    public DelimeterType getDelimeterType() {
        return delimeterType;
    }

    public void setDelimeterType(DelimeterType delimeterType) {
        DelimeterType oldDelimeterType = this.delimeterType;
        this.delimeterType = delimeterType;
        firePropertyChange("Delimeter type", oldDelimeterType, this.delimeterType);
    }

    public String getStartSectionWithName() {
        return startSectionWithName;
    }

    public void setStartSectionWithName(String startSectionWithName) {
        String oldStartSectionWithName = this.startSectionWithName;
        this.startSectionWithName = startSectionWithName;
        firePropertyChange("Start Section With Name", oldStartSectionWithName, this.startSectionWithName);
    }

    /**
     * Precedence is fixed: an ACTION modifier always gives only TEXT_BOX, then any unit type other
     * than NONE (including null, since it is compared by reference) gives only UNIT_EDITOR, and
     * only then is the type name consulted. typeName must be non-null because contains is called
     * on it.
     */
    public static EditorControlEnum[] getEditorControls(ModificatorEnum modificator, String typeName, UnitType unitType) {
        if (modificator == ModificatorEnum.ACTION) {
            return new EditorControlEnum[]{
                    EditorControlEnum.TEXT_BOX
            };
        }

        if (unitType != UnitType.NONE) {
            return new EditorControlEnum[]{EditorControlEnum.UNIT_EDITOR};
        }

        EditorControlEnum[] editorControls;
        // "[][]" is tested before "[]" because every two-dimensional name also contains "[]"; e.g.
        // "int[][]" picks the two-dimensional list and "int[]" the one-dimensional list.
        if (typeName.contains("[][]")) {
            editorControls = editorControlsMap.get("[][]");
        } else if (typeName.contains("[]")) {
            editorControls = editorControlsMap.get("[]");
        } else if (editorControlsMap.get(typeName) != null) {
            editorControls = editorControlsMap.get(typeName);
        } else {
            editorControls = editorControlsMap.get(null);
        }

        // DYNAMIC parameters must always offer TEXT_BOX; e.g. "Date" maps only to CALENDAR, so
        // TEXT_BOX is combined with it, while "int" already contains TEXT_BOX and is returned as
        // is.
        if (modificator == ModificatorEnum.DYNAMIC && !UtilitiesArray.arrayContains(editorControls, EditorControlEnum.TEXT_BOX)) {
            editorControls = (EditorControlEnum[]) UtilitiesArray.toArray(EditorControlEnum.TEXT_BOX, editorControls);
        }
        // For map-backed results this is the array stored in editorControlsMap, not a copy.
        return editorControls;
    }

    /**
     * Keeps the current control if it is still allowed for the new modifier, type and unit type,
     * otherwise falls back to the first allowed one. Example: switching a parameter from "double"
     * to "Date" while SLIDER is selected yields CALENDAR; staying on "double" keeps SLIDER.
     */
    public static EditorControlEnum getNewEditorControlType(ModificatorEnum modificator, String typeName,
                                                            EditorControlEnum editorControlType,
                                                            UnitType unitType) {
        EditorControlEnum[] editorControls = getEditorControls(modificator, typeName, unitType);
        if (Arrays.asList(editorControls).contains(editorControlType)) {
            return editorControlType;
        }
        // Each candidate array produced by getEditorControls has at least one entry, so index 0
        // exists.
        return editorControls[0];
    }
}
