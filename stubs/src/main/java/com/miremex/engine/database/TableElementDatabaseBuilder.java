// Stand-in for the simulation runtime's TableElementDatabaseBuilder: the supertypes and members this plug-in uses.
package com.miremex.engine.database;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

public class TableElementDatabaseBuilder {

	/**
	 * The start of the period that holds the date: its day when the schedule repeats daily, else
	 * its week, starting on Sunday or on Monday.
	 */
	public static LocalDateTime getBeginPoint(Date date, boolean daily, boolean weekStartsOnSunday) {
		LocalDateTime day = toLocalDateTime(date).toLocalDate().atStartOfDay();
		if (daily) {
			return day;
		}
		return day.with(TemporalAdjusters.previousOrSame(weekStartsOnSunday ? DayOfWeek.SUNDAY : DayOfWeek.MONDAY));
	}

	/**
	 * Milliseconds from the begin point to the date, wrapped into the repeat period when it is
	 * positive.
	 */
	public static long convertToRelativeTime(Date date, LocalDateTime beginPoint, long repeatTime) {
		long time = Duration.between(beginPoint, toLocalDateTime(date)).toMillis();
		return repeatTime > 0 ? Math.floorMod(time, repeatTime) : time;
	}

	private static LocalDateTime toLocalDateTime(Date date) {
		return LocalDateTime.ofInstant(date.toInstant(), java.time.ZoneId.systemDefault());
	}
}
