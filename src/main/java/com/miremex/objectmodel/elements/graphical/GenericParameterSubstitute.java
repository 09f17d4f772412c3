/*
 * Model element holding one substitution for a generic parameter of an embedded object's agent
 * class. The substitution is either an explicit code value or a reference to the GenericParameter
 * it replaces. getActualValue finds the owning embedded object from the parent, or from the object
 * given to the constructor while no parent is set. It returns an empty value unless that object
 * refers to a resolved generic class with parameters. Otherwise it prefers the explicit value,
 * then falls back to the parameter's default or, for agent-typed parameters, to another substitute
 * on the same embedded object. Both setters fire property-change events under the names in their
 * fields' @Property annotations.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.GenericParameterSubstitutePropertySource;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.NotEngineClass;
import com.miremex.util.generic.GenericParamUtils;

/**
 * Represents an entry of a generic parameters substitute stored in an embedded object
 *
 */
@NotEngineClass
@Name(internalTypeName = true)
public class GenericParameterSubstitute extends AbstractModelElement {

    /**
     * Explicit substitute code; it starts as an empty CodeValue owned by this element, which
     * getActualValue treats as unset. Its property name must stay equal to the event name fired in
     * setValue.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(value = WidgetType.GENERIC_PARAMETER_SUBSTITUTE_EDITOR, dualWith = "Generic Parameters Substitute")
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.INITIAL_NUMBER_OF_OBJECTS)
    @Hide(
            ruleConditions = {
                    @RuleCondition(
                            propertyNames = {"Generic"},
                            rules = {RuleEnum.SEARCH_IN_GENERIC_PARAMETER_SUBSTITUTE}
                    )
            }
    )
    @Dependency(value = {"Value", "EO_AOC_REFERENCE"})
    @Generate
    @Property(value = "Generic Parameters Substitute", custom = true)
    private CodeValue value = new CodeValue("", this);

    /**
     * Reference to the generic parameter this entry substitutes; it is null after the no-arg
     * constructor, and getActualValue then returns an empty value whenever no explicit value is
     * set.
     */
    @Clone
    @Reference(referenceClasses = {GenericParameter.class})
    @Hide(
            ruleConditions = {
                    @RuleCondition(
                            propertyNames = {"Generic"},
                            rules = {RuleEnum.SEARCH_IN_GENERIC_PARAMETER_SUBSTITUTE}
                    )
            }
    )
    @Property(value = "GENERIC_PARAMETER_REFERENCE")
    private ItemReference<GenericParameter> genericParameterReference;

    /**
     * Owner given at construction; getActualValue uses it only while getParent() returns null.
     */
    private EmbeddedObject embeddedObject;

    /**
     * Leaves the reference and the embedded object null and the value empty.
     */
    public GenericParameterSubstitute() {
    }

    /**
     * @param value                   child value
     * @param genericParameterRef     generic parameter that is substitute
     * @param embeddedObjectReference embedded object reference. Used for the case when the parent is not assigned yet
     */
    public GenericParameterSubstitute(CodeValue value, GenericParameter genericParameterRef, EmbeddedObject embeddedObjectReference) {
        // Stores the given CodeValue as passed, without ModelUtilities.processCodeValueChange, and
        // fires no change event.
        this.value = value;
        this.embeddedObject = embeddedObjectReference;
        this.genericParameterReference = new ItemReference<>(genericParameterRef);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Leaf node: it has no tree children.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new GenericParameterSubstitutePropertySource(this);
    }

    /**
     * @return CodeValue
     */
    public CodeValue getValue() {
        return value;
    }

    /**
     * Sets CodeValue.
     *
     * @param value Code value
     */
    public void setValue(CodeValue value) {
        CodeValue oldValue = this.value;
        // The stored value is whatever processCodeValueChange returns for the old value, new value
        // and owner, and the event reports that stored object rather than the argument.
        this.value = ModelUtilities.processCodeValueChange(oldValue, value, this);
        firePropertyChange("Generic Parameters Substitute", oldValue, this.value);
    }

    public CodeValue getActualValue() {
        // The parent takes precedence; the cast assumes any parent is an EmbeddedObject, so a
        // parent of another type throws ClassCastException.
        EmbeddedObject embeddedObject = getParent() != null ?
                (EmbeddedObject) getParent() : this.embeddedObject;
        // Returns empty when there is no embedded object, its class reference is unresolved, the
        // class is not generic, or it declares no generic parameters; the checks are ordered so
        // the casts run only after the reference is known to be resolved.
        if (embeddedObject == null
                || !embeddedObject.getAocReference().isResolved()
                || !((ActiveObjectClass) embeddedObject.getAocReference().getElement()).isGeneric()
                || ((ActiveObjectClass) embeddedObject.getAocReference().getElement())
                .getGenericParameters().isEmpty()
        ) {
            return new CodeValue("");
        }
        // A non-empty explicit value wins and is returned as the same instance.
        if (!ModelUtilities.isEmpty(value)) {
            return value;
        } else if (genericParameterReference == null || !genericParameterReference.isResolved()) {
            // With no resolved parameter reference there is nothing to fall back on.
            return new CodeValue("");
        }
        GenericParameter genericParameter = genericParameterReference.getElement();
        // Agent-typed parameters take the raw value of the substitute GenericParamUtils finds for
        // this parameter on the same embedded object; if none is found or its value is null, the
        // problem is logged and the text Agent is used.
        if (genericParameter.isAgentGenericType()) {
            GenericParameterSubstitute nextSubstitute = GenericParamUtils.getGenericParameterSubstitute(embeddedObject, genericParameter);
            CodeValue result = nextSubstitute != null ? nextSubstitute.getValue() : null;
            if (result == null) {
                ErrorHandlingUtils.log("can not substitute geneneric types");
                result = new CodeValue("Agent");
            }
            return result;
        } else {
            CodeValue substitute = genericParameterReference.getElement().getValue();

            // A parameter with no value or empty code gives an empty result rather than a default
            // substitution.
            if (substitute == null || StringUtilities.isEmpty(substitute.getCode())) {
                return new CodeValue("");
            }
            // The parameter's code passes through GenericParamUtils.getDefaultSubstitution and is
            // wrapped in a new CodeValue owned by this element.
            return new CodeValue(GenericParamUtils.getDefaultSubstitution(substitute.getCode()), this);
        }
    }

    public ItemReference<GenericParameter> getGenericParameterReference() {
        return genericParameterReference;
    }

    public void setGenericParameterReference(ItemReference<GenericParameter> genericParameterReference) {
        ItemReference<GenericParameter> oldReference = this.genericParameterReference;
        this.genericParameterReference = genericParameterReference;
        // The event name matches the @Property name of the reference field.
        firePropertyChange("GENERIC_PARAMETER_REFERENCE", oldReference, this.genericParameterReference);
    }

    @Override
    public String toString() {
        // Prints the explicit value, not the result of getActualValue.
        return getObjectTypeName() + ": " + getValue();
    }
}
