package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;

import java.util.Collection;
import java.util.Date;

/**
 * <code>NamedPropertyHandler</code> implementation for the model time unit.
 * Delegates the creation of a custom command to {@link #addModelTimeCommands} method.
 * Applicable to {@link Model} only.
 * Used to handle changes in Model time unit parameter.
 * Changes all the experiments of the specified model.
 */
class ModelTimeCommandHandler extends NamedPropertyHandler {

	ModelTimeCommandHandler(String propertyName) {
		super(propertyName);
	}

	/**
	 *
	 * Used to handle changes in Model time unit parameter.
	 * Changes all the experiments of the specified model.
	 * Depending on the stop option, the final date or the final time of each experiment
	 * is recalculated for the new model time unit.
	 *
	 */
	public void addModelTimeCommands(Model target, Object newValue, Collection<ICommand> commands) {
		// getLongValue() serves as milliseconds per model time unit, because a millisecond
		// difference of two Dates is divided by it to give model time.
		ModelTimeUnitEnum newModelTimeUnit = (ModelTimeUnitEnum) newValue;
		// All experiments settings should be recalculated
		// Old values are used from experiment parameters, new values are calculated using the new unit.
		for (Experiment experiment : target.getExperiments()) {
			double initialTime = experiment.getModelTimeProperties().getInitialTime();
			double finalTime;
			Date initialDate = experiment.getModelTimeProperties().getInitialDate();
			Date finalDate;

			StopOptionsEnum stopOption = experiment.getModelTimeProperties().getStopOption();
			switch (stopOption) {
				case STOP_NEVER: // Do nothing, the dates and time won't change
					break;
				case STOP_AT_DATE:
					// If we change model time unit, the final time will change, final date will stay the same
					finalDate = experiment.getModelTimeProperties().getFinalDate();
					// Example: initial time 0, dates one hour apart, unit value 60000 gives final
					// time 60. The double cast avoids integer division.
					finalTime = initialTime + ((double) finalDate.getTime() - initialDate.getTime()) / newModelTimeUnit.getLongValue();
					CommandUtils.createCommandWithCheck(commands, experiment, "Final Time", finalTime);
					break;
				case STOP_AT_TIME:
					// If we change model time unit, the final date will change, final time will stay the same
					finalTime = experiment.getModelTimeProperties().getFinalTime();
					// Example: initial time 0, final time 2, unit value 3600000 gives a final date
					// two hours after the initial date, rounded to whole milliseconds.
					finalDate = new Date(Math.round(initialDate.getTime() + (finalTime - initialTime) * (double) newModelTimeUnit.getLongValue()));
					CommandUtils.createCommandWithCheck(commands, experiment, "Final Date", finalDate);
					break;
				default:
					// Throwing stops the loop, but commands already added for earlier experiments
					// remain in the collection.
					throw new IllegalArgumentException(String.format("Invalid stopOption: %s",
							stopOption));
			}

		}

	}

	@Override
	public void process(Object target, Object newValue, Collection commands) {
		addModelTimeCommands((Model) target, newValue, commands);
	}
}
