// Stand-in for the simulation runtime's Utilities: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class Utilities {

	/**
	 * The canonical path of the file, or its absolute path when the file system can't resolve it.
	 */
	public static String getCanonicalPath(File file) {
		try {
			return file.getCanonicalPath();
		} catch (IOException e) {
			return file.getAbsolutePath();
		}
	}

	/**
	 * The date with its time of day set to midnight.
	 */
	public static Date dropTime(Date date) {
		return getDateWithTime(date, 0, 0, 0);
	}

	/**
	 * Adds the amount to the Calendar field of the date, e.g. addToDate(d, AgentConstants.MONTH, 1).
	 */
	public static Date addToDate(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return c.getTime();
	}

	/**
	 * The first moment with the given time of day that is not before the date: the same day if the
	 * time has not passed yet, otherwise the next day.
	 */
	public static Date getDateWithTimeNextTo(Date date, int hour, int minute, int second) {
		Date result = getDateWithTime(date, hour, minute, second);
		return result.before(date) ? addToDate(result, Calendar.DAY_OF_MONTH, 1) : result;
	}

	private static Date getDateWithTime(Date date, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
