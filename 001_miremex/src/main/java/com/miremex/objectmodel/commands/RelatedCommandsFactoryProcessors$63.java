package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.OMExperimentModelTimeProperties;

import java.util.Collection;
import java.util.Date;

class RelatedCommandsFactoryProcessors$63 extends TypedRelationsProcessor {
    final RelatedCommandsFactoryProcessors outer;

    RelatedCommandsFactoryProcessors$63(RelatedCommandsFactoryProcessors outer, String name) {
        super(name);
        this.outer = outer;
    }
    /**
     * Reacts to a new initial date. With STOP_AT_TIME the span in model time is kept and the final
     * date moves with the initial date. With STOP_AT_DATE the final date is kept and the final
     * time is recomputed. Any other stop option adds nothing.
     */
    public void addFinalTimeFromDateCommands(IModelTimePropertiesProvider element, Object newValue, Collection<ICommand> result) {
        Date newInitialDate = (Date) newValue;
        OMExperimentModelTimeProperties prop = element.getModelTimeProperties();
        OMAbstractModelElement owner = (OMAbstractModelElement) element;
        switch (prop.getStopOption()) {
            case STOP_AT_TIME:
                ModelTimeUnitEnum modelTimeUnit = owner.getModel().getModelTimeUnit();

                double modelCalendarMaxTimeLong = newInitialDate.getTime() +
                        (prop.getFinalTime() - prop.getInitialTime())
                                * modelTimeUnit.getLongValue();
                // Rounded to the nearest millisecond; unlike the initial-time handler,
                // milliseconds are kept.
                Date date = new Date(Math.round(modelCalendarMaxTimeLong));
                CommandUtils.createCommandWithCheck(result, (OMAbstractModelElement) element, "Final Date", date);
                break;
            case STOP_AT_DATE:
                // For example, a final date 3600000 ms after the new initial date, a unit value of
                // 60000 and an initial time of 0 give a final time of 60.
                double newFinalTime = prop.getInitialTime() + (
                        (double) prop.getFinalDate().getTime() -
                                (double) newInitialDate.getTime())
                        / owner.getModel().getModelTimeUnit().getLongValue();

                CommandUtils.createCommandWithCheck(result, owner, "Final Time", newFinalTime);
                break;
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    public void process(Object element, Object newValue, Collection result) {
        addFinalTimeFromDateCommands((IModelTimePropertiesProvider) element, newValue, result);
    }
}
