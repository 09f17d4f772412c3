/*
 * A model element that binds a code value to a Parameter, whose name it reports. Every value
 * change goes through ModelUtilities.processCodeValueChange and then fires a "Value" event.
 * ParamsResolver listens for that event to mirror the value into its stored name entries. The
 * element is also a one-field list: index 0 is the value. Its children are the code-value elements
 * found inside the value.
 */
package com.miremex.objectmodel.elements;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

import java.util.Collection;

import org.eclipse.jdt.annotation.Nullable;

@NotEngineClass
@Name(typeName = ModelElementType.PARAMETER_VALUE)
public class ParamValue extends AbstractModelElement implements IFieldList, IReadContainer {
    private final Parameter parameter;

    @CodeField(CodeKind.UNKNOWN)
    @Generate(condition = {CodegenConditionEnum.NEED_GENERATE_DEFAULT_VALUE, CodegenConditionEnum.PARAM_VALUE_PARENT_IS_AOC})
    @Property("Value")
    private ICodeValue value;

    public ParamValue(Parameter parameter, ICodeValue value) {
        // The parameter is final and required, because the name, the toString output and the
        // resolver's matching all read it.
        if (parameter == null) {
            throw new IllegalArgumentException();
        }

        this.parameter = parameter;
        setValue(value);
    }

    @Nullable
    public ICodeValue getValue() {
        return value;
    }

    public void setValue(ICodeValue value) {
        // Java evaluates arguments left to right, so the old value is read before the assignment
        // stores the processed new one; the event fires with the old and stored values, even when
        // they are equal.
        firePropertyChangeWithoutCheck("Value", this.value, this.value = ModelUtilities.processCodeValueChange(this.value, value, this));
    }

    public Parameter getParameter() {
        return parameter;
    }

    @Override
    public int getFieldCount() {
        return 1;
    }

    @Override
    public Object getFieldValue(int field) {
        // Only index 0 exists; any other index throws, with the size 1 in the message.
        if (field != 0) {
            throw new IndexOutOfBoundsException("Index: " + field + ", Size: " + getFieldCount());
        }
        return getValue();
    }

    @Override
    public void setFieldValue(int field, Object value) {
        if (field != 0) {
            throw new IndexOutOfBoundsException("Index: " + field + ", Size: " + getFieldCount());
        }
        // The cast throws ClassCastException for a non-null value that is not an ICodeValue.
        setValue((ICodeValue) value);
    }

    @Override
    public ParamValue clone() {
        /* NOTE: property change listeners attached and parent are NOT cloned */
        return new ParamValue(parameter, value == null ? value : value.copy());
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return this.getParent();
    }

    @Override
    public String toString() {
        return String.format("name: %s, value: %s", parameter.getName(), value);
    }

    @Override
    public String getName() {
        return parameter != null ? parameter.getName() : "";
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        return ModelUtilities.getAmeCodeValues(getValue());
    }
}
