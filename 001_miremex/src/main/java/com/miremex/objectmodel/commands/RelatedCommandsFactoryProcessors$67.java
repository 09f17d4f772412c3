package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.graphical.schedule.OMSchedule;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.ScheduleUtils;

import java.util.ArrayList;
import java.util.Collection;

class RelatedCommandsFactoryProcessors$67 extends TypedRelationsProcessor {
    final RelatedCommandsFactoryProcessors outer;

    RelatedCommandsFactoryProcessors$67(RelatedCommandsFactoryProcessors outer, String name) {
        super(name);
        this.outer = outer;
    }
    /**
     * When the representation type changes, this fixes an invalid repeat time, resets the snap
     * origin and always clears the interval set.
     */
    public void addScheduleCommands(OMSchedule element, Object value, Collection<ICommand> result) {
        RepresentationTypeEnum newValue = (RepresentationTypeEnum) value;
        switch (newValue) {
            case calendar:
            case timeUnits:
                long timeInit = ScheduleUtils.getValueInUnits(element.getRepeatTime(), newValue, element.getRepeatTimeInterval(), element.getTimeUnitsInterval());
                // Only the calendar and time-unit representations are checked; a non-positive
                // repeat time becomes 1.
                if(timeInit <= 0) {
                    CommandUtils.createCommandWithCheck(result, element, "Repeat time", 1L);
                }
                break;
        }
        long snapToValue = element.getSnapToValue();
        // the week representation keeps its current snap value
        if (newValue == RepresentationTypeEnum.calendar) {
            // The calendar representation snaps to the current wall-clock time; every other
            // non-week type resets to 0.
            snapToValue = System.currentTimeMillis();
            CommandUtils.createCommandWithCheck(result, element, "Snap to", snapToValue);
        } else if (newValue != RepresentationTypeEnum.week) {
            snapToValue = 0L; // init value
            CommandUtils.createCommandWithCheck(result, element, "Snap to", snapToValue);
        }
        // Passes the value chosen above rather than re-reading it from the element.
        RelatedCommandsFactoryProcessors.addSnapToCommands(result, element, newValue, element.isSnapTo(), snapToValue, element.getSnapToTimeUnits());

        CommandUtils.createCommandWithCheck(result, element, "Intervals set", new ArrayList<>());
    }
    @Override
    @SuppressWarnings("unchecked")
    public void process(Object element, Object newValue, Collection result) {
        addScheduleCommands((OMSchedule) element, newValue, result);
    }
}
