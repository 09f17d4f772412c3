package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.List;
import java.util.function.Function;

/**
 * This is basically a function that depends on some other properties of same ObjectModel element.
 */
public class AMEDependableFunction<T extends AbstractModelElement, V> {

  /**
   * The function
   */
  private Function<T, V> function;

  /**
   * Names of properties this function depends on (the names have to match the ones defined by @{{@link ParameterInfo}
   * annotation and methods for dynamic properties defined by  @{{@link DynamicParameterInfo} annotation)
   */
  private List<String> dependentPropertyNames;

  /**
   *
   * @param _dependentPropertyNames names of properties this function depends on
   * @param _function the function itself
   */
  public AMEDependableFunction(List<String> _dependentPropertyNames, Function<T, V> _function) {
    // The list and function are stored as given, without copying or null checks.
    dependentPropertyNames = _dependentPropertyNames;
    function = _function;
  }

  /**
   * Return the function itself
   * @return Function
   */
  public Function<T, V> getFunction() {
    // Returns the same function instance passed to the constructor.
    return function;
  }

  /**
   * Return propoerty names this function depends on
   * @return names of properties this function depends on
   */
  public List<String> getDependentPropertyNames() {
    // Returns the stored list itself, so changes by a caller are seen by every holder of this
    // object.
    return dependentPropertyNames;
  }

}
