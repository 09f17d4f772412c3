/*
 * Adds the name of a destroy method to the engine class name contract.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

public interface IEngineDestroyableClass extends IEngineClassPresenter {

  String getEngineDestroyMethodName();
}
