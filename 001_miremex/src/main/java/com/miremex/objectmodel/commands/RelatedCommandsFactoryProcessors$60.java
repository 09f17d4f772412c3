package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.OMExperimentModelTimeProperties;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

class RelatedCommandsFactoryProcessors$60 extends TypedRelationsProcessor {
    final RelatedCommandsFactoryProcessors outer;

    RelatedCommandsFactoryProcessors$60(RelatedCommandsFactoryProcessors outer, String name) {
        super(name);
        this.outer = outer;
    }
    /**
     * Reacts to a new initial time. With STOP_AT_TIME the final time is kept and the final date
     * moves. With STOP_AT_DATE the final date is kept and the final time shifts. Any other stop
     * option adds no command.
     */
    public void addFinalDateFromTimeCommands(IModelTimePropertiesProvider element, Object newValue, Collection<ICommand> result) {
        double newInitialTime = (Double) newValue;
        OMExperimentModelTimeProperties prop = element.getModelTimeProperties();
        OMAbstractModelElement owner = (OMAbstractModelElement) element;
        switch (prop.getStopOption()) {
            case STOP_AT_TIME:
                long finalCalTimeLong;
                Date t = new Date();
                // The calendar uses the default time zone and locale; only its millisecond field
                // is changed.
                Calendar c = Calendar.getInstance();
                ModelTimeUnitEnum modelTimeUnit = owner.getModel().getModelTimeUnit();
                double epochTime1 = prop.getInitialDate().getTime() +
                        (prop.getFinalTime() - newInitialTime) * modelTimeUnit.getLongValue();
                // The double sum is rounded to whole milliseconds before the calendar trims it to
                // whole seconds.
                finalCalTimeLong = Math.round(epochTime1);
                c.setTimeInMillis(finalCalTimeLong);
                // drop the milliseconds
                c.set(Calendar.MILLISECOND, 0);
                t = c.getTime();
                CommandUtils.createCommandWithCheck(result, (OMAbstractModelElement) element, "Final Date", t);
                break;
            case STOP_AT_DATE:
                // Final time is the new initial time plus the date span in model units. For
                // example, dates 7200000 ms apart with a unit value of 3600000 and a new initial
                // time of 5 give 7.
                double modelCalendarMaxTime = newInitialTime + (
                        (double) prop.getFinalDate().getTime() -
                                (double) prop.getInitialDate().getTime())
                        / owner.getModel().getModelTimeUnit().getLongValue();

                CommandUtils.createCommandWithCheck(result, owner, "Final Time", modelCalendarMaxTime);

                break;
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    public void process(Object element, Object newValue, Collection result) {
        addFinalDateFromTimeCommands((IModelTimePropertiesProvider) element, newValue, result);
    }
}
