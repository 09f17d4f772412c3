/*
 * Checks `Schedule` properties and interval views. Values set by property key must land in their
 * own typed fields and fire one event each under that key. Interval lists are grouped into week
 * slices, and writing the slices back must give the same set of intervals. Per-day apply flags are
 * stored as given.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.units.TimeUnits;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScheduleTest {

	@Test
	void snapKindAndSnapValueKeepTheirOwnKeysAndTypes() {
		Schedule schedule = new Schedule("schedule");
		List<String> events = new ArrayList<>();
		schedule.addPropertyChangeListener(e -> events.add(e.getPropertyName()));

		// "Snap to type" holds the enum and "Snap to" holds the long amount. The test expects the
		// two keys to read back separately, with no mixing of values.
		schedule.setPropertyValue("Snap to type", SnapToEnum.REFERENCE_DATE);
		schedule.setPropertyValue("Snap to", 5L);
		// 86,400,000 ms is one day.
		schedule.setPropertyValue("Snap to date", 86_400_000L);
		schedule.setPropertyValue("Snap to time", new UnitValue<>(2L, TimeUnits.HOUR));
		schedule.setPropertyValue("Defines", DefinesEnum.RATE_SCHEDULE);

		assertEquals(SnapToEnum.REFERENCE_DATE, schedule.getSnapTo());
		assertEquals(5L, schedule.getSnapToValue());
		assertEquals(Long.valueOf(5L), schedule.getPropertyValue("Snap to"));
		assertEquals(SnapToEnum.REFERENCE_DATE, schedule.getPropertyValue("Snap to type"));
		assertEquals(86_400_000L, schedule.getSnapToDate());
		assertEquals(2L, schedule.getSnapToTime().getValue());
		assertEquals(DefinesEnum.RATE_SCHEDULE, schedule.getDefines());
		// Events must arrive in the order the values were set, one per key, with no extra events.
		assertEquals(List.of("Snap to type", "Snap to", "Snap to date", "Snap to time", "Defines"), events);
		assertTrue(ScheduleUtils.isSnapToDate(schedule.getSnapTo()));
	}

	@Test
	void weekIntervalsAreAViewOfTheIntervals() {
		Schedule schedule = new Schedule("schedule");
		// Interval bounds are millisecond offsets from the start of the week, built from these
		// day, hour and minute constants.
		long day = ScheduleUtils.DAY_MSEC;
		long hour = ScheduleUtils.HOUR_MSEC;
		// Monday and Wednesday 8:00-17:00 on, Tuesday 9:00-12:30 on
		List<Interval> intervals = List.of(
				new Interval(8 * hour, 17 * hour, true),
				new Interval(2 * day + 8 * hour, 2 * day + 17 * hour, true),
				new Interval(day + 9 * hour, day + 12 * hour + 30 * ScheduleUtils.MINUTE_MSEC, true));
		// The three intervals use only two distinct daily time ranges (8:00–17:00 twice,
		// 9:00–12:30 once), and two week slices are expected.
		schedule.setIntervals(new ArrayList<>(intervals));

		List<WeekSlice> slices = schedule.getWeekSlices();
		assertEquals(2, slices.size());

		// Setting the slices back must restore the three intervals. Only size and membership are
		// checked, so their order may change.
		schedule.setPropertyValue("Week intervals set", slices);
		assertEquals(intervals.size(), schedule.getIntervals().size());
		assertTrue(schedule.getIntervals().containsAll(intervals));
		assertEquals(slices, schedule.getPropertyValue("Week intervals set"));
	}

	@Test
	void applyToDaysIsStoredPerDay() {
		Schedule schedule = new Schedule("schedule");
		boolean[] week = ScheduleUtils.getDefaultWeek();
		// Turning off "Apply to all days" and then setting the per-day array must keep both values
		// readable as set.
		schedule.setPropertyValue("Apply to all days", false);
		schedule.setPropertyValue("Apply to days", week);
		assertEquals(Boolean.FALSE, schedule.getPropertyValue("Apply to all days"));
		assertArrayEquals(week, schedule.getApplyToDays());
	}
}
