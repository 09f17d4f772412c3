/*
 * Pairs a model element and a property name with the expression text stored for it, plus any
 * numbered pseudo properties stored alongside. load reads them from a property store; identity
 * rests on owner and property name, while codeFieldsEqual compares the stored content.
 */
package com.miremex.objectmodel.support.refactoring;

import com.miremex.codegen.markup.IPropertyStore;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Represents the pair of expression text and object containing this expression.
 */
public class ExpressionCode {

  protected final AbstractModelElement owner;
  protected final String propertyName;
  protected final String expression;

  private final Map<String, String> additionalProperties;

  /**
   * Only DynamicVariable or CustomExpression owners are accepted, and a null property name,
   * expression or map throws IllegalArgumentException.
   */
  protected ExpressionCode(AbstractModelElement owner, String propertyName, String expression, Map<String, String> additionalProperties) {
    if (!(owner instanceof DynamicVariable
        || owner instanceof CustomExpression)
        || (propertyName == null || expression == null || additionalProperties == null))
      throw new IllegalArgumentException();
    this.owner = owner;
    this.propertyName = propertyName;
    this.expression = expression;
    this.additionalProperties = additionalProperties;
  }

  /**
   * Hash and equality use only the property name and owner, so two instances with different text
   * are still equal.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((propertyName == null) ? 0 : propertyName.hashCode());
    result = prime * result + ((owner == null) ? 0 : owner.hashCode());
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
    ExpressionCode other = (ExpressionCode) obj;
    if (propertyName == null) {
      if (other.propertyName != null)
        return false;
    } else if (!propertyName.equals(other.propertyName))
      return false;
    if (owner == null) {
      if (other.owner != null)
        return false;
    } else if (!owner.equals(other.owner))
      return false;
    return true;
  }

  public Map<String, String> getAdditionalProperties() {
    return additionalProperties;
  }

  public String getExpression() {
    return expression;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public AbstractModelElement getOwner() {
    return owner;
  }

  public static ExpressionCode load(IPropertyStore propertyStore, AbstractModelElement owner, String propertyName) {
    if (propertyStore == null || owner == null || propertyName == null)
      throw new IllegalArgumentException();
    // A missing expression is reported on standard error and yields null rather than an exception.
    String expression = propertyStore.getPropertyValue(owner, propertyName);
    if (expression == null) {
      System.err.println("ExpressionCode.load(): expression not found for " + owner + ", " + propertyName);
      return null;
    }
    Map<String, String> additionalProperties = new HashMap<String, String>();
    // Reads name_pseudo_property0, then 1, and so on until the first missing index; for a property
    // X with entries 0, 1 and 3, only X_pseudo_property0 and X_pseudo_property1 are read, keyed by
    // their full names.
    for (int i = 0;; ++i) {
      String pseudoPropertyName = propertyName + "_pseudo_property" + i;
      String pseudoProperty = propertyStore.getPropertyValue(owner, pseudoPropertyName);
      if (pseudoProperty == null)
        break;
      additionalProperties.put(pseudoPropertyName, pseudoProperty);
    }
    // An owner of any other type passes the null check above but is rejected here with
    // IllegalArgumentException.
    return new ExpressionCode(owner, propertyName, expression, Collections.unmodifiableMap(additionalProperties));
  }

  /**
   * Compares expression text and pseudo properties only, not owner or name; a null argument throws
   * NullPointerException.
   */
  public boolean codeFieldsEqual(ExpressionCode o) {
    if (!expression.equals(o.expression))
      return false;
    if (!additionalProperties.equals(o.additionalProperties))
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "(" + owner + ", " + propertyName + "," + expression + "," + additionalProperties + ")";
  }
}
