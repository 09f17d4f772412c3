package com.miremex.ui;

import com.miremex.objectmodel.elements.experiment.IExperiment;

/**
 * Listener notified when a model run starts and stops.
 */
public interface RunListener {

	/**
	 * Both methods do nothing by default, so implementers override only the events they need.
	 */
	default void start(IExperiment experiment) {};
	default void stop(IExperiment experiment) {};

}
