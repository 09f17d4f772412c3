/*
 * Models a lookup table function: how it interpolates, how it treats out-of-range arguments, and
 * where its data comes from. The data is either an inline list of TableFunctionValue or a
 * DatabaseTableFunctionQuery, and loadFromDatabase picks between them. Each field's annotations
 * are keyed by a property-name string, and each setter fires a change event under that same
 * string, so @Property names, @Dependency lists, adjacency annotations and setter event names must
 * stay in step. The query is owned by this element: setValuesQuery reparents it, and getChildren
 * reports it as the sole child. In the tree the function hangs under its container's functions
 * group.
 */
package com.miremex.objectmodel.elements.graphical.tablefunction;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.AccessTypeEnum;
import com.miremex.objectmodel.elements.IDatabaseLoadable;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.IUnitable;
import com.miremex.objectmodel.elements.TableFunctionValue;
import com.miremex.objectmodel.elements.database.DatabaseTableFunctionQuery;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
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
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@EngineClasses(com.miremex.engine.TableFunction.class)
@Name(typeName = ModelElementType.TABLE_FUNCTION)
public class TableFunction extends AbstractGraphicalElement implements IDatabaseLoadable, IReadContainer, IUnitable {

    /**
     * Defaults to LINEAR; its property name is the event name fired by setInterpolationMethod and
     * is referenced by the adjacency and dependency annotations below.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.INTERPOLATION_METHOD_COMBO, verticalyCentered = true)
    @Label(LabelsRepo.INTERPOLATION_METHOD)
    @Property("Interpolation Method")
    private InterpolationMethodEnum interpolationMethod = InterpolationMethodEnum.LINEAR;

    /**
     * Defaults to ERROR, which is one of the values listed in the Out Of Range Value hide
     * condition.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.OUT_OF_RANGE_BEHAVIOUR_COMBO, verticalyCentered = true)
    @Label(LabelsRepo.OUT_OF_RANGE_BEHAVIOUR)
    @TopAdjacent("Interpolation Method")
    @Property("Out Of Range Behaviour")
    private OutOfRangeBehaviourEnum outOfRangeBehaviour = OutOfRangeBehaviourEnum.ERROR;

    /**
     * The hide condition lists every out-of-range behaviour except CUSTOM; the value defaults to
     * 0.0, and the setter stores null as given.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, labelColumn = Column.NONE, verticalyCentered = true)
    @Hide(conditions = {
            @Condition(propertyName = "Out Of Range Behaviour",
                    values = {
                            HideDisableValue.OUT_OF_RANGE_BEHAVIOUR_ERROR,
                            HideDisableValue.OUT_OF_RANGE_BEHAVIOUR_NEAREST,
                            HideDisableValue.OUT_OF_RANGE_BEHAVIOUR_REPEATING,
                            HideDisableValue.OUT_OF_RANGE_BEHAVIOUR_EXTRAPOLATE
                    }
            )
    })
    @Label(LabelsRepo.VALUE)
    @LeftAdjacent("Out Of Range Behaviour")
    @Property("Out Of Range Value")
    private Double outOfRangeCustomValue = new Double(0.0);

    /**
     * Its hide condition lists every interpolation method except APPROXIMATION; the default is 1,
     * and setApproximationOrder enforces no range, so zero or negative orders are stored
     * unchanged.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_INTEGER, labelColumn = Column.NONE, verticalyCentered = true)
    @LeftAdjacent("Interpolation Method")
    @Hide(conditions = {
            @Condition(propertyName = "Interpolation Method",
                    values = {
                            HideDisableValue.INTERPOLATION_METHOD_LINEAR,
                            HideDisableValue.INTERPOLATION_METHOD_NONE,
                            HideDisableValue.INTERPOLATION_METHOD_SPLINE,
                            HideDisableValue.INTERPOLATION_METHOD_STEP
                    }
            )
    })
    @Label(LabelsRepo.ORDER)
    @Property("Approximation Order")
    private int approximationOrder = 1;

    /**
     * The values list carries a hide condition on true and valuesQuery one on false. Both are
     * still cloned and kept whatever this flag holds.
     */
    @Clone
    @Section(SectionName.TABLE_DATA_SECTION)
    @Label(LabelsRepo.LOAD_FROM_DATABASE)
    @Widget(WidgetType.USE_DATABASE_QUERY_CHECKBOX)
    @OneElementSelection
    @Property("Load From Database")
    private boolean loadFromDatabase = false;

