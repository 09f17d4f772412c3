/*
 * Model element pairing a Parameter, an OperationEnum (EQUALS by default) and a code value, with
 * setters that fire a property change for each. equals and hashCode use all three fields, so two
 * conditions with equal parameter, operation and value are equal regardless of identity. Changing
 * a field while the condition sits in a hash-based collection changes its hash. In the tree it is
 * a leaf whose tree parent is its model parent.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(internalTypeName=true)
public class HideCondition extends AbstractModelElement {
	@Clone(cloneReference=false)
	@Property("Parameter")
	private Parameter parameter = null;
	
	@Clone
	@Property("Operation")
	private OperationEnum operation = OperationEnum.EQUALS;

	/**
	 * The default value is created with this condition as its owner. The three-argument
	 * constructor replaces it through setValue.
	 */
	@Clone
	@Property("Value")
	private ICodeValue value = new CodeValue("", this);
	
	public HideCondition() {}
	
	public HideCondition(Parameter parameter, OperationEnum operation, ICodeValue value) {
		this.parameter = parameter;
		this.operation = operation;
		// Goes through setValue, so the change is handled by processCodeValueChange like any later
		// change. This also fires a "Value" event during construction.
		setValue(value);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the three fields with multiplier 31, and a null field contributes 0. This matches
		// equals, which treats two nulls as equal.
		result = prime * result + ((operation == null) ? 0 : operation.hashCode());
		result = prime * result + ((parameter == null) ? 0 : parameter.hashCode());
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
		HideCondition other = (HideCondition) obj;
		// Enum constants are compared by identity.
		if (operation != other.operation)
			return false;
		if (parameter == null) {
			if (other.parameter != null)
				return false;
		} else if (!parameter.equals(other.parameter))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	public OperationEnum getOperation() {
		return operation;
	}
	public void setOperation(OperationEnum operation) {
		OperationEnum oldOperation = this.operation;
		this.operation = operation;
		firePropertyChange("Operation", oldOperation, this.operation);
	}
	public Parameter getParameter() {
		return parameter;
	}
	public void setParameter(Parameter parameter) {
		Parameter oldParameter = this.parameter;
		this.parameter = parameter;
		firePropertyChange("Parameter", oldParameter, this.parameter);
	}
	public ICodeValue getValue() {
		return value;
	}
	public void setValue(ICodeValue value) {
		ICodeValue oldValue = this.value;
		// The stored value is whatever processCodeValueChange returns, and the event reports that
		// stored value rather than the argument.
		this.value = ModelUtilities.processCodeValueChange(oldValue, value, this);
		firePropertyChange("Value", oldValue, this.value);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Returns null rather than an empty array, so callers must test for null.
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		return getParent();
	}
	
}
