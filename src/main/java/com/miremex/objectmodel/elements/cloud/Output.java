/*
 * Represents a model output: a value expression of a chosen type, optionally with a unit, plus
 * settings for when that value is computed. Field annotations describe how the property editor
 * lays out each field. Every setter fires a change event under the same name as its field's
 * @Property, and the @Hide, @Disable and @Dependency conditions on other fields refer to those
 * names. For example, setting COMPUTATION_MOMENT to the calendar-date moment hides
 * COMPUTATION_TIME_CODE, whose @Hide lists that moment, while COMPUTATION_DATE stays visible. In
 * the element tree an output sits under its parent container's analysis data group and has no
 * children.
 */
package com.miremex.objectmodel.elements.cloud;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.ITypedUnitableElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.ComputationMomentEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Overridable;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;

import java.util.Date;

/**
 * Run configuration node holding a single named value of a specified data type.
 */
@Name(typeName = ModelElementType.OUTPUT)
public class Output extends AbstractGraphicalElement implements ITypedUnitableElement, IOutput, IRCNode {

    /** Type of this element. */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.OUTPUT_TYPE_COMBO)
    @Label(LabelsRepo.TYPE)
    @Hide(conditions = {@Condition(propertyName = "Modificator", values = HideDisableValue.MODIFICATOR_ACTION)})
    @Disable(conditions = {@Condition(propertyName = "Array", values = HideDisableValue.BOOLEAN_TRUE)})
    @Dependency("Unit Type")
    @Generate(condition = CodegenConditionEnum.NOT_CUSTOM_TYPE)
    @OneElementSelection
    @Property("Type")
    private String type = "double";

    @Clone
    @Property("Unit Type")
    private UnitType unitType = UnitType.NONE;

    /**
     * Unit chosen within the current unit type, null until set. It is hidden when Unit Type is
     * NONE, when Modificator is the action value or when Array is true, so a unit stored here can
     * remain while it is not displayed.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.UNIT_COMBO)
    @Label(LabelsRepo.PARAMETER_UNIT)
    @TopAdjacent("Type")
    @Hide(conditions = {@Condition(propertyName = "Unit Type", values = HideDisableValue.UNIT_TYPE_NONE),
            @Condition(propertyName = "Modificator", values = HideDisableValue.MODIFICATOR_ACTION),
            @Condition(propertyName = "Array", values = HideDisableValue.BOOLEAN_TRUE)})
    @Dependency(value = "Unit Type")
    @OneElementSelection
    @Property("Unit Of Value")
    private IUnitEnum unitOfValue = null;

    /** Calculation expression for the value. */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.VALUE)
    @TopAdjacent("Unit Of Value")
    @Dependency(value = "Unit Of Value")
    @Generate
    @Overridable
    @OneElementSelection
    @Property("Value")
    private ICodeValue value = new CodeValue("", this);

    /** Moment at which the value is computed. */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.COMPUTATION_MOMENT)
    @Label(LabelsRepo.CALCULATED)
    @TopAdjacent("Value")
    @Property("COMPUTATION_MOMENT")
    private ComputationMomentEnum computationMoment = ComputationMomentEnum.ON_SIMULATION_END;

    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.UPDATE_TIME_ABSOLUTE)
    @Widget(WidgetType.OUTPUT_MODEL_TIME_CODE_EDITOR)
    @TopAdjacent("COMPUTATION_MOMENT")
    @Hide(conditions = {@Condition(propertyName = "COMPUTATION_MOMENT", 
            values = {HideDisableValue.COMPUTATION_MOMENT_ON_SIMULATION_END, HideDisableValue.COMPUTATION_MOMENT_AT_CALENDAR_DATE, HideDisableValue.COMPUTATION_MOMENT_MANUALLY})})
    @OneElementSelection
    @Property("COMPUTATION_TIME_CODE")
    private ICodeUnitValue<?, TimeUnits> computationTimeCode = new CodeUnitValue<>("", TimeUnits.SECOND, this);

    /** Calendar date at which the value is computed. */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.UPDATE_DATE)
    @Widget(WidgetType.EVENT_OCCURENCE_DATETIME)
    @TopAdjacent("COMPUTATION_TIME_CODE")
    @Hide(conditions = {@Condition(propertyName = "COMPUTATION_MOMENT", 
            values = {HideDisableValue.COMPUTATION_MOMENT_ON_SIMULATION_END, HideDisableValue.COMPUTATION_MOMENT_AT_MODEL_TIME, HideDisableValue.COMPUTATION_MOMENT_MANUALLY})})
    @Property("COMPUTATION_DATE")
    private Date computationDate = ModelUtilities.getEventFirstDate();

    private IReference<EmbeddedObject> embeddedObjectReference = null;

    /**
     * Leaves every field at its declared default: type double, no unit, empty value code, computed
     * at simulation end.
     */
    public Output() {}

    /**
     * Passes the name to the superclass; field defaults are the same as for the no-argument
     * constructor.
     */
    public Output(String name) {
        super(name);
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Sets the type of this element.
     *
     * @param value type of this element
     */
    public void setType(String value) {
        // The argument goes through formatInputCode before it is stored, so both the field and the
        // new value in the "Type" event hold the formatted text, not the caller's raw string.
        String oldType = this.type;
        value = formatInputCode(value);
        this.type = value;
        firePropertyChange("Type", oldType, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IUnitEnum getUnitOfValue() {
        return unitOfValue;
    }

    /**
     * Sets the unit of value for this element.
     *
     * @param unitOfValue instance of IUnitEnum representing unit of value for this element.
     */
    public void setUnitOfValue (IUnitEnum unitOfValue) {
        IUnitEnum oldUnitOfValue = this.unitOfValue;
        this.unitOfValue = unitOfValue;
        firePropertyChange("Unit Of Value", oldUnitOfValue, unitOfValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UnitType getUnitType() {
        return unitType;
    }

    /**
     * Only the unit category changes here. unitOfValue is not touched, so a unit picked for the
     * previous type stays stored until setUnitOfValue replaces it.
     */
    public void setUnitType(UnitType type) {
        UnitType oldUnitType = this.unitType;
        this.unitType = type;
        firePropertyChange("Unit Type", oldUnitType, type);
    }

    public ICodeValue getValue() {
        return value;
    }

    public void setValue(ICodeValue value) {
        // ModelUtilities.processCodeValueChange receives the current value, the incoming one and
        // this owner. Its result, not the argument, becomes the stored value and the new value in
        // the "Value" event.
        value = ModelUtilities.processCodeValueChange(this.value, value, this);
        ICodeValue oldValue = this.value;
        this.value = value;
        firePropertyChange("Value", oldValue, this.value);
    }

    public ComputationMomentEnum getComputationMoment() {
        return computationMoment;
    }

    public void setComputationMoment(ComputationMomentEnum computationMoment) {
        ComputationMomentEnum oldComputationMoment = this.computationMoment;
        this.computationMoment = computationMoment;
        firePropertyChange("COMPUTATION_MOMENT", oldComputationMoment, computationMoment);
    }

    public ICodeUnitValue<?, TimeUnits> getComputationTimeCode() {
        return computationTimeCode;
    }

    public void setComputationTimeCode(ICodeUnitValue<?, TimeUnits> value) {
        ICodeUnitValue<?, TimeUnits> oldComputationTimeCode = this.computationTimeCode;
        // Same handling as setValue: the processed result is stored, and the event reports that
        // stored object rather than the argument.
        this.computationTimeCode = ModelUtilities.processCodeValueChange(this.computationTimeCode, value, this);
        firePropertyChange("COMPUTATION_TIME_CODE", oldComputationTimeCode, computationTimeCode);
    }

    public Date getComputationDate() {
        return computationDate;
    }

    public void setComputationDate(Date computationDate) {
        Date oldComputationDate = this.computationDate;
        this.computationDate = computationDate;
        firePropertyChange("COMPUTATION_DATE", oldComputationDate, computationDate);
    }

    @Override
    public ITreeNode getTreeParent() {
        // Resolves to the parent container's analysis data group. Any other kind of parent gives
        // null, and so does no parent at all, since instanceof is false for null.
        return getParent() instanceof AbstractContainerElement ? ((AbstractContainerElement)getParent()).getAnalysisDataGroup() : null;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Outputs are leaves. This returns null rather than an empty array, so code walking the
        // tree must check for null.
        return null;
    }

    @Override
    public IClassReferencable getClassReferencableParent() {
        // A null parent casts to null, but a parent that does not implement IClassReferencable
        // makes this cast throw ClassCastException.
        return (IClassReferencable) getParent();
    }

    public IReference<EmbeddedObject> getEmbeddedObjectReference() {
        return embeddedObjectReference;
    }

    public void setEmbeddedObjectReference(IReference<EmbeddedObject> embeddedObjectReference) {
        // The old value is held as a raw IReference only to pass to the change event;
        // EMBEDDED_OBJECT_REFERENCE matches no @Property in this class.
        IReference oldEmbeddedObjectReference = this.embeddedObjectReference;
        this.embeddedObjectReference = embeddedObjectReference;
        firePropertyChange("EMBEDDED_OBJECT_REFERENCE", oldEmbeddedObjectReference, embeddedObjectReference);
    }
}
