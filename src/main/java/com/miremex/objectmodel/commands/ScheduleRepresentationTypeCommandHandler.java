/*
 * When a schedule's representation type changes, appends commands in this order: a repeat-time fix
 * for calendar and time-unit types, a new snap value unless the type is week, a preview start date
 * from RelatedCommandsFactory, and an empty interval list. process is the raw entry that casts and
 * delegates.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.ScheduleUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Reacts to a change of a schedule's representation type.
 */
class ScheduleRepresentationTypeCommandHandler extends TypedAdditionalCommand {
    ScheduleRepresentationTypeCommandHandler(final String name) {
        super(name, Schedule.class);
    }

    public void addRepresentationTypeCommands(final Schedule schedule, final Object newValue, final Collection<ICommand> commands) {
        final RepresentationTypeEnum representationTypeEnum = (RepresentationTypeEnum)newValue;
        // A null type throws NullPointerException here; types other than calendar and time units
        // skip the repeat-time check.
        switch (representationTypeEnum) {
            case calendar:
            case timeUnits: {
                // For calendar and time-unit types, a repeat time that works out to zero or less
                // is replaced by 1.
                if (ScheduleUtils.getValueInUnits(schedule.getRepeatTime(), representationTypeEnum, schedule.getRepeatTimeInterval(), schedule.getTimeUnitsInterval()) <= 0L) {
                    CommandUtils.createCommandWithCheck(commands, schedule, "Repeat time", 1L);
                    break;
                }
                break;
            }
        }
        // Starting from the current value means week, which queues no snap command, hands its
        // existing snap value to the preview command.
        long value = schedule.getSnapToValue();
        // Week keeps its current snap value. Calendar snaps to the current wall-clock time, and
        // other types snap to 0.
        if (representationTypeEnum != RepresentationTypeEnum.week) {
            if (representationTypeEnum == RepresentationTypeEnum.calendar) {
                // Wall-clock epoch milliseconds, so repeating the same change gives a different
                // snap value.
                value = System.currentTimeMillis();
            }
            else {
                value = 0L;
            }
            CommandUtils.createCommandWithCheck(commands, schedule, "Snap to", value);
        }
        // This uses the same snap value that was queued above, so the preview start date matches
        // it.
        RelatedCommandsFactory.addPreviewStartDateCommand(commands, schedule, representationTypeEnum, schedule.isSnapTo(), value, schedule.getSnapToTimeUnits());
        // The interval list is always cleared, because the old intervals follow the previous
        // representation.
        CommandUtils.createCommandWithCheck(commands, schedule, "Intervals set", new ArrayList());
    }

    @Override
    public void process(final Object obj, final Object propValue, final Collection res) {
        // The element must be a Schedule and the value a RepresentationTypeEnum, or a cast fails.
        this.addRepresentationTypeCommands((Schedule)obj, propValue, (Collection<ICommand>)res);
    }
}
