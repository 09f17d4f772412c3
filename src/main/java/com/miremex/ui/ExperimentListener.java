package com.miremex.ui;

import com.miremex.objectmodel.elements.experiment.IExperiment;

/**
 * Interface for listeners associated with IExperiment.
 */
public interface ExperimentListener
{

  /**
   * Called when the experiment starts; does nothing by default.
   */
  default void start(IExperiment experiment) {}

  /**
   * Called when the experiment stops; does nothing by default.
   */
  default void stop(IExperiment experiment) {}

}
