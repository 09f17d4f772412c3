package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.OMModel;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.OMExperiment;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;

import java.util.Collection;
import java.util.Date;

class RelatedCommandsFactoryProcessors$115 extends TypedRelationsProcessor {
    final RelatedCommandsFactoryProcessors outer;

    RelatedCommandsFactoryProcessors$115(RelatedCommandsFactoryProcessors outer, String name) {
        super(name);
        this.outer = outer;
    }
    /**
     * For each experiment of the model, recomputes whichever stop value depends on the time unit,
     * so that final time and final date stay consistent under the new unit.
     */
    public void addStopTimeCommands(OMModel element, Object unitValue, Collection<ICommand> result) {
        ModelTimeUnitEnum modelTimeUnit = (ModelTimeUnitEnum) unitValue;
        for (OMExperiment exp : element.getExperiments()) {
            double initialTime = exp.getModelTimeProperties().getInitialTime();
            Date initialDate = exp.getModelTimeProperties().getInitialDate();
            StopOptionsEnum stopOption = exp.getModelTimeProperties().getStopOption();
            switch (stopOption) {
                case STOP_AT_TIME:
                    double finalTime = exp.getModelTimeProperties().getFinalTime();
                    // Final date is the initial date plus the model-time span scaled by the unit
                    // value. For example, a span of 2 with a unit value of 60000 lands 120000 ms
                    // after the initial date.
                    long finalDateLong = Math.round(initialDate.getTime() +
                            (finalTime - initialTime) * modelTimeUnit.getLongValue());
                    Date finalDate = new Date(finalDateLong);
                    CommandUtils.createCommandWithCheck(result, exp, "Final Date", finalDate);
                    break;
                case STOP_AT_DATE:
                    double finalTimeResult = initialTime +
                            (exp.getModelTimeProperties().getFinalDate().getTime() - (double) initialDate.getTime()) / modelTimeUnit.getLongValue();
                    CommandUtils.createCommandWithCheck(result, exp, "Final Time", finalTimeResult);
                    break;
                case STOP_NEVER:
                    break;
                default:
                    // A stop option other than these three fails the whole update.
                    throw new IllegalArgumentException(String.format("Invalid stopOption: %s", stopOption));
            }

        }

    }
    @Override
    @SuppressWarnings("unchecked")
    public void process(Object element, Object newValue, Collection result) {
        addStopTimeCommands((OMModel) element, newValue, result);
    }
}
