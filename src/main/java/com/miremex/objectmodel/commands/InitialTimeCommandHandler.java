/*
 * When an experiment's initial time changes, queues one command. Stop-at-time recomputes the final
 * date from the stored initial date and the remaining span, cut to whole seconds. Stop-at-date
 * shifts the final time so the unchanged date gap is counted from the new start. Any other stop
 * option queues nothing.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * Reacts to a change of the initial time and keeps the final date or the final time consistent
 * with it, depending on the stop option.
 */
class InitialTimeCommandHandler extends TypedAdditionalCommand {
    InitialTimeCommandHandler(final String name) {
        super(name, IModelTimePropertiesProvider.class);
    }

    public void addInitialTimeCommands(final IModelTimePropertiesProvider provider, final Object newInitialTime, final Collection<ICommand> commands) {
        // Unboxing needs a non-null Double: a null value throws NullPointerException, and an
        // Integer fails the cast.
        final double initialTime = (Double)newInitialTime;
        final ExperimentModelTimeProperties properties = provider.getModelTimeProperties();
        final AbstractModelElement element = (AbstractModelElement)provider;
        switch (properties.getStopOption()) {
            case STOP_AT_TIME: {
                final Calendar instance = Calendar.getInstance();
                // The run length (stored final time less the new initial time) is scaled by the
                // model time unit's millisecond length.
                instance.setTimeInMillis(Math.round(properties.getInitialDate().getTime() + (properties.getFinalTime() - initialTime) * element.getModel().getModelTimeUnit().getLongValue()));
                // Clearing the milliseconds gives a final date in whole seconds.
                instance.set(Calendar.MILLISECOND, 0);
                // Example: an initial date at 0 ms, final time 3, new initial time 1.5 and a 1000
                // ms unit give 1500 ms, cleared to 1000 ms.
                final Date time = instance.getTime();
                CommandUtils.createCommandWithCheck(commands, element, "Final Date", time);
                break;
            }
            case STOP_AT_DATE: {
                // Example: new initial time 10, with a final date one day after the initial date and
                // a one-hour unit, gives 10 + 24 = 34.
                CommandUtils.createCommandWithCheck(commands, element, "Final Time", initialTime + ((double)properties.getFinalDate().getTime() - properties.getInitialDate().getTime()) / element.getModel().getModelTimeUnit().getLongValue());
                break;
            }
        }
    }

    @Override
    public void process(final Object obj, final Object propValue, final Collection res) {
        // The element must implement IModelTimePropertiesProvider and extend AbstractModelElement,
        // or a cast fails.
        this.addInitialTimeCommands((IModelTimePropertiesProvider) obj, propValue, (Collection<ICommand>)res);
    }
}
