/*
 * Supplies a fixed default code value whenever the source parameter value is empty, and otherwise
 * passes the source value through unchanged.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.util.ModelUtilities;

public class DefaultValueMapping implements ValueConverter {

  private final IStringCodeValue defaultValue;

  public DefaultValueMapping(IStringCodeValue defaultValue) {
    this.defaultValue = defaultValue;
  }

  @Override
  public IStringCodeValue convert(AbstractModelElement context, IStringCodeValue sourceValue, ParamLookup lookup) {
    // Context and lookup are unused; every empty input returns the same defaultValue instance.
    return ModelUtilities.isEmpty(sourceValue) ? defaultValue : sourceValue;
  }

}