    /**
     * setValues fires under this property name, and the preview depends on it. getValues returns
     * the live list, so editing it in place fires no event.
     */
    @Clone
    @NoReport
    @Section(SectionName.TABLE_DATA_SECTION)
    @TopAdjacent("Load From Database")
    @Widget(WidgetType.TABLE_TABLE_DATA)
    @Hide(conditions = @Condition(propertyName = "Load From Database", values = HideDisableValue.BOOLEAN_TRUE))
    @OneElementSelection
    @Property("Lookup Values changed")
    private List<TableFunctionValue> values = new ArrayList<>();

    /**
     * Set by both constructors; its parent link is kept in step by setValuesQuery.
     */
    @Clone
    @Section(SectionName.TABLE_DATA_SECTION)
    @Widget(WidgetType.AME_WIDGET)
    @TopAdjacent("Lookup Values changed")
    @Hide(conditions = @Condition(propertyName = "Load From Database", values = HideDisableValue.BOOLEAN_FALSE))
    @OneElementSelection
    @Property("Values Query")
    private DatabaseTableFunctionQuery valuesQuery;

    /**
     * No accessor in this class reads or writes it. Its dependency list includes names such as
     * Argument Column that no field in this class declares.
     */
    @Section(SectionName.PREVIEW_SECTION)
    @Widget(WidgetType.PREVIEW_ERROR_LABEL)
    @Indication(status = StatusEnum.ALWAYS)
    @Label(LabelsRepo.EMPTY)
    @Dependency(value = {"Load From Database", "Argument Column", "Value Column", "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", "DATABASE_QUERY_CODE_VALUE_CONDITIONS", "DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN", "DATABASE_QUERY_CONDITION_OPERATOR", "DATABASE_QUERY_CODE_VALUE_CONDITION_VALUE"})
    @Hide(conditions = @Condition(propertyName = "Load From Database", values = HideDisableValue.BOOLEAN_FALSE))
    @OneElementSelection
    @Property("FAKE1")
    private boolean fake1;

