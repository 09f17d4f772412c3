/*
 * Presentation properties for compare-runs experiments that reject every UI property name,
 * whatever the superclass would accept.
 */
package com.miremex.objectmodel.elements.experiment.compareruns;

import com.miremex.objectmodel.elements.experiment.ExperimentPresentationProperties;

public class CompareRunsPresentationProperties extends ExperimentPresentationProperties {
  
  public CompareRunsPresentationProperties(final CompareRunsExperiment owner){
    super(owner);
  }
  
  /**
   * Returns false for any name, null included.
   */
  @Override
  public boolean acceptUIProperty(String propertyName) {
    return false;
  }
  
}
