/*
 * Wraps one code expression supplied as the value of a single model parameter. Every constructor
 * funnels into the three-argument one; the copy variants differ only in how the expression is
 * duplicated, a plain copy when the owner stays the same and ModelUtilities cloning when a new
 * owner is given. Through IFieldList the value exposes exactly one field, index 0, mapped onto the
 * expression getter and setter.
 */
package com.miremex.objectmodel.elements.experiment.paramvariation;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IFieldList;
import com.miremex.objectmodel.elements.experiment.AbstractComplexParameterValue;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.util.ModelUtilities;

public class FreeformParamValue extends AbstractComplexParameterValue implements IFieldList {

    public FreeformParamValue(AbstractModelElement owner, Parameter parameter) {
        // A new value starts with an empty code string owned by the same owner.
        this(owner, parameter, new CodeValue("", owner));
    }

    public FreeformParamValue(FreeformParamValue source) {
        // The parameter reference is shared with the source, while the expression gets its own
        // copy.
        this(source.owner, source.parameter, source.expression.copy());
    }

    public FreeformParamValue(AbstractModelElement owner, FreeformParamValue source) {
        this(owner, source.parameter, ModelUtilities.processCodeValueCloning(source.expression, owner));
    }

    public FreeformParamValue(AbstractModelElement owner, Parameter parameter, ICodeValue expression) {
        super(owner);
        this.parameter = parameter;
        this.expression = expression;
    }

    public ICodeValue getExpression() {
        return expression;
    }

    public void setExpression(ICodeValue expression) {
        // The stored expression is whatever processCodeValueChange returns, not necessarily the
        // argument itself.
        this.expression = ModelUtilities.processCodeValueChange(this.expression, expression, owner);
    }

    private ICodeValue expression;
    protected Parameter parameter;

    public int getFieldCount() {
        return 1;
    }

    public ICodeValue getFieldValue(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("FreeformParamValue.getFieldValue(): index = " + index);
        }
        return getExpression();
    }

    @Override
    public void setFieldValue(int index, Object value) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("FreeformParamValue.setFieldValue(): index = " + index);
        }
        // A value that is not an ICodeValue makes this cast throw ClassCastException.
        setExpression((ICodeValue) value);
    }

    public Parameter getParameter() {
        return parameter;
    }

    @Override
    public Object clone() {
        return new FreeformParamValue(this);
    }
}
