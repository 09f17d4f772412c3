/*
 * Holds one parameter's settings in an optimization experiment: its optimization type plus five
 * code values (fixed value, min, max, step and suggested value), each tied to the owning element.
 * New instances start as FIXED with empty code, while the copy constructor and clone rebuild every
 * code value for the given owner. Through IFieldList the five values are exposed by index 0 to 4:
 * getFieldValue hides those the current type does not use, whereas setFieldValue writes any of
 * them regardless of type. Equality and hashing cover the type and the five values but not the
 * parameter.
 */
package com.miremex.objectmodel.elements.experiment.optimization;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IFieldList;
import com.miremex.objectmodel.elements.experiment.AbstractComplexParameterValue;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.CodeField;

public class OptimizationExperimentParamValue extends AbstractComplexParameterValue implements IFieldList {

    /**
     * Decides which code fields getFieldValue exposes.
     */
    private OptimizationParamTypeEnum type;
    @CodeField
    private ICodeValue value;
    @CodeField
    private ICodeValue min;
    @CodeField
    private ICodeValue max;
    @CodeField
    private ICodeValue step;
    @CodeField
    private ICodeValue suggestedValue;

    /**
     * The model parameter these settings belong to; the copy constructor shares the same
     * reference, and equals and hashCode ignore it.
     */
    private Parameter parameter;

    public OptimizationExperimentParamValue(AbstractModelElement owner, Parameter parameter) {
        super(owner);
        this.parameter = parameter;
        // Defaulting to FIXED means only field 0, the fixed value, is exposed until the type
        // changes.
        type = OptimizationParamTypeEnum.FIXED;
        value = new CodeValue("", owner);
        min = new CodeValue("", owner);
        max = new CodeValue("", owner);
        step = new CodeValue("", owner);
        suggestedValue = new CodeValue("", owner);
    }

    public OptimizationExperimentParamValue(AbstractModelElement owner, OptimizationExperimentParamValue source) {
        super(owner);
        parameter = source.parameter;
        type = source.type;
        // Each code value is passed through processCodeValueCloning with the new owner instead of
        // being assigned directly.
        value = ModelUtilities.processCodeValueCloning(source.value, owner);
        min = ModelUtilities.processCodeValueCloning(source.min, owner);
        max = ModelUtilities.processCodeValueCloning(source.max, owner);
        step = ModelUtilities.processCodeValueCloning(source.step, owner);
        suggestedValue = ModelUtilities.processCodeValueCloning(source.suggestedValue, owner);
    }

    public OptimizationParamTypeEnum getType() {
        return type;
    }

    /**
     * Changing the type only changes which fields getFieldValue exposes; stored values stay as
     * they are, and no change event is fired.
     */
    public void setType(OptimizationParamTypeEnum type) {
        this.type = type;
    }

    public ICodeValue getMin() {
        return min;
    }

    public ICodeValue getValue() {
        return value;
    }

    public void setValue(ICodeValue value) {
        // Each setter passes the old value, the new value and the owner to processCodeValueChange,
        // and stores whatever it returns.
        this.value = ModelUtilities.processCodeValueChange(this.value, value, owner);
    }

    public void setMin(ICodeValue min) {
        this.min = ModelUtilities.processCodeValueChange(this.min, min, owner);
    }

    public ICodeValue getMax() {
        return max;
    }

    public void setMax(ICodeValue max) {
        this.max = ModelUtilities.processCodeValueChange(this.max, max, owner);
    }

    public ICodeValue getStep() {
        return step;
    }

    public void setStep(ICodeValue step) {
        this.step = ModelUtilities.processCodeValueChange(this.step, step, owner);
    }

    public ICodeValue getSuggestedValue() {
        return suggestedValue;
    }

    public void setSuggestedValue(ICodeValue suggestedValue) {
        this.suggestedValue = ModelUtilities.processCodeValueChange(this.suggestedValue, suggestedValue, owner);
    }

    @Override
    public int hashCode() {
        // A 31-based combination over exactly the fields that equals compares, with the parameter
        // excluded, so equal objects hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((max == null) ? 0 : max.hashCode());
        result = prime * result + ((min == null) ? 0 : min.hashCode());
        result = prime * result + ((step == null) ? 0 : step.hashCode());
        result = prime * result + ((suggestedValue == null) ? 0 : suggestedValue.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OptimizationExperimentParamValue other = (OptimizationExperimentParamValue) obj;
        if (max == null) {
            if (other.max != null)
                return false;
        } else if (!max.equals(other.max))
            return false;
        if (min == null) {
            if (other.min != null)
                return false;
        } else if (!min.equals(other.min))
            return false;
        if (step == null) {
            if (other.step != null)
                return false;
        } else if (!step.equals(other.step))
            return false;
        if (suggestedValue == null) {
            if (other.suggestedValue != null)
                return false;
        } else if (!suggestedValue.equals(other.suggestedValue))
            return false;
        // Enum constants compare by identity, so no null check is needed here.
        if (type != other.type)
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }


    @Override
    public int getFieldCount() {
        // Matches the five indices that getFieldValue and setFieldValue handle.
        return 5;
    }

    @Override
    public ICodeValue getFieldValue(int fieldIndex) {
        // Example: for BOOLEAN, every index returns null, since it is not fixed, min, max and
        // suggested exclude BOOLEAN, and step applies only to DISCRETE, INTEGER and DESIGN. For
        // INTEGER, index 0 is null and indices 1 to 4 return min, max, step and suggested.
        // CONTINUOUS exposes min, max and suggested but no step.
        boolean fixed = getType() == OptimizationParamTypeEnum.FIXED;
        switch (fieldIndex) {
            case 0: {
                return fixed ? getValue() : null;
            }
            case 1: {
                return !fixed && type != OptimizationParamTypeEnum.BOOLEAN ? getMin() : null;
            }
            case 2: {
                return !fixed && type != OptimizationParamTypeEnum.BOOLEAN ? getMax() : null;
            }
            case 3: {
                return type == OptimizationParamTypeEnum.DISCRETE || type == OptimizationParamTypeEnum.INTEGER
                        || type == OptimizationParamTypeEnum.DESIGN ? getStep() : null;
            }
            case 4: {
                return !fixed && type != OptimizationParamTypeEnum.BOOLEAN ? getSuggestedValue() : null;
            }
            default: {
                // Indices outside 0 to 4 are rejected.
                throw new IndexOutOfBoundsException("OptimizationExperimentParamValue.getFieldValue(): index = " + fieldIndex);
            }
        }
    }

    @Override
    public void setFieldValue(int fieldIndex, Object value) {
        // Unlike getFieldValue, no type check is made here. A value that is not an ICodeValue
        // fails with ClassCastException, while null is cast and passed to the setter.
        switch (fieldIndex) {
            case 0: {
                setValue((ICodeValue) value);
                break;
            }
            case 1: {
                setMin((ICodeValue) value);
                break;
            }
            case 2: {
                setMax((ICodeValue) value);
                break;
            }
            case 3: {
                setStep((ICodeValue) value);
                break;
            }
            case 4: {
                setSuggestedValue((ICodeValue) value);
                break;
            }
            default: {
                throw new IndexOutOfBoundsException("OptimizationExperimentParamValue.setFieldValue(): index = " + fieldIndex);
            }
        }
    }

    public Parameter getParameter() {
        return parameter;
    }

    @Override
    public Object clone() {
        // Copies with the same owner through the copy constructor.
        return new OptimizationExperimentParamValue(owner, this);
    }
}
