package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;

import java.util.Collection;
import java.util.Date;

/**
 * Reacts to a change of the initial date and shifts the final date or final time so the other stop
 * setting stays consistent.
 */
class RelatedCommandsFactoryClosure55 extends TypedAdditionalCommand {
    RelatedCommandsFactoryClosure55(final String name) {
        super(name, IModelTimePropertiesProvider.class);
    }

    public void addFinalTimeFromDateCommands(final IModelTimePropertiesProvider provider, final Object newFinalDate, final Collection<ICommand> commands) {
        final Date finalDate = (Date)newFinalDate;
        final ExperimentModelTimeProperties properties = provider.getModelTimeProperties();
        final AbstractModelElement element = (AbstractModelElement)provider;
        switch (properties.getStopOption()) {
            case STOP_AT_TIME: {
                // The final date is set to the new start plus the run length in model units; for
                // example, a run of 2 in hour units adds 7,200,000 ms.
                CommandUtils.createCommandWithCheck(commands, element, "Final Date", new Date(Math.round(finalDate.getTime() + (properties.getFinalTime() - properties.getInitialTime()) * element.getModel().getModelTimeUnit().getLongValue())));
                break;
            }
            case STOP_AT_DATE: {
                // Float division prevents truncation when the date gap is not a whole number of
                // units.
                CommandUtils.createCommandWithCheck(commands, element, "Final Time", properties.getInitialTime() + ((double)properties.getFinalDate().getTime() - finalDate.getTime()) / element.getModel().getModelTimeUnit().getLongValue());
                break;
            }
        }
    }

    @Override
    public void process(final Object __objectToChange, final Object __newVal, final Collection collection) {
        this.addFinalTimeFromDateCommands((IModelTimePropertiesProvider) __objectToChange, __newVal, (Collection<ICommand>)collection);
    }
}
