/*
 * Supplies the engine shape class name, marked with @CodeGenMethod for code generation.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.util.CodeGenMethod;

public interface IEngineClassPresenter {

  @CodeGenMethod
  String getEngineShapeClassName();
}
