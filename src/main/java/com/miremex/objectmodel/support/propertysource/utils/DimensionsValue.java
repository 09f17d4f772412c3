/*
 * Holds two collections of dimensions, a current one and a full one, and renders the current one
 * as a brace-wrapped, comma-separated list of names.
 */
package com.miremex.objectmodel.support.propertysource.utils;

import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Value of a dimension set.<br>
 * Stores the full list of dimensions and the current list of dimensions.
 */
public class DimensionsValue implements Cloneable {
  private Collection<Dimension> currentList;
  private Collection<Dimension> fullList;

  public DimensionsValue(Collection<Dimension> currentList, Collection<Dimension> fullList) {
    this.currentList = currentList;
    this.fullList = fullList;
  }

  public Collection<Dimension> getCurrentList() {
    return currentList;
  }

  public Collection<Dimension> getFullList() {
    return fullList;
  }

  @Override
  public String toString() {
    String result = "{";
    // Commas go only between names, so dimensions named A and B give {A,B} and an empty list gives
    // {}.
    for (Iterator<Dimension> iterator = currentList.iterator(); iterator.hasNext(); ) {
      Dimension dimension = iterator.next();
      result += dimension.getName();
      if (iterator.hasNext()) {
        result += ",";
      }
    }
    result += "}";
    return result;
  }

  public void setCurrentList(ArrayList<Dimension> currentList) {
    this.currentList = currentList;
  }

  /**
   * Object.clone makes a shallow copy, so both objects share the same collections until
   * setCurrentList replaces one; if cloning fails, the error is logged and this object itself is
   * returned.
   */
  public DimensionsValue getCopy() {
    DimensionsValue copy = null;
    try {
      copy = (DimensionsValue) clone();
    } catch (CloneNotSupportedException e) {
      ErrorHandlingUtils.log(e);
      copy = this;
    }
    return copy;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
