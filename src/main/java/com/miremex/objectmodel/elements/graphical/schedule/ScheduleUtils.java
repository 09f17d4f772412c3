/*
 * Converts schedules between millisecond intervals and the strings and week grid shown in the
 * schedule view. It also formats and parses exception dates and computes value ranges for
 * plotting. Interval times count from the schedule origin, and day 0 is treated as Monday.
 * intervalsToWeekSlices merges intervals that share times of day and a value into one WeekSlice,
 * and weekSlicesToIntervals expands each slice back into one interval per day. Parsing and
 * formatting go through the shared static formatters and weekday maps, which are built from the
 * default locale when the class loads, so display strings and parsed strings use the same locale.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.ui.ObjectModelMessages;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.MathTools;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class that provides helper methods for the schedules and schedule view.
 */
public class ScheduleUtils
{
	/**
	 * Short formatters in the default locale, created once at class load; every time string this
	 * class writes or parses goes through them.
	 */
	public static final DateFormat HM_FORMATTER = DateFormat.getTimeInstance(DateFormat.SHORT, getSystemLocale());
	public static final DateFormat MDYHM_FORMATTER = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, getSystemLocale());
	public static final DateFormat MDY_FORMATTER = DateFormat.getDateInstance(DateFormat.SHORT, getSystemLocale());
	/**
	 * Millisecond lengths of fixed units; for example, WEEK_MSEC is 7 * 86,400,000 = 604,800,000.
	 */
	public static final long SECOND_MSEC = 1000;
	public static final long MINUTE_MSEC = SECOND_MSEC * 60;
	public static final long HOUR_MSEC = MINUTE_MSEC * 60;
	public static final long DAY_MSEC = HOUR_MSEC * 24;
	public static final long WEEK_MSEC = DAY_MSEC * 7;
	
	private final static HashMap<String, Integer> dayWeek2DayNumber = new HashMap<String, Integer>();				// only Mon-Sun -> 1-7
	private final static HashMap<Integer, String> dayNumber2DayWeek = new HashMap<Integer, String>();				// only Mon-Sun -> 1-7
	
	/**
	 * Runs after the two map fields above are initialized, because static initializers run in
	 * textual order.
	 */
	static
	{
		initializeWeekdayMaps();
	}
	
	/**
	 * Maps a short weekday name in the default locale to 1 (Monday) through 7 (Sunday); an unknown
	 * name makes the Integer unboxing throw NullPointerException.
	 */
	public static int getDayNumber(String weekDay)
	{
		return dayWeek2DayNumber.get(weekDay);
	}
	
	/**
	 * Inverse of getDayNumber(String): 1 gives Monday's short name and 7 gives Sunday's; any other
	 * number gives null.
	 */
	public static String getDayWeek(Integer dayNumber)
	{
		return dayNumber2DayWeek.get(dayNumber);
	}
	
	private static long getWeeksInMilliseconds(long weeks)
	{
		return weeks * WEEK_MSEC;
	}
	
	private static long getDaysInMilliseconds(long days)
	{
		return days * DAY_MSEC;
	}
	
	private static long getHoursInMilliseconds(long hours)
	{
		return hours * HOUR_MSEC;
	}
	
	private static long getMinutesInMilliseconds(long minutes)
	{
		return minutes * MINUTE_MSEC;
	}

	/**
	 * Parses a text default by the declared type; a malformed number throws NumberFormatException,
	 * and any other enum value gives null.
	 */
	public static Object getIntervalValue(ValueTypeEnum valueType, String defaultValue)
	{
		Object ret = null;
		
		switch (valueType)
		{
		case onOff:
			ret = Boolean.parseBoolean(defaultValue);
			break;
		case integer:
			ret = Integer.parseInt(defaultValue);
			break;
		case double_:
			ret = Double.parseDouble(defaultValue);
			break;
		}
		
		return ret;
	}
	
	/**
	 * Infers the type from the text: an int if it parses as one, otherwise a Double if it parses
	 * as a double, otherwise a Boolean. For example, "2" gives 2, "2.5" gives 2.5, and "on" gives
	 * false.
	 */
	private static Object getIntervalValue(String defaultValue)
	{
		Object ret = null;
		
		try
		{
			Double.valueOf(Double.parseDouble(defaultValue));
			try
			{
				ret = Integer.parseInt(defaultValue);
			} catch (NumberFormatException nfe)
			{
				ret = Double.parseDouble(defaultValue);
			}
		} catch (NumberFormatException nfe)
		{
			ret = Boolean.parseBoolean(defaultValue);
		}
		
		return ret;
	}
	
	public static List<WeekSlice> intervalsToWeekSlices(Schedule schedule)
	{
		List<WeekSlice> ret = new ArrayList<WeekSlice>();
		
		// Groups intervals whose start time of day, end time of day and value match, whatever day
		// they fall on.
		List<List<Interval>> groups = groupIntervalsByMapKey(schedule.getIntervals());
		
		for (List<Interval> group : groups)
		{
			// One column per interval in the group; each column is that interval's day, shifted
			// when the week starts on Sunday.
			int[] dayColumnNumbers = getDayColumnNumbers(getFirstDayOfWeek(schedule), group);
			
			int minData = MathTools.max(dayColumnNumbers);
			
			// Every member of a group has the same times and value, so the first member stands for
			// the whole slice.
			int[] start = getTimeWithinADay(group.get(0).getStart());
			int[] end = getTimeWithinADay(group.get(0).getEnd());
			
			Object value = group.get(0).getValue();
			
			// A group is kept only when it has columns and MathTools.max of them is under 7. For
			// example, Monday and Tuesday 9:00 to 17:00 with value 1 become one slice with columns
			// [0, 1] when Monday is first, or [1, 2] when Sunday is first.
			if (dayColumnNumbers.length > 0 && minData < 7)
			{
				ret.add(new WeekSlice(dayColumnNumbers, getTimeString(start), getTimeString(end), String.valueOf(value)));
			}
		}
		
		return ret;
	}
	
	public static List<Interval> getReorderedIntervals(Schedule schedule)
	{
		List<List<Interval>> groups = groupIntervalsByMapKey(schedule.getIntervals());
		
		List<Interval> ret = new ArrayList<Interval>();
		for (List<Interval> group : groups)
		{
			// Members of a group become adjacent; groups keep the order in which their first
			// interval appeared.
			ret.addAll(group);
		}
		
		return ret;
	}
	
	public static List<Interval> weekSlicesToIntervals(Schedule schedule, List<WeekSlice> weekSlices)
	{
		List<Interval> ret = new ArrayList<Interval>();
		
		for (WeekSlice weekSlice: weekSlices)
		{
			// Day indexes are sorted and Monday-based, so the intervals of each slice come out in
			// day order.
			int[] days = getDaysByColumnNumbers(schedule, weekSlice.getDayColumns());
			
			for (int weekDay = 0; weekDay < days.length; weekDay++)
			{
				long start = getTimeInMilliseconds(days[weekDay], weekSlice.getStartString(), false);
				// Passing true turns an end of 00:00 into 24:00, so the interval ends at the next
				// midnight instead of at its own start of day.
				long end = getTimeInMilliseconds(days[weekDay], weekSlice.getEndString(), true);
				
				// The value is re-inferred from the slice's text for each day, so its type follows
				// the text and not the schedule's value type.
				Object value = getIntervalValue(weekSlice.getValueString());
				
				ret.add(new Interval(start, end, value));
			}
		}
		
		return ret;
	}
	
	private static int[] getDaysByColumnNumbers(Schedule schedule, int[] dayColumns)
	{
		int[] days = new int[dayColumns.length];
		
		FirstDayOfWeekEnum firstDayOfWeek = getFirstDayOfWeek(schedule);
		
		for (int i = 0; i < dayColumns.length; i++)
		{
			// A Sunday-first grid puts Sunday in column 0, so column 0 maps to day 6 and every
			// other column shifts down by one. A Monday-first grid uses the column as the day
			// index.
			if (firstDayOfWeek == FirstDayOfWeekEnum.sunday)
			{
				if (dayColumns[i] == 0)
				{
					days[i] = 6;
				} else
				{
					days[i] = dayColumns[i] - 1;
				}
			} else
			{
				days[i] = dayColumns[i];
			}
		}
		
		Arrays.sort(days);
		
		return days;
	}
	
	/**
	 * Returns new Interval objects and leaves the input list unchanged. On/off makes positive
	 * numbers true. Integer maps true/false to 1/0 and rounds doubles, so 2.5 becomes 3. Double
	 * maps booleans to 1.0/0.0 and widens ints. A value already of the target type passes through
	 * as it is.
	 */
	public static List<Interval> updateIntervalsValue(List<Interval> intervals, ValueTypeEnum valueType)
	{
		List<Interval> ret = new ArrayList<Interval>();
		
		for (Interval interval : intervals)
		{
			Object st = interval.getValue();
			
			switch (valueType)
			{
			case onOff:
				if (st instanceof Double)
					st = (Double)st > 0;
				else if (st instanceof Integer)
					st = (Integer)st > 0;
				break;
			case integer:
				if (st instanceof Boolean)
					st = st instanceof Boolean && ((Boolean)st).booleanValue() ? 1 : 0;
				else if (st instanceof Double)
					st = (int) Math.round((Double)st);
				break;
			case double_:
				if (st instanceof Boolean)
					st = st instanceof Boolean && ((Boolean)st).booleanValue() ? 1.0 : 0.0;
				else if (st instanceof Integer)
					st = (Integer)st * 1.0;
				break;
			}
			
			ret.add(new Interval(interval.getStart(), interval.getEnd(), st));
		}
		
		return ret;
	}
	
	/**
	 * The value of a text default converted to the value type, as updateIntervalsValue converts
	 * interval values, and written back as text.
	 */
	public static String convertIntervalValue(String value, ValueTypeEnum valueType)
	{
		// Wraps the inferred value in a throwaway interval so the same conversion rules apply. For
		// example, "2.7" with the integer type becomes 3, and "true" with double_ becomes "1.0".
		Object converted = updateIntervalsValue(Collections.singletonList(new Interval(0L, 0L, getIntervalValue(value))), valueType).get(0).getValue();
		return String.valueOf(converted);
	}

	/**
	 * Week slices with their values converted to the value type, as updateIntervalsValue does.
	 */
	public static List<WeekSlice> updateWeekSlicesValue(List<WeekSlice> weekSlices, ValueTypeEnum valueType)
	{
		List<WeekSlice> ret = new ArrayList<WeekSlice>();
		for (WeekSlice slice : weekSlices)
		{
			ret.add(new WeekSlice(slice.getDayColumns(), slice.getStartString(), slice.getEndString(),
					convertIntervalValue(slice.getValueString(), valueType)));
		}
		return ret;
	}

	/**
	 * True when the schedule snaps to a calendar date rather than to a model time.
	 */
	public static boolean isSnapToDate(SnapToEnum snapTo)
	{
		return snapTo == SnapToEnum.START_DATE || snapTo == SnapToEnum.REFERENCE_DATE;
	}

	/**
	 * Interval starts and ends are calendar dates exactly when the schedule snaps to a date.
	 */
	public static boolean isDateTimeFormat(DefinesEnum defines, SnapToEnum snapTo)
	{
		return isSnapToDate(snapTo);
	}

	/**
	 * The working week, Monday to Friday, indexed from Monday (0) to Sunday (6).
	 */
	public static boolean[] getDefaultWeek()
	{
		return new boolean[] { true, true, true, true, true, false, false };
	}

	/**
	 * Start of the schedule preview: the snap date for a date snap; otherwise the model start,
	 * moved by the starting shift when addStartingShift is set.
	 */
	public static long getPreviewStartDate(Schedule schedule, boolean addStartingShift, SnapToEnum snapTo, long snapToDate,
			IUnitValue<Long, TimeUnits> startingShift)
	{
		if (isSnapToDate(snapTo))
		{
			return snapToDate;
		}
		// The shift is converted from its own unit to milliseconds and rounded; with no shift, or
		// when the flag is off, the preview starts at model time 0.
		if (addStartingShift && startingShift != null && startingShift.getValue() != null)
		{
			return Math.round(startingShift.getUnit().convertTo(startingShift.getValue(), TimeUnits.MILLISECOND));
		}
		return 0L;
	}

	/**
	 * Applies the same type conversions as updateIntervalsValue to exceptions, keeping each
	 * exception's annual flag and its dates.
	 */
	public static List<Exception> updateExceptionsValue(List<Exception> exceptions, ValueTypeEnum valueType)
	{
		List<Exception> ret = new ArrayList<Exception>();
		
		for (Exception exception : exceptions)
		{
			Object st = exception.getValue();
			
			switch (valueType)
			{
			case onOff:
				if (st instanceof Double)
					st = (Double)st > 0;
				else if (st instanceof Integer)
					st = (Integer)st > 0;
				break;
			case integer:
				if (st instanceof Boolean)
					st = st instanceof Boolean && ((Boolean)st).booleanValue() ? 1 : 0;
				else if (st instanceof Double)
					st = (int) Math.round((Double)st);
				break;
			case double_:
				if (st instanceof Boolean)
					st = st instanceof Boolean && ((Boolean)st).booleanValue() ? 1.0 : 0.0;
				else if (st instanceof Integer)
					st = (Integer)st * 1.0;
				break;
			}
			
			ret.add(new Exception(exception.isAnnually(), exception.getStart(), exception.getEnd(), st));
		}
		
		return ret;
	}
	
	public static String getTimeString(int[] date)
	{
		// The Calendar starts at the epoch in the default time zone, so only the hour and minute
		// set here reach the formatted text.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(0);
		c.set(Calendar.HOUR_OF_DAY, date[0]);
		c.set(Calendar.MINUTE, date[1]);
		
		return HM_FORMATTER.format(c.getTime());
	}
	
	private static String getDayTimeString(int dayNumber, int[] time)
	{		
		// The formatted time is joined into the format pattern, and only the day number fills %d.
		return String.format(ObjectModelMessages.dayPrefix + "%d " + getTimeString(time), dayNumber);			
	}
	
	private static String getWeekDayTimeString(int dayNumber, int[] time)
	{
		String dayTitle = getDayWeek(dayNumber);
		return String.format("%s " + getTimeString(time), dayTitle);
	}
	
	private static String getWeekDayTimeString(int weekNumber, int dayNumber, int[] time)
	{
		String dayTitle = getDayWeek(dayNumber);
		return String.format(ObjectModelMessages.weekPrefix + "%d %s " + getTimeString(time), weekNumber, dayTitle);
	}
	
	public static String getTimeString(long t, RepeatTimeIntervalEnum repeatTimeInterval, long repeatTime)
	{
		// A repeat of 1 day or 1 week leaves out the day or week number, because there is only
		// one.
		boolean isTrivial = repeatTime == 1;
		int[] timeWithinADay = getTimeWithinADay(t);
		
		switch (repeatTimeInterval)
		{
		case days:
			int day = getDayNumber(t);
			return isTrivial ? getTimeString(timeWithinADay) : getDayTimeString(day, timeWithinADay);
			
		case weeks:
			int dayNumber = getDayNumber(t);
			int week = getWeek(t);
			// Turns the absolute day number into a day of the week. For example, t = 9 days 8
			// hours gives day 10 in week 2, and 10 - 7 = 3, which is Wednesday. With a repeat
			// above 1 the week prefix and the number 2 are added.
			return isTrivial ? getWeekDayTimeString(dayNumber - (week - 1) * 7, timeWithinADay) : getWeekDayTimeString(week, dayNumber - (week - 1) * 7, timeWithinADay);
			
		default:
			return null;
		}
	}
	
	/**
	 * Builds the same strings as the millisecond overload from values already split into parts;
	 * weekDay is 1 for Monday through 7 for Sunday.
	 */
	public static String getTimeString(int repeatTime, int weekDay, int hour, int minute, RepeatTimeIntervalEnum repeatTimeInterval, boolean isTrivial)
	{
		int[] time = new int[2];
		time[0] = hour;
		time[1] = minute;
		
		switch (repeatTimeInterval)
		{
		case days:
			return isTrivial ? getTimeString(time) : getDayTimeString(weekDay, time);

		case weeks:
			return isTrivial ? getWeekDayTimeString(weekDay, time) : getWeekDayTimeString(repeatTime, weekDay, time);

		default:
			return null;
		}
	}
	
	private static int[] getTimeWithinADay(long t)
	{
		int[] date = new int[2];
		// Drops whole days; for example, 1 day 9 h 30 min gives [9, 30]. Seconds are truncated.
		long restT = t % DAY_MSEC;
		int hour = (int) (restT / HOUR_MSEC);
		int minute = (int) (restT % HOUR_MSEC) / 60 / 1000;
		
		date[0] = hour;
		date[1] = minute;
		
		return date;
	}
	
	static int getDayNumber(long t)
	{
		// One-based day of the model time: t = 0 gives 1, and 2.5 days gives 3.
		return (int) (t / DAY_MSEC) + 1;
	}
	
	static int getWeek(long t)
	{
		// One-based week: 8 days gives 2.
		return (int) (t / WEEK_MSEC) + 1;
	}
	
	private static int[] getDayColumnNumbers(FirstDayOfWeekEnum firstDayOfWeek, List<Interval> ds)
	{
		int[] dayColumnNumbers = new int[ds.size()];
		
		for (int i = 0; i < dayColumnNumbers.length; i++)
		{
			int data = getDayColumnNumber(ds.get(i));
			
			if (firstDayOfWeek == FirstDayOfWeekEnum.sunday)
			{
				// Rotates Monday-based indexes into a Sunday-first grid: Sunday (6) goes to column
				// 0 and the rest move right by one.
				data = data == 6 ? 0 : data + 1;
			}
			
			dayColumnNumbers[i] = data;
		}

		return dayColumnNumbers;
	}
	
	private static int getDayColumnNumber(Interval interval)
	{
		return getDayNumber(interval.getStart()) - 1;
	}
	
	private static List<List<Interval>> groupIntervalsByMapKey(List<Interval> dataS)
	{
		// LinkedHashMap keeps groups in the order their first interval was seen.
		Map<String, List<Interval>> groups = new LinkedHashMap<String, List<Interval>>();
		List<List<Interval>> ret = new ArrayList<List<Interval>>();
		
		for (Interval interval : dataS)
		{
			String mapKey = getMapKey(interval);
			List<Interval> group = groups.get(mapKey);
			
			if (group == null)
			{
				group = new ArrayList<Interval>();
				groups.put(mapKey, group);
			}
			group.add(interval);
		}
		
		// mapping: key -> interval list
		
		for (String key : groups.keySet())
		{
			ret.add(groups.get(key));
		}
		
		return ret;
	}
	
	private static String getMapKey(Interval interval)
	{
		int[] start = getTimeWithinADay(interval.getStart());
		int[] end = getTimeWithinADay(interval.getEnd());
		
		// The day is left out of the key, and times have minute resolution, so the same slot on
		// different days gives the same key.
		return getTimeString(start) + getTimeString(end) + interval.getValue();
	}
	
	
	public static int getFullTimeInMinutes(long time)
	{
		// Truncates to whole minutes; 90,500 ms gives 1.
		return (int) (time / 1000 / 60);
	}
	
	/**
	 * dayNumber is a zero-based day index. For example, day 2 at "13:30" gives 172,800,000 +
	 * 46,800,000 + 1,800,000 = 221,400,000. A parse failure is logged and gives 0.
	 */
	public static long getTimeInMilliseconds(int dayNumber, String time, boolean endTime)
	{
		long ret = 0;
		
		try
		{
			Date date = ScheduleUtils.HM_FORMATTER.parse(time);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			
			if (endTime && hour == 0 && minute == 0)
			{
				hour = 24;
			}
			
			ret += getDaysInMilliseconds(dayNumber) + getHoursInMilliseconds(hour) + getMinutesInMilliseconds(minute);
		} catch (ParseException e)
		{
			ErrorHandlingUtils.log(e);
		}
		
		return ret;
	}
	
	/**
	 * week and weekDay are one-based, and 0 adds no offset, the same as 1. For example, week 2,
	 * day 3 at 8:00 gives 604,800,000 + 172,800,000 + 28,800,000 = 806,400,000.
	 */
	public static long getTimeInMilliseconds(int week, int weekDay, int hour, int minute)
	{
		long ret = 0;

		if (week != 0)
		{
			ret += getWeeksInMilliseconds(week - 1);
		}
		if (weekDay != 0)
		{
			ret += getDaysInMilliseconds(weekDay - 1);
		}
		ret += getHoursInMilliseconds(hour) + getMinutesInMilliseconds(minute);

		return ret;
	}
	
	/**
	 * Parses the strings built by the getTimeString overloads back into [week, day, hour, minute].
	 * A part that is missing or fails to parse stays 0.
	 */
	public static int[] getWDHMValues(String str, RepeatTimeIntervalEnum intervalType, boolean endTime, long repeatTime)
	{
		boolean isTrivial = repeatTime == 1;
		
		int[] ret = new int[4];		// week, day, h, m
		int index1 = 0;
		int index2 = 1;
		int index3 = 2;
		int index4 = 3;
		
		// Splitting is used only to measure the leading tokens; the time is taken from the rest of
		// the string, so a time that contains a space still parses whole.
		String [] data = str.split("\\s");
		
		switch (intervalType)
		{
		case days:
			if (isTrivial)
			{
				try
				{
					Date date = ScheduleUtils.HM_FORMATTER.parse(str);
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					
					ret[index3] = c.get(Calendar.HOUR_OF_DAY);
					ret[index4] = c.get(Calendar.MINUTE);
					
					// In the one-day case, midnight as an end time becomes hour 24, matching
					// getTimeInMilliseconds.
					if (endTime && ret[index2] == 0 && ret[index3] == 0 && ret[index4] == 0)
					{
						ret[index3] = 24;
					}
				} catch (ParseException e)
				{
					ErrorHandlingUtils.log(e);
				}
			} else
			{
				// The first token is the day prefix followed by the number; the substring skips
				// that token and one separator.
				ret[index2] = getNumber(data[0]);
				str = str.substring(data[0].length() + 1);
				
				try
				{
					Date date = ScheduleUtils.HM_FORMATTER.parse(str);
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					
					ret[index3] = c.get(Calendar.HOUR_OF_DAY);
					ret[index4] = c.get(Calendar.MINUTE);
				} catch (ParseException e)
				{
					ErrorHandlingUtils.log(e);
				}
			}
			break;
		case weeks:
			if (isTrivial)
			{
				// The first token is a short weekday name, turned into 1 through 7 by the weekday
				// map.
				ret[index2] = getDayNumber(data[0]);
				str = str.substring(data[0].length() + 1);
				
				try
				{
					Date date = ScheduleUtils.HM_FORMATTER.parse(str);
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					
					ret[index3] = c.get(Calendar.HOUR_OF_DAY);
					ret[index4] = c.get(Calendar.MINUTE);
				} catch (ParseException e)
				{
					ErrorHandlingUtils.log(e);
				}
			} else
			{
				ret[index1] = getNumber(data[0]);
				ret[index2] = getDayNumber(data[1]);
				// Skips the week token, the weekday token and the two separators.
				str = str.substring(data[0].length() + data[1].length() + 2);
				
				try
				{
					Date date = ScheduleUtils.HM_FORMATTER.parse(str);
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					
					ret[index3] = c.get(Calendar.HOUR_OF_DAY);
					ret[index4] = c.get(Calendar.MINUTE);
				} catch (ParseException e)
				{
					ErrorHandlingUtils.log(e);
				}
			}
			break;
			
		default:
			break;
		}
		
		return ret;
	}
	
	/**
	 * DateFormatSymbols has an empty name at index 0 and Sunday through Saturday at indexes 1 to
	 * 7. Starting at the locale's first day and wrapping round gives, for a Monday start (2), Mon
	 * through Sat and then Sun; the empty name is skipped.
	 */
	public static String[] getShortWeekdays()
	{
		List<String> list = new ArrayList<String>();
		
		String[] shortWeekDays = new DateFormatSymbols().getShortWeekdays();
		int firstDayIndex = getFirstDayOfweek();

		for (int i = firstDayIndex; i < shortWeekDays.length; i++)
		{
			if (!"".equals(shortWeekDays[i]))
			{
				list.add(shortWeekDays[i]);
			}
		}

		for (int i = 0; i < firstDayIndex; i++)
		{
			if (!"".equals(shortWeekDays[i]))
			{
				list.add(shortWeekDays[i]);
			}
		}

		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Skips leading non-digits and parses the rest: "Day12" gives 12. If no digits are found, or
	 * text follows the digits, the parse fails and 1 is returned.
	 */
	public static int getNumber(String st)
	{
		int number = 0;
		for (number = 0; number < st.length(); number++)
		{
			if (Character.isDigit(st.charAt(number)))
			{
				break;
			}
		}

		String st2 = st.substring(number);
		try
		{
			return Integer.parseInt(st2);
		} catch (NumberFormatException nfe)
		{
			return 1;
		}
	}
	
	/**
	 * Integer division truncates toward zero.
	 */
	public static long getValueInUnits(long milliseconds, TimeUnitsIntervalEnum timeUnits)
	{
		return milliseconds / timeUnits.getMilliseconds();
	}
	
	public static long getValueInMilliseconds(long value, TimeUnitsIntervalEnum timeUnits)
	{
		return value * timeUnits.getMilliseconds();
	}
	
	public static String getExceptionTimeString(long time)
	{
		// The exception methods below format and parse with the default locale's short date or
		// date-time formatters, using the default time zone.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);

		return MDYHM_FORMATTER.format(c.getTime());
	}

	public static String getExceptionShortTimeString(long time)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);

		return MDY_FORMATTER.format(c.getTime());
	}
	
	public static String getExceptionTimeString(Date date)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		return MDYHM_FORMATTER.format(c.getTime());
	}

	public static String getExceptionShortTimeString(Date date)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		return MDY_FORMATTER.format(c.getTime());
	}

	/**
	 * month is the zero-based Calendar month; seconds are set to 0.
	 */
	public static String getExceptionTimeString(int year, int month, int day, int hour, int minute)
	{
		Calendar c = Calendar.getInstance();
		c.set(year, month, day, hour, minute, 0);

		return MDYHM_FORMATTER.format(c.getTime());
	}

	public static String getExceptionShortTimeString(int year, int month, int day)
	{
		Calendar c = Calendar.getInstance();
		c.set(year, month, day, 0, 0, 0);

		return MDY_FORMATTER.format(c.getTime());
	}
	
	/**
	 * A string that fails to parse is logged and gives 0.
	 */
	public static long getExceptionTimeInMilliseconds(String str)
	{
		long ret = 0;

		Date date = null;
		try
		{
			date = MDYHM_FORMATTER.parse(str);
		} catch (ParseException e1)
		{
			ErrorHandlingUtils.log(e1);
		}

		if (date != null)
		{
			ret = date.getTime();
		}
			
		return ret;
	}
	
	public static long getExceptionShortTimeInMilliseconds(String str)
	{
		long ret = 0;

		Date date = null;
		try
		{
			date = MDY_FORMATTER.parse(str);
		} catch (ParseException e1)
		{
			ErrorHandlingUtils.log(e1);
		}

		if (date != null)
		{
			ret = date.getTime();
		}
			
		return ret;
	}
	
	public static Calendar getExceptionTime(String str)
	{
		Calendar c = null;
		try
		{
			// The Calendar is created before parsing, so a parse failure returns it still set to
			// the current time, not null.
			c = Calendar.getInstance();
			c.setTime(MDYHM_FORMATTER.parse(str));
			
		} catch (ParseException e1)
		{
			ErrorHandlingUtils.log(e1);
		}
		
		return c;
	}
	
	public static Calendar getExceptionShortTime(String str)
	{
		Calendar c = null;
		try
		{
			c = Calendar.getInstance();
			c.setTime(MDY_FORMATTER.parse(str));
			
		} catch (ParseException e1)
		{
			ErrorHandlingUtils.log(e1);
		}
		
		return c;
	}
	
	/**
	 * 
	 * @param representationType
	 * @param mode
	 * @param valueType
	 * @param intervals
	 * @param currentValue
	 * 		used in intervals mode;
	 * 		type Boolean, Integer or Double
	 */
	public static double getMaxIntervalValue(RepresentationTypeEnum representationType, RepresentationModeEnum mode, ValueTypeEnum valueType, Collection<Interval> intervals, Object currentValue)
	{
		// In intervals mode currentValue seeds the result, and its class must match the value type
		// or the cast throws ClassCastException.
		Object ret = null;
		
		switch (valueType)
		{
		case onOff:
			ret = null;
			if (mode == RepresentationModeEnum.intervals)
			{
				ret = ((Boolean)currentValue).booleanValue();
			}
			
			for(Interval interval : intervals)
			{
				Boolean value = (Boolean) interval.getValue();
				if (value != null && value.equals(Boolean.TRUE))
				{
					ret = Boolean.TRUE;
					break;
				}
			}
			
			// Gives 0 only when the seed is false and no interval holds true; otherwise it gives
			// 1.
			return ret != null && ret != Boolean.TRUE ? 0 : 1;
			
		case integer:
			ret = null;
			if (mode == RepresentationModeEnum.intervals)
			{
				ret = ((Integer)currentValue).intValue();
			}
				
			
			for(Interval interval : intervals)
			{
				Integer value = (Integer) interval.getValue();
				if (ret == null || value > (Integer)ret)
				{
					ret = value;
				}
			}
			
			// The largest of the seed and the interval values, or 0 when there is no seed and no
			// interval.
			return ret == null ? 0 : (Integer)ret;
			
		case double_:
			ret = null;
			if (mode == RepresentationModeEnum.intervals)
			{
				ret = ((Double)currentValue).doubleValue();
			}
			
			for(Interval interval : intervals)
			{
				Double value = (Double) interval.getValue();
				if (ret == null || value > (Double)ret)
				{
					ret = value;
				}
			}
			
			return ret == null ? 0 : (Double)ret;
		}
		
		return 0.0;
	}
	
	/**
	 * 
	 * @param representationType
	 * @param mode
	 * @param valueType
	 * @param intervals
	 * @param currentValue
	 * 		used in intervals mode;
	 * 		type Boolean, Integer or Double
	 */
	public static double getMinIntervalValue(RepresentationTypeEnum representationType, RepresentationModeEnum mode, ValueTypeEnum valueType, Collection<Interval> intervals, Object currentValue)
	{
		Object ret = null;
		
		switch (valueType)
		{
		case onOff:
			ret = null;
			if (mode == RepresentationModeEnum.intervals)
			{
				ret = ((Boolean)currentValue).booleanValue();
			}
			
			for(Interval interval : intervals)
			{
				Boolean value = (Boolean) interval.getValue();
				if (value != null && value.equals(Boolean.FALSE))
				{
					ret = Boolean.FALSE;
					break;
				}
			}
			
			// Gives 0 when the seed is false or any interval holds false; otherwise it gives 1.
			return ret != null && ret == Boolean.FALSE ? 0 : 1;
			
		case integer:
			ret = null;
			if (mode == RepresentationModeEnum.intervals)
			{
				ret = ((Integer)currentValue).intValue();
			}
			
			for(Interval interval : intervals)
			{
				Integer value = (Integer) interval.getValue();
				if (ret == null || value < (Integer)ret)
				{
					ret = value;
				}
			}
			
			return ret == null ? 0 : (Integer)ret;
			
		case double_:
			ret = null;
			if (mode == RepresentationModeEnum.intervals)
			{
				ret = ((Double)currentValue).doubleValue();
			}
			
			for(Interval interval : intervals)
			{
				Double value = (Double) interval.getValue();
				if (ret == null || value < (Double)ret)
				{
					ret = value;
				}
			}
			
			return ret == null ? 0 : (Double)ret;
		}
		
		return 0.0;
	}
	
	/**
	 * Gives the numeric form used for plotting: true is 1 and false is 0; the value's class must
	 * match the type.
	 */
	public static double getValue(ValueTypeEnum valueType, Object value)
	{
		switch (valueType)
		{
		case onOff:
			return (Boolean) value ? 1 : 0;
		case integer:
			return ((Integer) value) * 1.0;
		case double_:
			return (Double) value;
		}

		return 0;
	}
	
	public static int getCalendarFirstDayOfWeek(FirstDayOfWeekEnum firstDayOfWeek)
	{
		// Any value other than sunday gives Calendar.MONDAY.
		switch (firstDayOfWeek)
		{
		case sunday:
			return Calendar.SUNDAY;
		case monday:
		default:
			return Calendar.MONDAY;
		}
	}
	
	public static FirstDayOfWeekEnum getFirstDayOfWeek(Schedule schedule)
	{
		// Only weekly calendar schedules use their own first day; every other schedule follows the
		// locale.
		if (schedule.getRepresentationType() == RepresentationTypeEnum.calendar && schedule.getRepeatTimeInterval() == RepeatTimeIntervalEnum.weeks)
		{
			return schedule.getFirstDayOfWeek();
		}
		
		return ScheduleUtils.getScheduleFirstDayOfWeek();
	}
	
	private static void initializeWeekdayMaps()
	{
		String[] shortWeekDays = new DateFormatSymbols().getShortWeekdays();
		// Calendar.MONDAY is 2, so Monday through Saturday get numbers 1 to 6; Sunday, at index 1,
		// is added afterwards as 7.
		for (int i = Calendar.MONDAY; i < shortWeekDays.length; i++)
		{
			dayNumber2DayWeek.put(i - 1, shortWeekDays[i]);
			dayWeek2DayNumber.put(shortWeekDays[i], i - 1);
		}
		dayNumber2DayWeek.put(7, shortWeekDays[Calendar.SUNDAY]);
		dayWeek2DayNumber.put(shortWeekDays[Calendar.SUNDAY], 7);
	}

	public static long getValueInUnits(long value, RepresentationTypeEnum representationType, RepeatTimeIntervalEnum repeatTimeInterval, TimeUnitsIntervalEnum timeUnitsInterval)
	{
		switch (representationType)
		{
			case timeUnits:
				return getValueInUnits(value, timeUnitsInterval);
				
			case calendar:
				// The number of whole repeat periods in the value, at least 1. For example, 10
				// hours with a repeat of days gives 0, which becomes 1.
				long dif = value / repeatTimeInterval.getMilliseconds();
				return dif == 0 ? 1 : dif;
		}
		
		// A representation type other than the two cases gives 0.
		return 0;
	}
	
	public static long getValueInMilliseconds(long value, RepresentationTypeEnum representationType, RepeatTimeIntervalEnum repeatTimeInterval, TimeUnitsIntervalEnum timeUnitsInterval)
	{
		switch (representationType)
		{
			case timeUnits:
				return getValueInMilliseconds(value, timeUnitsInterval);
				
			case calendar:
				return value * repeatTimeInterval.getMilliseconds();
		}
		
		return 0;
	}
	
	/**
	 * Read on each call; the formatters and weekday maps read it only once, at class load.
	 */
	private static Locale getSystemLocale()
	{
		return Locale.getDefault();
	}
	
	private static int getFirstDayOfweek()
	{
		return Calendar.getInstance(ScheduleUtils.getSystemLocale()).getFirstDayOfWeek();
	}
	
	public static FirstDayOfWeekEnum getScheduleFirstDayOfWeek()
	{
		// Any first day other than Sunday, such as Saturday, maps to monday.
		return getFirstDayOfweek() == Calendar.SUNDAY ? FirstDayOfWeekEnum.sunday : FirstDayOfWeekEnum.monday;
	}

	/**
	 * @param t1 - first time in milliseconds
	 * @param t2 - second time in milliseconds
	 * @return comparing relation between two given times 
	 */
	private static int compareTimesOfInterval(long t1, long t2)
	{
		// Compares instead of subtracting, because a long difference cast to int could overflow
		// and change sign.
		return t1 > t2 ? 1 : t1 < t2 ? -1 : 0;
	}
	
	/**
	 * Orders intervals by start time.
	 */
	public static final Comparator<Interval> START_TIME_COMPARATOR = new Comparator<Interval>()
	{
		@Override
		public int compare(Interval o1, Interval o2)
		{
			return compareTimesOfInterval(o1.getStart(), o2.getStart());
		}
	};
	
	/**
	 * Orders intervals from shortest duration to longest.
	 */
	public static final Comparator<Interval> DURATION_COMPARATOR = new Comparator<Interval>()
	{
		@Override
		public int compare(Interval o1, Interval o2)
		{
			// Duration is end minus start.
			return compareTimesOfInterval(o1.getEnd() - o1.getStart(), o2.getEnd() - o2.getStart());
		}
	};
}
