package com.miremex.objectmodel.elements.experiment.optimization;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.ConditionBase;

/**
 * A condition with a relational operator and a numeric bound, rendered by format() as one
 * expression string.
 */
public class Constraint extends ConditionBase {

    private ConstraintTypeEnum type = ConstraintTypeEnum.EQUALS;
    private double bound = 0;

    /**
     * Copy constructor: type and bound are copied after the base copies enable state and
     * expression.
     */
    public Constraint(AbstractModelElement owner, Constraint source) {
        super(owner, source);
        type = source.type;
        bound = source.bound;
    }

    public Constraint(AbstractModelElement owner, boolean enable, String expression, ConstraintTypeEnum type, double bound) {
        super(owner, enable, expression);
        this.type = type;
        this.bound = bound;
    }

    /**
     * Ownerless variant; the owner is passed as null to the base.
     */
    public Constraint(boolean enable, String expression, ConstraintTypeEnum type, double bound) {
        super(null, enable, expression);
        this.type = type;
        this.bound = bound;
    }

    /**
     * Gets the bound value.
     *
     * @return the current bound value
     */
    public double getBound() {
        return bound;
    }

    /**
     * Sets bound value.
     *
     * @param bound the bound to set
     */
    public void setBound(double bound) {
        this.bound = bound;
    }

    /**
     * Gets the type of constraint.
     *
     * @return the current type of constraint
     */
    public ConstraintTypeEnum getType() {
        return type;
    }

    /**
     * Sets the type of constraint.
     *
     * @param type the current type to set
     */
    public void setType(ConstraintTypeEnum type) {
        this.type = type;
    }

    /**
     * Builds "expression op bound", e.g. "x + y <= 10.0"; a double bound always prints with a
     * decimal point. Throws if type is null.
     */
    public String format() {
        return getExpression() + ' ' + getType().getOperator() + ' ' + getBound();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[Constraint: ");
        builder.append("super=");
        builder.append(super.toString());
        builder.append(", type=");
        builder.append(type);
        builder.append(", bound=");
        builder.append(bound);
        builder.append( "]");
        return builder.toString();
    }
}
