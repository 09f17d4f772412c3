package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.elements.ActiveObjectClass;

/**
 * Interface for experiments with a root active object class
 */
public interface IExperimentWithRoot {

    /**
     * Returns the root active object class
     * @return Root
     */
    ActiveObjectClass getActiveObjectClass();

    /**
     * Sets Root property. See {@link #getActiveObjectClass()}.
     * @param root active object class
     */
    void setActiveObjectClass(ActiveObjectClass root);
}
