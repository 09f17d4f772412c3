package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * Reacts to a change of the final time and keeps the final date consistent with it, or the
 * reverse, depending on the stop option.
 */
class RelatedCommandsFactoryClosure53 extends TypedAdditionalCommand {
    RelatedCommandsFactoryClosure53(final String name) {
        super(name, IModelTimePropertiesProvider.class);
    }

    public void addFinalDateFromTimeCommands(final IModelTimePropertiesProvider provider, final Object newFinalTime, final Collection<ICommand> commands) {
        final double currentTimeMillis = (Double)newFinalTime;
        final ExperimentModelTimeProperties properties = provider.getModelTimeProperties();
        final AbstractModelElement element = (AbstractModelElement)provider;
        switch (properties.getStopOption()) {
            case STOP_AT_TIME: {
                new Date();
                final Calendar instance = Calendar.getInstance();
                // The offset is computed against the stored final time, not the initial time, and
                // scaled by the model time unit's millisecond length.
                instance.setTimeInMillis(Math.round(properties.getInitialDate().getTime() + (properties.getFinalTime() - currentTimeMillis) * element.getModel().getModelTimeUnit().getLongValue()));
                // Field 14 is Calendar.MILLISECOND; clearing it gives a final date in whole
                // seconds.
                instance.set(14, 0);
                final Date time = instance.getTime();
                CommandUtils.createCommandWithCheck(commands, (AbstractModelElement)provider, "Final Date", time);
                break;
            }
            case STOP_AT_DATE: {
                // Example: new final time 10, with a final date one day after the initial date and
                // a one-hour unit, gives 10 + 24 = 34.
                CommandUtils.createCommandWithCheck(commands, element, "Final Time", currentTimeMillis + ((double)properties.getFinalDate().getTime() - properties.getInitialDate().getTime()) / element.getModel().getModelTimeUnit().getLongValue());
                break;
            }
        }
    }

    @Override
    public void process(final Object __objectToChange, final Object __newVal, final Collection collection) {
        this.addFinalDateFromTimeCommands((IModelTimePropertiesProvider) __objectToChange, __newVal, (Collection<ICommand>)collection);
    }
}
