package com.miremex.objectmodel.elements.experiment;

/**
 * Base interface for experiments in that model time properties are selected or edited
 */
public interface IModelTimePropertiesProvider {

    /**
     * Gets model time properties
     * @return model time properties
     */
    ExperimentModelTimeProperties getModelTimeProperties();
}
