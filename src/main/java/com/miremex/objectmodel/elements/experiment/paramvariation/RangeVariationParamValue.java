/*
 * Holds a parameter's value in one of two forms, chosen by the type field: a single value kept by
 * the superclass (FIXED), or a from/to/step range. The indexed field accessors are the generic
 * view of these four slots, with each slot reading as null when it does not belong to the current
 * type.
 */
package com.miremex.objectmodel.elements.experiment.paramvariation;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.util.ModelUtilities;

public class RangeVariationParamValue extends FreeformParamValue {
    private RangeVariationParamTypeEnum type;

    private ICodeValue from;
    private ICodeValue to;
    private ICodeValue step;

    /**
     * Starts in FIXED mode, with the three range bounds set to empty-code values owned by the same
     * owner.
     */
    public RangeVariationParamValue(AbstractModelElement owner, Parameter p) {
        super(owner, p);
        type = RangeVariationParamTypeEnum.FIXED;
        from =  new CodeValue("", owner);
        to = new CodeValue("", owner);
        step = new CodeValue("", owner);
    }

    /**
     * Copy constructor: the type is copied directly, and each range bound is passed through the
     * cloning utility so the copy is bound to the new owner.
     */
    public RangeVariationParamValue(AbstractModelElement owner, RangeVariationParamValue rangeVariationParamValue) {
        super(owner, rangeVariationParamValue);
        type = rangeVariationParamValue.type;
        from = ModelUtilities.processCodeValueCloning(rangeVariationParamValue.from, owner);
        to = ModelUtilities.processCodeValueCloning(rangeVariationParamValue.to, owner);
        step = ModelUtilities.processCodeValueCloning(rangeVariationParamValue.step, owner);
    }

    public ICodeValue getFrom() {
        return from;
    }

    /**
     * Stores whatever processCodeValueChange returns for the old and new values, not the argument
     * itself.
     */
    public void setFrom(ICodeValue from) {
        this.from = ModelUtilities.processCodeValueChange(this.from, from, owner);
    }

    public ICodeValue getStep() {
        return step;
    }

    public void setStep(ICodeValue step) {
        this.step = ModelUtilities.processCodeValueChange(this.step, step, owner);
    }

    public ICodeValue getTo() {
        return to;
    }

    public void setTo(ICodeValue to) {
        this.to = ModelUtilities.processCodeValueChange(this.to, to, owner);
    }

    public RangeVariationParamTypeEnum getType() {
        return type;
    }

    public void setType(RangeVariationParamTypeEnum type) {
        this.type = type;
    }

    @Override
    public int getFieldCount() {
        return 4;
    }

    @Override
    public ICodeValue getFieldValue(int fieldIndex) {
        // Example: in FIXED mode index 0 yields the superclass value and indexes 1 to 3 yield
        // null; in any other mode index 0 yields null instead.
        boolean fixed = getType() == RangeVariationParamTypeEnum.FIXED;
        switch (fieldIndex) {
            case 0: return fixed ? super.getFieldValue(fieldIndex) : null;
            case 1: return !fixed ? getFrom() : null;
            case 2: return !fixed ? getTo() : null;
            case 3: return !fixed ? getStep() : null;
        }
        throw new IndexOutOfBoundsException("RangeVariationParamValue.getFieldValue(): index = " + fieldIndex);
    }

    @Override
    public void setFieldValue(int fieldIndex, Object value) {
        // Writes are not filtered by type, so range bounds can be set while in FIXED mode; a value
        // that is not an ICodeValue fails the cast with ClassCastException.
        switch (fieldIndex) {
            case 0: super.setFieldValue(fieldIndex, value); return;
            case 1: setFrom((ICodeValue)value); return;
            case 2: setTo((ICodeValue)value); return;
            case 3: setStep((ICodeValue)value); return;
        }
        throw new IndexOutOfBoundsException("RangeVariationParamValue.setFieldValue(): index = " + fieldIndex);
    }

    @Override
    public Object clone() {
        return new RangeVariationParamValue(owner, this);
    }
}
