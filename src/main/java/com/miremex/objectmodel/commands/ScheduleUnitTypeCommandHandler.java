/*
 * When a schedule's unit type changes, queues the commands that keep its value type and unit of
 * value in step: RATE forces double values, their dependent commands and the default rate unit,
 * and NONE clears the unit.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.UnitUtil;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.ValueTypeEnum;
import com.miremex.objectmodel.elements.units.UnitType;

import java.util.Collection;

/**
 * Reacts to a change of a schedule's value unit type.
 */
class ScheduleUnitTypeCommandHandler extends TypedAdditionalCommand {
    ScheduleUnitTypeCommandHandler(final String name) {
        super(name, Schedule.class);
    }

    public void addUnitOfValueCommands(final Schedule schedule, final Object newValue, final Collection<ICommand> commands) {
        // A null unit type throws NullPointerException at the switch below.
        final UnitType unitType = (UnitType)newValue;
        // Types other than RATE and NONE queue no commands.
        switch (unitType) {
            case RATE: {
                // Queued whatever the current value type is.
                CommandUtils.createCommandWithCheck(commands, schedule, "Value type", ValueTypeEnum.double_);
                // After forcing the value type to double, the related commands that follow from
                // that value type change are queued, then the default rate unit is set.
                RelatedCommandsFactory.updateScheduleValueType(schedule, ValueTypeEnum.double_, commands);
                // getDefaultUnit receives RATE, the only type that reaches this branch.
                CommandUtils.createCommandWithCheck(commands, schedule, "Unit Of Value", UnitUtil.getDefaultUnit(unitType));
                break;
            }
            case NONE: {
                // NONE clears the unit of value.
                CommandUtils.createCommandWithCheck(commands, schedule, "Unit Of Value", null);
                break;
            }
        }
    }

    @Override
    public void process(final Object obj, final Object propValue, final Collection res) {
        // The element must be a Schedule and the value a UnitType, or a cast fails.
        this.addUnitOfValueCommands((Schedule)obj, propValue, (Collection<ICommand>)res);
    }
}
