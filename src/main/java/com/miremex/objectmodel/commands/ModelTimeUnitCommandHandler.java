/*
 * On a change of the model's time unit, loops over the model's experiments and queues at most one
 * command for each, scaled by the new unit's getLongValue. Stop-at-time keeps the numeric span and
 * moves the final date. Stop-at-date keeps both dates and recomputes the final time. Never-stop
 * queues nothing.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;

import java.util.Collection;
import java.util.Date;

/**
 * Reacts to a change of the model time unit by recomputing each experiment's stop setting under
 * the new unit.
 */
class ModelTimeUnitCommandHandler extends TypedAdditionalCommand {
    ModelTimeUnitCommandHandler(final String name) {
        super(name, Model.class);
    }

    public void addExperimentStopCommands(final Model model, final Object newTimeUnit, final Collection<ICommand> commands) {
        // The new unit is taken from the change value, not read from the model.
        final ModelTimeUnitEnum modelTimeUnitEnum = (ModelTimeUnitEnum)newTimeUnit;
        // A model with no experiments queues nothing.
        for (final Experiment experiment : model.getExperiments()) {
            final double initialTime = experiment.getModelTimeProperties().getInitialTime();
            final Date initialDate = experiment.getModelTimeProperties().getInitialDate();
            final StopOptionsEnum stopOption = experiment.getModelTimeProperties().getStopOption();
            // A null stop option throws NullPointerException here, before the default branch is
            // reached.
            switch (stopOption) {
                case STOP_AT_TIME: {
                    // Math.round picks the nearest millisecond: a span of 0.0005 in 1000 ms units
                    // adds 0.5 ms, which rounds to 1.
                    final double finalTime = experiment.getModelTimeProperties().getFinalTime();
                    // The stored time span is kept and the final date is moved; for example, a
                    // span of 5 in minute units adds 300,000 ms.
                    CommandUtils.createCommandWithCheck(commands, experiment, "Final Date", new Date(Math.round(initialDate.getTime() + (finalTime - initialTime) * modelTimeUnitEnum.getLongValue())));
                    // continue goes straight to the next experiment; nothing follows the switch in
                    // the loop.
                    continue;
                }
                case STOP_AT_DATE: {
                    // The stored dates are kept and the final time is recomputed; for example, a
                    // two-hour gap in minute units gives initialTime + 120.
                    CommandUtils.createCommandWithCheck(commands, experiment, "Final Time", initialTime + ((double)experiment.getModelTimeProperties().getFinalDate().getTime() - initialDate.getTime()) / modelTimeUnitEnum.getLongValue());
                    continue;
                }
                case STOP_NEVER: {
                    continue;
                }
                default: {
                    // An unknown stop option aborts processing, and commands already queued for
                    // earlier experiments remain in the collection.
                    throw new IllegalArgumentException(String.format("Invalid stopOption: %s", stopOption));
                }
            }
        }
    }

    @Override
    public void process(final Object obj, final Object propValue, final Collection res) {
        // The element must be a Model and the value a ModelTimeUnitEnum, or a cast throws
        // ClassCastException.
        this.addExperimentStopCommands((Model) obj, propValue, (Collection<ICommand>)res);
    }
}