    @Section(SectionName.PREVIEW_SECTION)
    @TopAdjacent("FAKE1")
    @Widget(WidgetType.TABLE_FUNCTION_PREVIEW)
    @Dependency(value = {"Interpolation Method", "Out Of Range Behaviour", "Out Of Range Value", "Approximation Order", "Lookup Values changed", "Load From Database", "Argument Column", "Value Column", "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", "DATABASE_QUERY_CODE_VALUE_CONDITIONS", "DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN", "DATABASE_QUERY_CONDITION_OPERATOR", "DATABASE_QUERY_CODE_VALUE_CONDITION_VALUE"})
    @OneElementSelection
    @Property("FAKE")
    private boolean fake;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.STATIC)
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
    @Generate
    @Property("Static")
    private boolean staticFunction = false;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.ACCESS_COMBO)
    @TopAdjacent("Static")
    @Label(LabelsRepo.ACCESS)
    @Property("Access Type")
    private AccessTypeEnum access = AccessTypeEnum.publicAccess;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @TopAdjacent("Access Type")
    @Label(LabelsRepo.USE_UNITS)
    @Property("Use Units")
    private boolean useUnits;

    /**
     * Disabled while Use Units is false, but the stored unit is kept either way.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.UNIT_EDITOR)
    @LeftAdjacent("Use Units")
    @Disable(conditions = @Condition(propertyName = "Use Units", values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Unit")
    private String unit = "";

    /**
     * Both constructors install a fresh query through setValuesQuery rather than the field, so it
     * is parented to this element and a Values Query change fires with a null old value.
     */
    public TableFunction() {
        setValuesQuery(new DatabaseTableFunctionQuery());
    }

    public TableFunction(String name) {
        super(name);
        setValuesQuery(new DatabaseTableFunctionQuery());
    }

    /**
     * Returns null rather than an empty array, so tree callers must handle null.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * The parent must be an AbstractContainerElement or the cast throws ClassCastException; null
     * is returned while the element has no parent.
     */
    @Override
    public ITreeNode getTreeParent() {
        final AbstractModelElement parent = getParent();
        if (parent != null) {
            return ((AbstractContainerElement) parent).getFunctionsGroup();
        }
        return null;
    }

    @Override
    public boolean isLoadFromDatabase() {
        return loadFromDatabase;
    }

    /**
     * Both old and new values are boxed to Boolean for the event; the other primitive setters
     * follow the same pattern.
     */
    public void setLoadFromDatabase(boolean loadFromDatabase) {
        final Boolean oldValue = this.loadFromDatabase;
        this.loadFromDatabase = loadFromDatabase;
        firePropertyChange("Load From Database", oldValue, Boolean.valueOf(loadFromDatabase));
    }

    public DatabaseTableFunctionQuery getValuesQuery() {
        return valuesQuery;
    }

    /**
     * Detaches the previous query before attaching the new one, so a replaced query no longer
     * points at this element. Passing null leaves no query, and getChildren then yields a set
     * holding null.
     */
    public void setValuesQuery(DatabaseTableFunctionQuery valuesQuery) {
        final DatabaseTableFunctionQuery oldValue = this.valuesQuery;
        if (this.valuesQuery != null) {
            this.valuesQuery.setParent(null);
        }
        this.valuesQuery = valuesQuery;
        if (this.valuesQuery != null) {
            this.valuesQuery.setParent(this);
        }
        firePropertyChange("Values Query", oldValue, this.valuesQuery);
    }


    public InterpolationMethodEnum getInterpolationMethod() {
        return interpolationMethod;
    }

    public void setInterpolationMethod(InterpolationMethodEnum interpolationMethod) {
        final InterpolationMethodEnum oldValue = this.interpolationMethod;
        this.interpolationMethod = interpolationMethod;
        firePropertyChange("Interpolation Method", oldValue, this.interpolationMethod);
    }

    public OutOfRangeBehaviourEnum getOutOfRangeBehaviour() {
        return outOfRangeBehaviour;
    }

    public void setOutOfRangeBehaviour(OutOfRangeBehaviourEnum outOfRangeBehaviour) {
        final OutOfRangeBehaviourEnum oldValue = this.outOfRangeBehaviour;
        this.outOfRangeBehaviour = outOfRangeBehaviour;
        firePropertyChange("Out Of Range Behaviour", oldValue, this.outOfRangeBehaviour);
    }

    public Double getOutOfRangeCustomValue() {
        return outOfRangeCustomValue;
    }

    public void setOutOfRangeCustomValue(Double outOfRangeCustomValue) {
        final Double oldValue = this.outOfRangeCustomValue;
        this.outOfRangeCustomValue = outOfRangeCustomValue;
        firePropertyChange("Out Of Range Value", oldValue, this.outOfRangeCustomValue);
    }

    public List<TableFunctionValue> getValues() {
        return values;
    }

    /**
     * Stores the caller's list itself rather than a copy, and fires with the old and new
     * references.
     */
    public void setValues(List<TableFunctionValue> values) {
        final List<TableFunctionValue> oldValue = this.values;
        this.values = values;
        firePropertyChange("Lookup Values changed", oldValue, values);
    }

    /**
     * Ignores its argument, and isPublicFlag always answers false whatever was passed.
     */
    @Override
    public void setPublicFlag(boolean publicFlag) {
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }

    public boolean isStaticFunction() {
        return staticFunction;
    }

    public void setStaticFunction(boolean staticFunction) {
        final Boolean oldValue = this.staticFunction;
        this.staticFunction = staticFunction;
        firePropertyChange("Static", oldValue, Boolean.valueOf(staticFunction));
    }

    public AccessTypeEnum getAccess() {
        return access;
    }

    public void setAccess(AccessTypeEnum access) {
        final AccessTypeEnum oldValue = this.access;
        this.access = access;
        firePropertyChange("Access Type", oldValue, access);
    }

    public int getApproximationOrder() {
        return approximationOrder;
    }

    public void setApproximationOrder(int approximationOrder) {
        final Integer oldValue = this.approximationOrder;
        this.approximationOrder = approximationOrder;
        firePropertyChange("Approximation Order", oldValue, Integer.valueOf(approximationOrder));
    }

    @Override
    public void setUseUnits(boolean useUnits) {
        final Boolean oldValue = this.useUnits;
        this.useUnits = useUnits;
        firePropertyChange("Use Units", oldValue, Boolean.valueOf(useUnits));
    }

    @Override
    public boolean isUseUnits() {
        return useUnits;
    }

    /**
     * Accepts any string including null, and nothing here checks it against useUnits.
     */
    @Override
    public void setUnit(String unit) {
        final String oldValue = this.unit;
        this.unit = unit;
        firePropertyChange("Unit", oldValue, unit);
    }

    @Override
    public String getUnit() {
        return unit;
    }

    /**
     * The query is the only child reported, even while loadFromDatabase is false;
     * Collections.singleton returns an immutable set.
     */
    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        return Collections.singleton(valuesQuery);
    }
}
