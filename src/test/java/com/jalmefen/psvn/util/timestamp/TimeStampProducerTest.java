/*
 * Checks the static helpers of TimeStampProducer: parsing strings into Timestamp, formatting the
 * current time or a fixed instant in named zones, trimming fraction digits, and shifting UTC
 * strings into other zones. Every test starts with the default zone set to UTC, so zone-dependent
 * expectations are fixed. Bad zone ids or patterns are expected to raise
 * BadDataInputRuntimeException.
 */
package com.jalmefen.psvn.util.timestamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalmefen.psvn.exceptions.BadDataInputRuntimeException;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class TimeStampProducerTest {
	/** 2015-11-13 08:29:25.814 UTC */
	private static final Timestamp FIXED = new Timestamp(1447403365814L);
	/**
	 * The JVM default zone saved by setUtc and put back by restoreZone.
	 */
	private TimeZone zone;

	@BeforeEach
	public void setUtc() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Runs after every test, which also undoes the switch to Europe/Berlin made in
	 * transformsUtcToWallClockAndBaseStationTime.
	 */
	@AfterEach
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void parsesTimestampStrings() {
		assertEquals(FIXED, TimeStampProducer.createTimestampWithTime("2015-11-13 08:29:25.814"));
		assertEquals(Timestamp.valueOf("2015-11-13 12:30:00"), TimeStampProducer.createTimestampWithTime("2015-11-13 12:30:00"));
		// A string that is not in the form yyyy-MM-dd HH:mm:ss[.f] is rejected with an exception.
		assertThrows(BadDataInputRuntimeException.class, () -> TimeStampProducer.createTimestampWithTime("13.11.2015 08:29"));
		assertEquals(Timestamp.valueOf("2015-11-13 00:00:00"), TimeStampProducer.createTimestampFromDate("13.11.2015", "dd.MM.yyyy"));
		// Here a date that does not fit the pattern yields null rather than an exception.
		assertNull(TimeStampProducer.createTimestampFromDate("2015-11-13", "dd.MM.yyyy"));
	}

	@Test
	public void currentTimeInNamedZone() throws Exception {
		// Rounded down to whole seconds because the formatted strings carry no milliseconds, so a
		// parsed value can be up to 999 ms below the raw current time.
		long before = System.currentTimeMillis() / 1000 * 1000;
		SimpleDateFormat tokyo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		tokyo.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		// Parsing with the same zone and pattern used for formatting turns each string back into
		// the instant it was made from.
		long plain = tokyo.parse(TimeStampProducer.createTimestampWithTimeZone("Asia/Tokyo")).getTime();
		tokyo.applyPattern("HH:mm:ss dd.MM.yyyy");
		long custom = tokyo.parse(TimeStampProducer.createTimestampWithTimeZone("Asia/Tokyo", "HH:mm:ss dd.MM.yyyy")).getTime();
		// Read back in the default zone UTC, Tokyo's wall-clock time lies nine hours ahead.
		long shifted = TimeStampProducer.createTimestampForTimeZone("Asia/Tokyo").getTime() - 9 * 3600000L;
		long after = System.currentTimeMillis();
		// All three readings must fall between before and after, which shows each method used the
		// current time.
		for (long t : new long[] { plain, custom, shifted }) {
			assertTrue(t >= before && t <= after, "" + t);
		}
		// File-name stamps are eight digits, an underscore and six digits, with no separators that
		// are awkward in a file name.
		assertTrue(TimeStampProducer.createTimestampWithTimeZoneUTCForFileName().matches("\\d{8}_\\d{6}"));
		assertTrue(TimeStampProducer.createTimestampWithTimeZoneForFileName("Asia/Tokyo").matches("\\d{8}_\\d{6}"));
		// An empty zone id, an empty pattern and a null zone each raise
		// BadDataInputRuntimeException.
		assertThrows(BadDataInputRuntimeException.class, () -> TimeStampProducer.createTimestampWithTimeZone(""));
		assertThrows(BadDataInputRuntimeException.class, () -> TimeStampProducer.createTimestampWithTimeZone("UTC", ""));
		assertThrows(BadDataInputRuntimeException.class, () -> TimeStampProducer.createTimestampForTimeZone(null));
	}

	@Test
	public void formatsFixedInstant() {
		// 08:29:25 UTC plus Tokyo's nine hours gives 17:29:25 the same day.
		assertEquals("2015-11-13 17:29:25", TimeStampProducer.createTimestampStringForTimeZone("Asia/Tokyo", "yyyy-MM-dd HH:mm:ss", FIXED));
		assertThrows(BadDataInputRuntimeException.class, () -> TimeStampProducer.createTimestampStringForTimeZone("", "yyyy", FIXED));
		assertThrows(BadDataInputRuntimeException.class, () -> TimeStampProducer.createTimestampStringForTimeZone("UTC", null, FIXED));
		// The long value is formatted in the default zone UTC, and its 814 ms are dropped.
		assertEquals("2015-11-13 08:29:25", TimeStampProducer.createTimestampFromLong(FIXED.getTime()));
		assertEquals("2015-11-13 08:29:25.814", TimeStampProducer.timeStampAsString(FIXED, "yyyy-MM-dd HH:mm:ss.SSS"));
		// The space and the dot become underscores and the colons are removed, so 2015-11-13
		// 08:29:25.814 becomes 2015-11-13_082925_814.
		assertEquals("2015-11-13_082925_814", TimeStampProducer.timeStampAsStringForFileName(FIXED, "yyyy-MM-dd HH:mm:ss.SSS"));
		// The string overload also removes the dashes from the date.
		assertEquals("20151113_082925_814", TimeStampProducer.timeStampAsStringForFileName("2015-11-13 08:29:25.814"));
	}

	@Test
	public void cutsOneToThreeFractionDigits() {
		// One, two or three fraction digits are all cut back to whole seconds.
		assertEquals("2015-11-13 08:29:25", TimeStampProducer.checkAndModifyTimeStamp("2015-11-13 08:29:25.814"));
		assertEquals("2015-11-13 08:29:25", TimeStampProducer.checkAndModifyTimeStamp("2015-11-13 08:29:25.81"));
		assertEquals("2015-11-13 08:29:25", TimeStampProducer.checkAndModifyTimeStamp("2015-11-13 08:29:25.8"));
		assertEquals("2015-11-13 08:29:25", TimeStampProducer.checkAndModifyTimeStamp("2015-11-13 08:29:25"));
		// A fourth fraction digit is not accepted and throws.
		assertThrows(RuntimeException.class, () -> TimeStampProducer.checkAndModifyTimeStamp("2015-11-13 08:29:25.8140"));
	}

	@Test
	public void transformsUtcToWallClockAndBaseStationTime() {
		// Berlin is UTC+1 in November, so the wall-clock results below lie one hour after the UTC
		// input.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		// 12:29:25.814 plus one hour gives 13:29:25.814.
		assertEquals("2015-11-13 13:29:25.814", TimeStampProducer.transfromUTCTimeStampToWallClockTimestamp("2015-11-13 12:29:25.814"));
		assertEquals("2015-11-13 09:29:25.0", TimeStampProducer.transfromUTCTimeStampToWallClockTimestamp("2015-11-13 08:29:25.8"));
		assertThrows(BadDataInputRuntimeException.class, () -> TimeStampProducer.transfromUTCTimeStampToWallClockTimestamp(""));
		assertEquals("2015-11-13 17:29:25.0", TimeStampProducer.transfromUTCTimeStampToBaseStationTimestamp("2015-11-13 08:29:25"));
		// 20:00 UTC plus nine hours passes midnight into 14 November. Timestamp.toString drops
		// trailing zeros, so 250 ms prints as .25.
		assertEquals("2015-11-14 05:00:00.25", TimeStampProducer.transfromUTCTimeStampToBaseStationTimestamp("2015-11-13 20:00:00.250"));
	}
}
