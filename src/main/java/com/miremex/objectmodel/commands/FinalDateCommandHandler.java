package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;

import java.util.Collection;
import java.util.Date;

/**
 * <code>NamedPropertyHandler</code> implementation for a model date property.
 * Delegates the creation of a custom command to {@link #addFinalDateCommands} method.
 */
class FinalDateCommandHandler extends NamedPropertyHandler {

	FinalDateCommandHandler(String propertyName) {
		super(propertyName);
	}

	/**
	 * Used to handle changes of a date value of an {@link IModelTimePropertiesProvider}.
	 *
	 * Related parameters are changed accordingly:
	 * 		Stop at Time: Final date = new value + (final time - initial time) in model time units;
	 * 		Stop at Date: Final time = initial time + (final date - new value) in model time units.
	 *
	 * @param target provider of the model time properties
	 * @param newValue new date value
	 * @param commands Commands collection (new commands must be added to it)
	 */	
	public void addFinalDateCommands(IModelTimePropertiesProvider target, Object newValue, Collection<ICommand> commands) {
		// newValue must be a Date; null fails at getTime().
		Date newFinalDate = (Date) newValue;
		ExperimentModelTimeProperties modelTimeProperties = target.getModelTimeProperties();
		AbstractModelElement modelElement = (AbstractModelElement) target;
		switch (modelTimeProperties.getStopOption()) {
			// Example: final time 5, initial time 1, unit value 60000 gives the new date plus
			// 240000 ms. Unlike FinalTimeCommandHandler, milliseconds are kept.
			case STOP_AT_TIME:
				// Recalculate final date
				CommandUtils.createCommandWithCheck(commands, (AbstractModelElement) target, "Final Date",
						new Date(Math.round((double) newFinalDate.getTime()
						+ ((double) (modelTimeProperties.getFinalTime() - modelTimeProperties.getInitialTime()) * (double) modelElement.getModel().getModelTimeUnit().getLongValue()))));
				break;
			// Example: the stored final date two hours after the new value with unit value 3600000
			// gives initial time plus 2.
			case STOP_AT_DATE:
				//Change Final time
				CommandUtils.createCommandWithCheck(commands, (AbstractModelElement) target, "Final Time",
						modelTimeProperties.getInitialTime() + ((double) modelTimeProperties.getFinalDate().getTime() - (double) newFinalDate.getTime()) / (double) modelElement.getModel().getModelTimeUnit().getLongValue());
				break;
			// STOP_NEVER and any other option add no command.
			default:
				break;
		}
	}

	@Override
	public void process(Object target, Object newValue, Collection commands) {
		addFinalDateCommands((IModelTimePropertiesProvider)target, newValue, commands);		
	}

}
