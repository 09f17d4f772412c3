/*
 * Looks up a parameter's code value by name for value converters.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.ICodeValue;

public interface ParamLookup {
  ICodeValue getCodeValue(String name);
}
