/*
 * Shows a schedule's repeat time in the units its representation settings select and stores edits
 * back in milliseconds; other properties go to the base class.
 */
package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.ScheduleUtils;

public class SchedulePropertySource extends AbstractModelElementPropertySource<Schedule> {

	public SchedulePropertySource(Schedule element) {
		super(element);
	}

	@Override
	protected Object getCustomPropertyValue(String property) {
		if ("Repeat time".equals(property)) {
			return ScheduleUtils.getValueInUnits(element.getRepeatTime(), element.getRepresentationType(),
					element.getRepeatTimeInterval(), element.getTimeUnitsInterval());
		} else {
			return super.getCustomPropertyValue(property);
		}
	}

	@Override
	protected boolean setCustomPropertyValue(String property, Object newValue) {
		boolean success = false;
		if ("Repeat time".equals(property)) {
			// The same three schedule settings used for display drive the reverse conversion, so
			// changing them between a read and a write alters how the entered number is
			// interpreted.
			long val = ScheduleUtils.getValueInMilliseconds((Long) newValue,
					element.getRepresentationType(),
					element.getRepeatTimeInterval(),
					element.getTimeUnitsInterval());
			element.setRepeatTime(val);
			success = true;
		}
		if (!success) {
			success = super.setCustomPropertyValue(property, newValue);
		}
		return success;
	}
}
