/*
 * Runs TimeStampFromatStuff.main with the default zone forced to UTC and System.out captured in a
 * buffer, then checks the line count and three of the printed lines. The finally block restores
 * the original stdout and zone even if main throws.
 */
package com.jalmefen.psvn.util.timestamp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

public class TimeStampFromatStuffTest {

	@Test
	public void printsFixedEpochValuesAsDatesInDefaultZone() {
		TimeZone zone = TimeZone.getDefault();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			System.setOut(new PrintStream(printed, true));
			TimeStampFromatStuff.main(new String[0]);
		} finally {
			System.setOut(out);
			TimeZone.setDefault(zone);
		}
		// Splits on the platform separator because the captured text is written with println, so
		// the 19 expected entries are the printed lines.
		String[] lines = printed.toString().split(System.lineSeparator());
		assertEquals(19, lines.length);
		assertEquals("Date 2015-08-27", lines[2]);
		assertEquals(" 10 DAYS DIFF  new Date 2015-10-19\t FROM THIS [2015-10-29]", lines[6]);
		assertEquals("2016-02-02\tHISTO LAST TIMESTAMP 2016-02-01 1454367600000l = Date 2016-02-01", lines[18]);
	}
}
