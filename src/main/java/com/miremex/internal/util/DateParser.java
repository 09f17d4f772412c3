/*
 * Turns a generated toDate or toDateInMillis call back into a GMT Calendar: one regex captures the
 * six fields, the month word becomes a Calendar month index, and a non-lenient calendar checks the
 * combination; parse only delegates.
 */
package com.miremex.internal.util;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads back the date code that CommonCodegenUtils writes, e.g.
 * <code>toDate( 2000, JANUARY, 5, 13, 0, 30 )</code>: year, month name, day, 24-hour hour,
 * minute and second, in GMT.
 */
public class DateParser {

	/**
	 * The whole input must match, so any extra text fails; the fields are unsigned digit runs, so
	 * a negative value never matches.
	 */
	private static final Pattern DATE_CODE = Pattern.compile(
			"\\s*toDate(?:InMillis)?\\s*\\(\\s*(\\d+)\\s*,\\s*(\\w+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)\\s*;?\\s*");

	/**
	 * Index 0 is JANUARY, the same numbering as Calendar, so indexOf yields the month directly;
	 * subList drops the empty thirteenth entry.
	 */
	private static final List<String> MONTHS = Arrays.asList(new DateFormatSymbols(Locale.ENGLISH).getMonths())
			.subList(0, 12).stream().map(m -> m.toUpperCase(Locale.ENGLISH)).collect(java.util.stream.Collectors.toList());

	public static Calendar parseCalendar(String code) throws ParseException {
		Matcher m = code == null ? null : DATE_CODE.matcher(code);
		if (m == null || !m.matches()) {
			throw new ParseException("Not a date code: " + code, 0);
		}
		// Matching is case-sensitive, so January gives -1.
		int month = MONTHS.indexOf(m.group(2));
		if (month < 0) {
			throw new ParseException("Unknown month: " + m.group(2), m.start(2));
		}
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// Clearing first leaves the milliseconds at zero, since set below fills only the date and
		// time fields.
		calendar.clear();
		calendar.setLenient(false);
		calendar.set(Integer.parseInt(m.group(1)), month, Integer.parseInt(m.group(3)),
				Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6)));
		// Non-lenient fields are checked here, so day 31 in APRIL or hour 24 throws and is
		// reported as a ParseException.
		try {
			calendar.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			throw new ParseException("Invalid date: " + code, 0);
		}
		return calendar;
	}

	public static Calendar parse(String code) throws ParseException {
		return parseCalendar(code);
	}
}
