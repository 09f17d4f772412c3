/*
 * Presentation properties for an optimization experiment, built from the owning experiment;
 * acceptUIProperty returns false for every property id, so none is accepted.
 */
package com.miremex.objectmodel.elements.experiment.optimization;

import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.ExperimentPresentationProperties;

public class OptimizationExperimentPresentationProperties extends ExperimentPresentationProperties {
    public OptimizationExperimentPresentationProperties(Experiment experiment) {
        super(experiment);
    }

    @Override
    public boolean acceptUIProperty(String propertyId) {
        return false;
    }
}
