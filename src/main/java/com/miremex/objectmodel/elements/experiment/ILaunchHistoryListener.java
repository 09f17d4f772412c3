package com.miremex.objectmodel.elements.experiment;

/**
 * Experiment launch history listener
 */
public interface ILaunchHistoryListener {

    /**
     * The method is called if {@link ExperimentsLaunchHistoryManager} history is changed
     * @param lastItem last launched history item
     */
    void historyChanged(Experiment lastItem);
}
