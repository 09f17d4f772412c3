package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.ScheduleUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <code>NamedPropertyHandler</code> implementation for the representation type of a schedule.
 * Delegates the creation of a custom command to {@link #addScheduleCommands} method.
 */
class ScheduleCommandHandler extends NamedPropertyHandler {

	ScheduleCommandHandler(String propertyName) {
		super(propertyName);
	}

	/**
	 * Used to process Representation Type changes:
	 * the repeat time is kept positive, the snap to value is reset (except for the week representation type),
	 * the snap to settings are updated and the intervals are cleared.
	 */	
	public void addScheduleCommands(Schedule target, Object newValue, Collection<ICommand> commands) {
		RepresentationTypeEnum newRepresentationType = (RepresentationTypeEnum) newValue;

		// Only calendar and timeUnits check the repeat time; if its value in the new
		// representation is not positive it is set to 1.
		switch (newRepresentationType) {
			case calendar:
			case timeUnits:
				// Repeat time should be ">  0"
				if (ScheduleUtils.getValueInUnits(target.getRepeatTime(), newRepresentationType, target.getRepeatTimeInterval(), target.getTimeUnitsInterval()) <= 0L) {
					CommandUtils.createCommandWithCheck(commands, target, "Repeat time", 1L);
				}
				break;
			default:
				break;
		}

		// Snap To
		long snapTo = target.getSnapToValue();
		// For week representation type the value is kept, calendar uses the current time, others use 0
		if (newRepresentationType != RepresentationTypeEnum.week) {
			// Calendar snaps to the current wall-clock time, so the result depends on when the
			// command is built; other non-week types reset to 0.
			snapTo = newRepresentationType == RepresentationTypeEnum.calendar ? System.currentTimeMillis() : 0L;
			CommandUtils.createCommandWithCheck(commands, target, "Snap to", snapTo);
		}

		// Uses the local snapTo, since the queued Snap to command has not been applied to the
		// target yet. Intervals are then cleared for every type, week included.
		RelatedCommandsFactory.addPreviewStartDateCommand(commands, target, newRepresentationType, target.isSnapTo(),
				snapTo, target.getSnapToTimeUnits());

		// Reset the intervals set
		CommandUtils.createCommandWithCheck(commands, target, "Intervals set", new ArrayList());
	}

	@Override
	public void process(Object target, Object newValue, Collection commands) {
		addScheduleCommands((Schedule) target, newValue, commands);
	}

}
