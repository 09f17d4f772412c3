/*
 * A condition that also carries a comparison type and a numeric bound, built either by copying
 * another requirement or from explicit values.
 */
package com.miremex.objectmodel.elements.experiment.optimization;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.ConditionBase;

public class Requirement extends ConditionBase {
    public Requirement(AbstractModelElement owner, Requirement source) {
        super(owner, source);
        this.type = source.type;
        this.bound = source.bound;
    }

    public Requirement(AbstractModelElement owner, boolean active, String conditionText, RequirementTypeEnum type, double bound) {
        super(owner, active, conditionText);
        this.type = type;
        this.bound = bound;
    }

    /**
     * Field initializers run right after the super call, so both constructors' assignments replace
     * this LESS_OR_EQUAL default.
     */
    private RequirementTypeEnum type = RequirementTypeEnum.LESS_OR_EQUAL;
    private double bound;

    public double getBound() {
        return bound;
    }

    /**
     * Assigns directly, firing no change event.
     */
    public void setBound(double bound_) {
        bound = bound_;
    }

    public RequirementTypeEnum getType() {
        return  type;
    }

    public void setType(RequirementTypeEnum _type) {
        type = _type;
    }
}
