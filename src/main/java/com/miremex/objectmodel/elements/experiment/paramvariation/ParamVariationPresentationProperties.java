/*
 * Presentation settings for a parameter-variation experiment that reject every UI property, as
 * acceptUIProperty returns false for any name.
 */
package com.miremex.objectmodel.elements.experiment.paramvariation;

import com.miremex.objectmodel.elements.experiment.ExperimentPresentationProperties;

public class ParamVariationPresentationProperties extends ExperimentPresentationProperties {

    public ParamVariationPresentationProperties(ParamVariationExperiment owner) {
        super(owner);
    }

    @Override
    public boolean acceptUIProperty(String propertyName) {
        return false;
    }
}
