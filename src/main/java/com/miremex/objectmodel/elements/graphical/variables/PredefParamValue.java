/*
 * Holds a named code value that a parameter editor offers as a predefined choice, and exposes its
 * name and value as a two-column field list. Value changes pass through
 * ModelUtilities.processCodeValueChange, and a "Value" property change is then fired. The element
 * has no tree children or tree parent of its own.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IFieldList;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

/**
 * named predefined version of a parameter value, owned by a parameter editor
 */
@NotEngineClass
@Name(typeName = ModelElementType.PREDEFINED_PARAMETER_VALUE)
public class PredefParamValue extends AbstractModelElement implements IFieldList {

  @Clone
  @Property("Value")
  private ICodeValue value = null;

  public PredefParamValue() {
  }

  public PredefParamValue(String name, ICodeValue value) {
    super(name);
    this.setValue(value);
  }

  @Override
  public ITreeNode[] getTreeChildren() {
    return null;
  }

  @Override
  public ITreeNode getTreeParent() {
    return null;
  }

  /**
   * Casts the inherited parent to ParameterEditor, so a parent of any other type throws
   * ClassCastException here.
   */
  @Override
  public ParameterEditor getParent() {
    return (ParameterEditor) super.getParent();
  }

  public ICodeValue getValue() {
    return value;
  }

  public void setValue(ICodeValue val) {
    ICodeValue oldValue = this.value;
    // The stored value is whatever processCodeValueChange returns for the old value, the new value
    // and this element, so the event below reports that result rather than the raw argument.
    this.value = ModelUtilities.processCodeValueChange(this.value, val, PredefParamValue.this);
    firePropertyChange("Value", oldValue, this.value);
  }

  @Override
  public int getFieldCount() {
    return 2;
  }

  @Override
  public Object getFieldValue(int i) {
    // Index 0 gives the name and 1 gives the value; any other index, such as 2 or -1, falls
    // through to null.
    switch (i) {
      case 0:
        return getName();
      case 1:
        return getValue();
    }
    return null;
  }

  /**
   * Writes through the field list have no effect on this element.
   */
  @Override
  public void setFieldValue(int i, Object o) {

  }
}
