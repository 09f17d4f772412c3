/*
 * When an experiment's initial date changes, queues one command through
 * CommandUtils.createCommandWithCheck: stop-at-time keeps the run length in model units and moves
 * the final date, while stop-at-date keeps the final date and recomputes the final time. The raw
 * process method is the entry point; it casts and delegates to addInitialDateCommands.
 */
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
class InitialDateCommandHandler extends TypedAdditionalCommand {
    InitialDateCommandHandler(final String name) {
        super(name, IModelTimePropertiesProvider.class);
    }

    public void addInitialDateCommands(final IModelTimePropertiesProvider provider, final Object newInitialDate, final Collection<ICommand> commands) {
        final Date initialDate = (Date)newInitialDate;
        final ExperimentModelTimeProperties properties = provider.getModelTimeProperties();
        final AbstractModelElement element = (AbstractModelElement)provider;
        // Only these two stop options queue a command; any other, such as STOP_NEVER, adds
        // nothing.
        switch (properties.getStopOption()) {
            case STOP_AT_TIME: {
                // The final date is set to the new start plus the run length in model units; for
                // example, a run of 2 in hour units adds 7,200,000 ms.
                CommandUtils.createCommandWithCheck(commands, element, "Final Date", new Date(Math.round(initialDate.getTime() + (properties.getFinalTime() - properties.getInitialTime()) * element.getModel().getModelTimeUnit().getLongValue())));
                break;
            }
            case STOP_AT_DATE: {
                // Float division prevents truncation when the date gap is not a whole number of
                // units.
                CommandUtils.createCommandWithCheck(commands, element, "Final Time", properties.getInitialTime() + ((double)properties.getFinalDate().getTime() - initialDate.getTime()) / element.getModel().getModelTimeUnit().getLongValue());
                break;
            }
        }
    }

    @Override
    public void process(final Object obj, final Object propValue, final Collection res) {
        // The element must be an IModelTimePropertiesProvider that is also an
        // AbstractModelElement, and the value a Date, or a cast fails.
        this.addInitialDateCommands((IModelTimePropertiesProvider) obj, propValue, (Collection<ICommand>)res);
    }
}
