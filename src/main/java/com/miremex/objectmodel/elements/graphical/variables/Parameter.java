/*
 * Parameter is an editable model element that holds one parameter's settings: modifier, type, unit
 * settings, default value code, array flag, on-change code, method arguments, snapshot flag and
 * dimension references. Each setter stores the new value and fires a property change under the
 * same string given in the field's @Property annotation, and the @Hide, @Disable and @Dependency
 * conditions refer to those strings. Every instance owns a ParameterEditor, which is built in the
 * no-argument constructor and gets the same listeners as the parameter. Class initialization
 * builds seven fake parameters and registers them in two inverse lookup maps. The element's
 * children come only from its default value code.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.ITypedUnitableElement;
import com.miremex.objectmodel.elements.IUnitable;
import com.miremex.objectmodel.elements.MethodArgument;
import com.miremex.objectmodel.elements.cloud.IInput;
import com.miremex.objectmodel.elements.cloud.IRCNode;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.graphical.IMethodArgument;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Overridable;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.ParameterPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Model object parameter.
 */
@NotEngineClass
@Name(typeName = ModelElementType.PARAMETER)
public class Parameter extends Variable
        implements IReadContainer, ITypedUnitableElement, IUnitable, IInput, IRCNode, IMethodArgument, IArrayVariable, IItemReferencable {

    /**
     * Starts as STATIC. The Hide and Disable conditions on most other fields are keyed to the
     * "Modificator" property name, so changing this value changes which widgets are shown or
     * enabled.
     */
    @Clone
    @NoReport
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.MODIFICATOR_RADIO)
    @Property("Modificator")
    private ModificatorEnum modificator = ModificatorEnum.STATIC;

    /**
     * Defaults to "double", and setType stores it through formatInputCode. It is hidden for
     * ACTION, disabled while Array is true, and depends on Unit Type.
     */
    @CodeField(CodeKind.UNKNOWN)
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.PARAMETER_TYPE_COMBO)
    @Label(LabelsRepo.TYPE)
    @Hide(conditions = @Condition(propertyName = "Modificator", values = HideDisableValue.MODIFICATOR_ACTION))
    @Disable(conditions = @Condition(propertyName = "Array", values = HideDisableValue.BOOLEAN_TRUE))
    @Dependency("Unit Type")
    @Generate(condition = CodegenConditionEnum.NOT_CUSTOM_TYPE)
    @OneElementSelection
    @Property("Type")
    private String type = "double"; //$NON-NLS-1$

    /**
     * Defaults to NONE. Any other value makes isUnitParameter true, while NONE hides the Unit Of
     * Value widget.
     */
    @Clone
    @Property("Unit Type")
    private UnitType unitType = UnitType.NONE;

    /**
     * Starts as null, so getUnitOfValue returns null until it is set. The widget is shown only
     * when Unit Type is not NONE, the modifier is not ACTION and Array is false.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.UNIT_COMBO)
    @Label(LabelsRepo.PARAMETER_UNIT)
    @TopAdjacent("Type")
    @Hide(
            conditions = {
                    @Condition(propertyName = "Unit Type", values = HideDisableValue.UNIT_TYPE_NONE),
                    @Condition(propertyName = "Modificator", values = HideDisableValue.MODIFICATOR_ACTION),
                    @Condition(propertyName = "Array", values = HideDisableValue.BOOLEAN_TRUE)
            }
    )
    @Dependency("Unit Type")
    @OneElementSelection
    @Property("Unit Of Value")
    private IUnitEnum unitOfValue = null;

    /**
     * Starts as an empty CodeValue created with this parameter, and it is replaced only through
     * setDefaultValue. It depends on Array, Modificator and Unit Of Value, and it also has a
     * second label for the action case.
     */
    @CodeField(CodeKind.UNKNOWN)
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DEFAULT_VALUE_CODE_EDITOR)
    @Label(value = LabelsRepo.DEFAULT_VALUE, dualLabel = LabelsRepo.DEFAULT_ACTION)
    @TopAdjacent("Unit Of Value")
    @Dependency({"Array", "Modificator", "Unit Of Value"})
    @Generate
    @Overridable
    @OneElementSelection
    @Property("Default Value")
    private ICodeValue defaultValue = new CodeValue("", this);

    /**
     * Exposed under the property name "Array", which is the name that the Hide and Disable
     * conditions on other fields test.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.SYSTEM_DYNAMICS_ARRAY)
    @TopAdjacent("Default Value")
    @Hide(conditions = @Condition(propertyName = "Modificator", values = HideDisableValue.MODIFICATOR_ACTION))
    @Generate
    @OneElementSelection
    @Property("Array")
    private boolean systemDynamicsArray = false;

    /**
     * Stored in the form produced by formatInputCode and read back through formatOutputCode. It is
     * hidden for ACTION and DYNAMIC, so it is shown only for STATIC.
     */
    @CodeField(CodeKind.STATEMENTS)
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.ON_CHANGE)
    @TopAdjacent("Save In Snapshot")
    @Hide(
            conditions = {
                    @Condition(propertyName = "Modificator", values = {HideDisableValue.MODIFICATOR_ACTION, HideDisableValue.MODIFICATOR_DYNAMIC})
            }
    )
    @Property("OnChangeValue")
    private String onChangeCode = ""; //$NON-NLS-1$

    /**
     * Stays null until setArguments is called, and getArguments turns null into an empty list. It
     * is hidden for STATIC, so it is shown only for DYNAMIC and ACTION.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TABLE_ARGUMENTS)
    @Label(LabelsRepo.ARGUMENTS)
    @TopAdjacent("Array")
    @Hide(conditions = @Condition(propertyName = "Modificator", values = HideDisableValue.MODIFICATOR_STATIC))
    @OneElementSelection
    @Generate
    @Property("Parameters")
    private List<MethodArgument> arguments;

    /**
     * Final, so each constructor must reach the no-argument constructor, which creates the editor
     * bound to this parameter.
     */
    @Clone
    @ComplexProperty
    private final ParameterEditor paramEditor;

    /**
     * Defaults to true, and it is hidden for ACTION and DYNAMIC.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.SAVE_IN_SNAPSHOT_CHECKBOX)
    @Label(LabelsRepo.SAVE_IN_SNAPSHOT)
    @TopAdjacent("Use Units")
    @Hide(
            conditions = {
                    @Condition(propertyName = "Modificator", values = {HideDisableValue.MODIFICATOR_ACTION, HideDisableValue.MODIFICATOR_DYNAMIC})
            }
    )
    @Generate
    @Property("Save In Snapshot")
    private boolean saveInSnapshot = true;

    /**
     * Never null: it starts empty and setDimensionReferences rejects null. Entries may be
     * unresolved, and getDimensions skips those.
     */
    @Clone
    @Reference(listOfReferences = true, referenceClasses = Dimension.class)
    @Property("Dimension References")
    private List<DimensionReference> dimensionReferences = new ArrayList<>();

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @Label(LabelsRepo.USE_UNITS)
    @TopAdjacent("Modificator")
    @Disable(
            conditions = {
                    @Condition(propertyName = "Modificator", values = HideDisableValue.MODIFICATOR_ACTION)
            }
    )
    @Property("Use Units")
    private boolean useUnits;

    /**
     * Free-text unit, empty by default. It is disabled when the modifier is ACTION or when Use
     * Units is false.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.UNIT_EDITOR)
    @LeftAdjacent("Use Units")
    @Disable(
            conditions = {
                    @Condition(propertyName = "Modificator", values = HideDisableValue.MODIFICATOR_ACTION),
                    @Condition(propertyName = "Use Units", values = HideDisableValue.BOOLEAN_FALSE)
            }
    )
    @Property("Unit")
    private String unit = "";

    /**
     * The two maps are inverse lookups between fake parameters and their names. LinkedHashMap
     * keeps the order in which the static block registers them.
     */
    public static final Map<Parameter, String> FAKE_PARAMETER_2_NAME = new LinkedHashMap<>();
    public static final Map<String, Parameter> FAKE_NAME_2_PARAMETER = new LinkedHashMap<>();
    /**
     * Parameters that aren't model parameters.
     */
    public static final Parameter FAKE_PARAMETER_INITIAL_SPEED = new Parameter("FAKE_PARAMETER_INITIAL_SPEED_xjal", "int");
    public static final Parameter FAKE_PARAMETER_GIS_LOCATION_NAME = new Parameter("FAKE_PARAMETER_GIS_LOCATION_NAME_xjal", "int");
    public static final Parameter FAKE_PARAMETER_GIS_LOCATION_LATITUDE = new Parameter("FAKE_PARAMETER_GIS_LOCATION_LATITUDE_xjal", "int");
    public static final Parameter FAKE_PARAMETER_GIS_LOCATION_LONGITUDE = new Parameter("FAKE_PARAMETER_GIS_LOCATION_LONGITUDE_xjal", "int");
    public static final Parameter FAKE_PARAMETER_LOCATION_X = new Parameter("FAKE_PARAMETER_LOCATION_X_xjal", "int");
    public static final Parameter FAKE_PARAMETER_LOCATION_Y = new Parameter("FAKE_PARAMETER_LOCATION_Y_xjal", "int");
    public static final Parameter FAKE_PARAMETER_LOCATION_Z = new Parameter("FAKE_PARAMETER_LOCATION_Z_xjal", "int");

    static {
        // This block runs after the two maps and the seven constants above are initialized,
        // because static initializers run in textual order; otherwise put would be called on null.
        // Each name comes from the two-argument constructor, and the seven names are distinct, so
        // no entry overwrites another.
        for (Parameter p : new Parameter[]{
                FAKE_PARAMETER_INITIAL_SPEED,
                FAKE_PARAMETER_GIS_LOCATION_NAME,
                FAKE_PARAMETER_GIS_LOCATION_LATITUDE,
                FAKE_PARAMETER_GIS_LOCATION_LONGITUDE,
                FAKE_PARAMETER_LOCATION_X,
                FAKE_PARAMETER_LOCATION_Y,
                FAKE_PARAMETER_LOCATION_Z
        }) {
            FAKE_NAME_2_PARAMETER.put(p.getName(), p);
            FAKE_PARAMETER_2_NAME.put(p, p.getName());
        }
    }

    public Parameter() {

        super();
        // The editor is created after super() and receives this instance, so every Parameter has
        // its own editor.
        paramEditor = new ParameterEditor(this);
    }


    public Parameter(String name) {
        // Delegating to this() guarantees that the final paramEditor is set before the name is
        // assigned.
        this();
        setName(name);
    }

    public Parameter(String name, String type) {
        this();
        setName(name);
        // setType runs the type through formatInputCode and fires "Type", just as a later edit
        // would.
        setType(type);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Registering the listener on both objects lets a single listener hear changes from the
        // parameter and from its editor.
        super.addPropertyChangeListener(listener);
        paramEditor.addPropertyChangeListener(listener);

    }

    public boolean isSystemDynamicsArray() {
        return systemDynamicsArray;
    }

    public void setSystemDynamicsArray(boolean systemDynamicsArray) {

        // The old value is boxed so that it can be passed as an object to firePropertyChange
        // together with the new value.
        Boolean oldValue = this.systemDynamicsArray;
        this.systemDynamicsArray = systemDynamicsArray;
        firePropertyChange("Array", oldValue, this.systemDynamicsArray);
    }

    public @Nullable
    ICodeValue getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(ICodeValue value) {
        // The incoming value is processed against the current default before the field is
        // replaced, so processCodeValueChange sees the value that is about to be replaced.
        ICodeValue newValue = ModelUtilities.processCodeValueChange(defaultValue, value, this);
        ICodeValue oldValue = defaultValue;
        defaultValue = newValue;
        // The event carries the processed value, which may differ from the argument that was
        // passed in.
        firePropertyChange("Default Value", oldValue, newValue);
    }

    public String getOnChangeCode() {
        // Applies formatOutputCode to the stored input-formatted code on every read.
        return formatOutputCode(onChangeCode);
    }

    public void setOnChangeCode(String code) {
        String oldCode = onChangeCode;
        onChangeCode = formatInputCode(code);
        firePropertyChange("OnChangeValue", oldCode, onChangeCode); //$NON-NLS-1$
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        String oldType = this.type;
        // The field holds the formatted form, so the event reports the stored values rather than
        // the raw argument.
        this.type = formatInputCode(type);
        firePropertyChange("Type", oldType, this.type); //$NON-NLS-1$
    }

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new ParameterPropertySource(this);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns null instead of an empty array: a parameter is a leaf in the tree.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = getParent();
        // Assumes that any parent is an ActiveObjectClass and places the parameter under that
        // class's parameters group. A null parent gives a null tree parent.
        return parent != null ? ((ActiveObjectClass) parent).getParametersGroup() : null;
    }

    @Override
    public List<MethodArgument> getArguments() {
        // Callers get a read-only view, and a null field becomes an empty list.
        return arguments == null ? Collections.emptyList() : Collections.unmodifiableList(arguments);
    }

    @Override
    public void setArguments(List<MethodArgument> arguments) {
        List<MethodArgument> oldArguments = this.arguments;
        // The list is stored as given, without a copy, so later changes by the caller show through
        // getArguments.
        this.arguments = arguments;
        firePropertyChange("Parameters", oldArguments, arguments);
    }

    public ParameterEditor getParamEditor() {
        // Binds the editor to this parameter on access if it has no parent yet.
        if (paramEditor.getParent() == null) {
            paramEditor.setParent(this);
        }
        return paramEditor;
    }

    /**
     * Parameters keep no public flag: the setter ignores its argument and fires no event.
     */
    @Override
    public void setPublicFlag(boolean publicFlag) {
    }

    @Override
    public boolean isPublicFlag() {
        // Always false, whatever was passed to setPublicFlag.
        return false;
    }

    public boolean isSaveInSnapshot() {
        return saveInSnapshot;
    }

    public void setSaveInSnapshot(boolean saveInSnapshot) {
        // Boxed for the same reason as in setSystemDynamicsArray.
        Boolean oldValue = this.saveInSnapshot;
        this.saveInSnapshot = saveInSnapshot;
        firePropertyChange("Save In Snapshot", oldValue, saveInSnapshot);
    }

    /**
     * @return dimensions used for variable array
     */
    public List<Dimension> getDimensions() {
        // Sized to the reference count, although unresolved references are dropped. For example,
        // three references with one unresolved give a list of two dimensions.
        List<Dimension> dimensions = new ArrayList<>(dimensionReferences.size());
        for (DimensionReference dimReference : dimensionReferences) {
            if (dimReference.isResolved()) {
                // Resolved references are assumed to point at Dimension elements, as the field's
                // @Reference annotation declares.
                dimensions.add((Dimension) dimReference.getElement());
            }
        }
        // The result is a new read-only list, so changing it cannot alter the references.
        return Collections.unmodifiableList(dimensions);
    }

    /**
     * Sets dimensions for variable
     *
     * @param dimensions list of dimensions
     */
    public void setDimensions(Collection<Dimension> dimensions) {
        List<DimensionReference> dimRefs = new ArrayList<>();

        // A null collection throws NullPointerException here, because the loop dereferences it.
        for (Dimension d : dimensions) {
            // Each dimension is wrapped in a new DimensionReference, so any previous reference
            // objects are discarded.
            dimRefs.add(new DimensionReference(d));
        }

        // Going through the setter fires a single "Dimension References" event for the whole
        // replacement.
        setDimensionReferences(dimRefs);
    }

    @Override
    public List<DimensionReference> getDimensionReferences() {
        // Returns the live list itself, not a copy.
        return dimensionReferences;
    }

    public void setDimensionReferences(List<DimensionReference> dimensionReferences) {
        List<DimensionReference> oldDimensionReferences = this.dimensionReferences;
        // Null is rejected before assignment, which keeps the field non-null for getDimensions and
        // getDimensionReferences.
        if (dimensionReferences == null) {
            throw new IllegalArgumentException("dimensionReferences must be not null");
        } else {
            this.dimensionReferences = dimensionReferences;
        }
        // The event fires only after a successful assignment. A rejected null leaves the old list
        // in place and fires nothing.
        firePropertyChange("Dimension References", oldDimensionReferences, this.dimensionReferences);
    }

    @Override
    public void setUseUnits(boolean useUnits) {
        // Old value boxed for firePropertyChange, as in the other boolean setters.
        Boolean oldValue = this.useUnits;
        this.useUnits = useUnits;
        firePropertyChange("Use Units", oldValue, useUnits);
    }

    @Override
    public boolean isUseUnits() {
        return useUnits;
    }

    @Override
    public void setUnit(String unit) {
        String oldValue = this.unit;
        this.unit = unit;
        firePropertyChange("Unit", oldValue, unit);
    }

    @Override
    public String getUnit() {
        return unit;
    }


    public ModificatorEnum getModificator() {
        return modificator;
    }

    public void setModificator(ModificatorEnum modificator) {
        ModificatorEnum oldModificator = this.modificator;
        // Changing the modifier can show or hide several widgets, because their conditions test
        // "Modificator".
        this.modificator = modificator;
        firePropertyChange("Modificator", oldModificator, modificator);
    }


    public void setUnitOfValue(IUnitEnum unitOfValue) {
        IUnitEnum oldUnitOfValue = this.unitOfValue;
        // Null is accepted and restores the initial state.
        this.unitOfValue = unitOfValue;
        firePropertyChange("Unit Of Value", oldUnitOfValue, unitOfValue);
    }

    @Override
    public IUnitEnum getUnitOfValue() {
        return unitOfValue;
    }

    public void setUnitType(UnitType unitType) {
        UnitType oldValue = this.unitType;
        // Other fields depend on "Unit Type", so this event also drives their refresh.
        this.unitType = unitType;
        firePropertyChange("Unit Type", oldValue, unitType);
    }

    @Override
    public UnitType getUnitType() {
        return unitType;
    }

    public boolean isUnitParameter() {
        // True for every unit type other than NONE.
        if (unitType != UnitType.NONE) {
            return true;
        }
        return false;
    }
    
    @Override
    public IClassReferencable getClassReferencableParent() {
        // Casts the parent directly, so a null parent gives null, and any parent is expected to be
        // IClassReferencable.
        return (IClassReferencable) getParent();
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // The children come only from the default value's code. The other code fields, type and
        // on-change code, contribute none.
        return ModelUtilities.getAmeCodeValues(getDefaultValue());
    }

    /**
     * @return Parameter editor label ending with ':'
     */
    public static String getParameterEditorLabelWithColons(Parameter p) {
        // For example, "Speed" becomes "Speed:", while "Speed:" is returned unchanged.
        String paramLabel = getParameterEditorLabel(p);
        return paramLabel.endsWith(":") ? paramLabel : paramLabel + ":";
    }

    /**
     * @return Parameter editor label, or the parameter name if the editor has no label
     */
    public static String getParameterEditorLabel(Parameter p) {
        // getParamEditor binds the editor's parent first if it is unset. Only a null label falls
        // back to the name, so an empty label is returned as an empty string.
        String paramLabel = p.getParamEditor().getLabel();
        return paramLabel == null ? p.getName() : paramLabel;
    }

}
