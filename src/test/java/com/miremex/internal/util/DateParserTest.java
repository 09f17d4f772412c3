/*
 * Checks that DateParser reads back the toDate call text that the code generator emits, comparing
 * instants as milliseconds taken in GMT. It also checks that the parser throws ParseException for
 * other code, for an unknown month name and for a day that the month lacks.
 */
package com.miremex.internal.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class DateParserTest {

	@Test
	void readsGeneratedDateCode() throws ParseException {
		Calendar expected = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		expected.clear();
		expected.set(2000, Calendar.JANUARY, 5, 13, 0, 30);
		assertEquals(expected.getTimeInMillis(), DateParser.parseCalendar("toDate( 2000, JANUARY, 5, 13, 0, 30 )").getTimeInMillis());
	}

	@Test
	void rejectsOtherCodeAndImpossibleDates() {
		assertThrows(ParseException.class, () -> DateParser.parseCalendar("new Date()"));
		assertThrows(ParseException.class, () -> DateParser.parseCalendar("toDate( 2000, SMARCH, 5, 13, 0, 30 )"));
		assertThrows(ParseException.class, () -> DateParser.parse("toDate( 2001, FEBRUARY, 30, 0, 0, 0 )"));
	}
}
