package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * <code>NamedPropertyHandler</code> implementation for a model time property.
 * Delegates the creation of a custom command to {@link #addFinalTimeCommands(IModelTimePropertiesProvider, Object, Collection)} method.
 */
class FinalTimeCommandHandler extends NamedPropertyHandler {

	FinalTimeCommandHandler(String propertyName) {
		super(propertyName);
	}

	/**
	 * Used to handle changes of a time value of an {@link IModelTimePropertiesProvider}.
	 *
	 * Related parameters are changed accordingly:
	 * 		Stop at Time: Final date = initial date + (final time - new value) in model time units;
	 * 		Stop at Date: Final time = new value + (final date - initial date) in model time units.
	 *
	 * @param target provider of the model time properties
	 * @param newValue new time value
	 * @param commands Commands collection (new commands must be added to it)
	 */
	public void addFinalTimeCommands(IModelTimePropertiesProvider target, Object newValue, Collection<ICommand> commands) {
		// newValue must be a non-null Double; unboxing null throws NullPointerException.
		double newFinalTime = (Double) newValue;
		ExperimentModelTimeProperties modelTimeProperties = target.getModelTimeProperties();
		AbstractModelElement modelElement = (AbstractModelElement) target;
		switch (modelTimeProperties.getStopOption()) {
			case STOP_NEVER:
				// Do nothing, there are no date/time parameters for an experiment to be changed
				break;
			// Final date stays fixed. Example: new value 10, dates two hours apart, unit value
			// 3600000 gives final time 12.
			case STOP_AT_DATE:
				// Recalculate final time
				CommandUtils.createCommandWithCheck(commands, modelElement, "Final Time",
						newFinalTime + ((double) modelTimeProperties.getFinalDate().getTime()
						- modelTimeProperties.getInitialDate().getTime()) / modelElement.getModel().getModelTimeUnit().getLongValue());
				break;
			// Final time stays fixed. Example: final time 5, new value 3, unit value 60000 gives
			// the initial date plus 120000 ms.
			case STOP_AT_TIME:
				// Recalculate final date
				Calendar finalDateCal = Calendar.getInstance();
				finalDateCal.setTimeInMillis(Math.round(modelTimeProperties.getInitialDate().getTime()
						+ (modelTimeProperties.getFinalTime() - newFinalTime) * modelElement.getModel().getModelTimeUnit().getLongValue()));
				// Zeroing the field truncates, so the stored date has whole seconds only;
				// 12:00:00.700 becomes 12:00:00.
				finalDateCal.set(Calendar.MILLISECOND, 0); // Clear milliseconds
				Date newFinalDate = finalDateCal.getTime();
				
				CommandUtils.createCommandWithCheck(commands, modelElement, "Final Date", newFinalDate);		
				break;
			// Any other stop option adds no command.
			default:
				break;
		}
	}

	@Override
	public void process(Object target, Object newValue, Collection commands) {
		addFinalTimeCommands((IModelTimePropertiesProvider)target, newValue, commands);		
	}
}
