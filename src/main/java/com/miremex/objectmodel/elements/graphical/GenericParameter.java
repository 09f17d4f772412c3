/*
 * Models one generic type parameter of an element: a display label, the type code held in a
 * CodeValue owned by this object, a reference to a Parameter or Port for the type-in side, and a
 * list of Port references for the type-out side. Its name is its numeric id, taken once in the
 * constructor. All four editable fields share the same hide rule keyed to the Generic property,
 * and each setter fires a change named after that field's Property annotation. isAgentGenericType
 * inspects the type code text for an Agent bound.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.IdGenerator;
import com.miremex.util.NotEngineClass;

import java.util.ArrayList;
import java.util.List;

@NotEngineClass
@Name(internalTypeName = true)
public class GenericParameter extends AbstractModelElement implements IItemReferencable {

    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.LABEL)
    @Hide(ruleConditions = @RuleCondition(propertyNames ="Generic", rules = RuleEnum.SEARCH_IN_GENERIC_PARAMETER))
    @Property("Generic Parameter Label")
    private String label = "";

    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.TYPE_PARAMETER)
    @TopAdjacent("Generic Parameter Label")
    @Hide(ruleConditions = @RuleCondition(propertyNames ="Generic", rules = RuleEnum.SEARCH_IN_GENERIC_PARAMETER))
    @Generate
    @Property("Generic Parameter")
    private CodeValue value;

    /**
     * Not set by the constructor, so it may stay null, unlike the out-reference list, which starts
     * empty.
     */
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.GENERIC_PARAMETER_TYPE_IN_REFERENCE_COMBO)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.TYPE_IN)
    @TopAdjacent("Generic Parameter")
    @Hide(ruleConditions = @RuleCondition(propertyNames ="Generic", rules = RuleEnum.SEARCH_IN_GENERIC_PARAMETER))
    @Generate
    @Reference(referenceClasses = {Parameter.class, Port.class})
    @Property("GENERIC_PARAMETER_TYPE_IN_REFERENCE")
    private ItemReference<?> typeInReference;

    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.GENERIC_PARAMETER_TYPE_OUT_REFERENCE_TABLE)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.TYPE_OUT)
    @TopAdjacent("GENERIC_PARAMETER_TYPE_IN_REFERENCE")
    @Hide(ruleConditions = @RuleCondition(propertyNames ="Generic", rules = RuleEnum.SEARCH_IN_GENERIC_PARAMETER))
    @Generate
    @Reference(referenceClasses = Port.class, listOfReferences = true)
    @Property("GENERIC_PARAMETER_TYPE_OUT_REFERENCES")
    private List<ItemReference<Port>> typeOutReferences = new ArrayList<>();

    /**
     * Creates an empty CodeValue owned by this element so getValue is non-null from the start, and
     * takes a fresh id from IdGenerator, which getName then reports.
     */
    public GenericParameter(){
        this.value = new CodeValue("", this);
        setId(IdGenerator.getId());
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    /**
     * The name is derived from the id rather than stored, so an id of 42 yields "42" and changing
     * the id changes the name.
     */
    @Override
    public String getName() {
        return String.valueOf(getId());
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        String oldVal = this.label;
        this.label = label;
        firePropertyChange("Generic Parameter Label", oldVal, this.label);
    }

    public CodeValue getValue() {
        return value;
    }

    /**
     * The incoming value first goes through ModelUtilities.processCodeValueChange with the current
     * value and this owner, and whatever that returns is what gets stored and reported as the new
     * value.
     */
    public void setValue(CodeValue value) {
        value = ModelUtilities.processCodeValueChange(this.value, value, this);
        CodeValue old = this.value;
        this.value = value;
        firePropertyChange("Generic Parameter", old, this.value);
    }

    public ItemReference<?> getTypeInReference() {
        return typeInReference;
    }

    public void setTypeInReference(ItemReference<?> typeInReference) {
        ItemReference<?> old = this.typeInReference;
        this.typeInReference = typeInReference;
        firePropertyChange("GENERIC_PARAMETER_TYPE_IN_REFERENCE", old, this.typeInReference);
    }

    /**
     * Returns the live list, not a copy, so edits made through it fire none of the property-change
     * events that setTypeOutReferences fires.
     */
    public List<ItemReference<Port>> getTypeOutReferences() {
        return typeOutReferences;
    }

    public void setTypeOutReferences(List<ItemReference<Port>> typeOutReferences) {
        List<ItemReference<Port>> old = this.typeOutReferences;
        this.typeOutReferences = typeOutReferences;
        firePropertyChange("GENERIC_PARAMETER_TYPE_OUT_REFERENCES", old, this.typeOutReferences);
    }

    /**
     * Assumes the parent implements IClassReferencable; any other parent makes the cast throw
     * ClassCastException, while a null parent returns null.
     */
    @Override
    public IClassReferencable getClassReferencableParent() {
        return (IClassReferencable) getParent();
    }

    @Override
    public String toString() {
        return getObjectTypeName() + ": " + getValue();
    }

    /**
     * Trims the type code and tests only its ending, so "T extends Agent " gives true, while "T
     * extends AgentX" and "T extends Agent & X" give false.
     */
    public boolean isAgentGenericType() {
        String valueString = getValue().getCode().trim();
        return valueString.endsWith("extends Agent");
    }

}
