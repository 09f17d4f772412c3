package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.elements.Model;

/**
 * Interface of an experiment
 */
public interface IExperiment {

    /**
     * @return the name of the experiment
     */
    String getName();

    /**
     * @return the model that the experiment belongs to
     */
    Model getModel();

    /**
     * @return the VM options for the experiment
     */
    String getVmArgs();

    /**
     * @return the maximum memory allowed for the experiment
     */
    int getMaximumMemory();

    /**
     * @return command line arguments of the experiment
     */
    String getCommandLineArguments();

    /**
     * @return the id of the experiment
     */
    long getId();
}
