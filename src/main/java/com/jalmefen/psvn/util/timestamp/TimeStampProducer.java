/*
 * Static helpers that build, format and parse java.sql.Timestamp values and their strings, mostly
 * with the two patterns declared at the end of the class, one with and one without milliseconds.
 * Methods that take a zone ID format the current instant or a given one through
 * SimpleDateFormat.setTimeZone, while methods without one use the JVM default zone. Every method
 * taking a zone ID rejects a null or empty one with BadDataInputRuntimeException. The two
 * transform methods read UTC strings, first narrowing unusual lengths through
 * checkAndModifyTimeStamp, and re-render them for another zone.
 */
package com.jalmefen.psvn.util.timestamp;

import com.jalmefen.psvn.exceptions.BadDataInputRuntimeException;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeStampProducer {

	
	public static Timestamp createTimestampWithTime(String timeForStamp) {
		// Padding a 19-character input with ".000" lets the single 23-character pattern parse both
		// forms; a null argument fails here with NullPointerException, outside the try.
		if(timeForStamp.length()==TIMESTAMP_STR_FORMAT_WITHOUT_MS.length()) {
			timeForStamp = timeForStamp+".000";
		}
		try {
			// No zone is set, so the text is read as JVM-default local time; any exception in the
			// try, not only ParseException, becomes BadDataInputRuntimeException.
			SimpleDateFormat dateFormat = new SimpleDateFormat(TIMESTAMP_STR_FORMAT);
			java.util.Date parsedDate = dateFormat.parse(timeForStamp);
			return new java.sql.Timestamp(parsedDate.getTime());
		} catch(Exception e) {
			throw(new BadDataInputRuntimeException("ERROR: TIMESTAMP PROVIDED AS STRING ["+timeForStamp+"] IS NOT SUPPORTED - It MUST BE IN THE FORMAT "+TIMESTAMP_STR_FORMAT+" or "+TIMESTAMP_STR_FORMAT_WITHOUT_MS));
		}
	}

	
	
	public static Timestamp createTimestampFromDate(String timeForDate, String format) {
		Timestamp retVal = null;
		try {
			DateFormat formatter = new SimpleDateFormat(format);
		    java.util.Date date = formatter.parse(timeForDate);
		    retVal = new java.sql.Timestamp(date.getTime());
		}
		catch (ParseException e) {
			// A ParseException is only printed, so unparsable text yields null and callers must
			// check for it; an invalid pattern is not caught here.
			System.out.println("Exception :"+e);  
		} 
		
		return retVal;
	}
	
	public static String createTimestampWithTimeZoneUTC() {
		return createTimestampWithTimeZone("UTC");
	}
	
	public static String createTimestampWithTimeZoneUTCForFileName() {
		String preRes  = createTimestampWithTimeZone("UTC");
		// Strips separators for use in a file name, so output in the pattern "yyyy-MM-dd HH:mm:ss"
		// takes the form "yyyyMMdd_HHmmss".
		String res = preRes.replace(" ", "_").replace(":","").replace(".", "").replace("-","");
		return res;
	}
	
	public static String createTimestampWithTimeZoneForFileName(String timeZone) {
		String preRes  = createTimestampWithTimeZone(timeZone);
		String res = preRes.replace(" ", "_").replace(":","").replace(".", "").replace("-","");
		return res;
	}
	
	public static String createTimestampWithTimeZone(String timeZone) {
		if(timeZone!=null && !timeZone.isEmpty()) {
		    // TimeZone.getTimeZone falls back to GMT for an unknown ID instead of failing, so only
		    // null or empty IDs are rejected.
		    TimeZone zone = TimeZone.getTimeZone(timeZone);
		    // The calendar's millis are the current instant whatever its zone; only
		    // sdf.setTimeZone decides which wall-clock time is printed.
		    Calendar calendar = Calendar.getInstance(zone);
		    Timestamp tsnow = new Timestamp( calendar.getTimeInMillis());
		    SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_STR_FORMAT_WITHOUT_MS);
		    sdf.setTimeZone(zone);
		    String retval = sdf.format(tsnow);
		    return retval;
		} else {
			throw(new BadDataInputRuntimeException("ERROR: THE TIMEZONE CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE UTC"));
		}
	}
	

	public static String createTimestampFromLong(long ms) {
		Timestamp tsnow = new Timestamp(ms);
	    // Formats in the JVM default zone and drops the millisecond part of ms.
	    SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_STR_FORMAT_WITHOUT_MS);
	    String retval = sdf.format(tsnow);
	    return retval;
	}

	public static String createTimestampWithTimeZone(String timeZone, String tsformat) {
		if(timeZone!=null && !timeZone.isEmpty()) {
			if(tsformat!=null && !tsformat.isEmpty()) {
			    TimeZone zone = TimeZone.getTimeZone(timeZone);
			    Calendar calendar = Calendar.getInstance(zone);
			    Timestamp tsnow = new Timestamp( calendar.getTimeInMillis());
			    // Any SimpleDateFormat pattern is accepted; an invalid one throws
			    // IllegalArgumentException, which is not wrapped.
			    SimpleDateFormat sdf = new SimpleDateFormat(tsformat);
			    sdf.setTimeZone(zone);
			    String retval = sdf.format(tsnow);
				return retval;
			} else {
				throw(new BadDataInputRuntimeException("ERROR: THE timestamp format CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE yyyy-MM-dd HH:mm:ss"));
			}
		} else {
			throw(new BadDataInputRuntimeException("ERROR: THE TIMEZONE CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE UTC"));
		}
	}

	public static Timestamp createTimestampForTimeZone(String timeZone) {
		if(timeZone!=null && !timeZone.isEmpty()) {
			String nowStr = createTimestampWithTimeZone(timeZone, TIMESTAMP_STR_FORMAT);
			try {
				// The zone's wall-clock text is parsed back in the JVM default zone, so the
				// returned instant shifts by the offset difference: with a UTC default and a UTC+9
				// zone it lies nine hours after the real current time.
				SimpleDateFormat dateFormat = new SimpleDateFormat(TIMESTAMP_STR_FORMAT);
				java.util.Date parsedDate = dateFormat.parse(nowStr);
				return new java.sql.Timestamp(parsedDate.getTime());
			}catch(Exception e) {
				throw(new BadDataInputRuntimeException("ERROR: CANT PARSE TIMESTAMP ["+nowStr+"]",e));
			}
		} else {
			throw(new BadDataInputRuntimeException("ERROR: THE TIMEZONE CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE UTC"));
		}
	}
	
	public static String createTimestampStringForTimeZone(String timeZone, String timestampstrformat, Timestamp now) {
		if(timeZone!=null && !timeZone.isEmpty()) {
			if(timestampstrformat!=null && !timestampstrformat.isEmpty()) {
				SimpleDateFormat timeFormat = new SimpleDateFormat(timestampstrformat);
				// Unlike createTimestampWithTimeZone, this formats the given Timestamp instead of
				// the current time.
				timeFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
				return timeFormat.format(now);
			} else {
				throw(new BadDataInputRuntimeException("ERROR: THE timestamp format CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE yyyy-MM-dd HH:mm:ss"));
			}
		} else {
			throw(new BadDataInputRuntimeException("ERROR: THE TIMEZONE CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE UTC"));
		}
	}
 

	public static String timeStampAsString(Timestamp now, String timestampstrformat) {
			// Uses the JVM default zone and checks neither argument for null or empty.
			SimpleDateFormat timeFormat = new SimpleDateFormat(timestampstrformat);
			return timeFormat.format(now);
	}

	public static String timeStampAsStringForFileName(Timestamp now, String timestampstrformat) {
		String t = timeStampAsString(now,timestampstrformat);
		// Keeps '-' and turns '.' into '_', so output in the pattern "yyyy-MM-dd HH:mm:ss.SSS"
		// becomes "yyyy-MM-dd_HHmmss_SSS".
		String retVal = t.replace(" ", "_").replace(":", "").replace(".", "_").trim();
		return retVal;
	}
	
	
	public static String timeStampAsStringForFileName(String timestampAsString) {
		// Unlike the Timestamp overload this also drops '-', giving "yyyyMMdd_HHmmss_SSS" for text
		// in the pattern "yyyy-MM-dd HH:mm:ss.SSS".
		String retVal = timestampAsString.replace("-", "").replace(" ", "_").replace(":", "").replace(".", "_").trim();
		return retVal;
	}
	
	
	
	/**
	 * Strips a fractional seconds part of one to three digits from the timestamp.
	 * @param ts
	 * @return
	 */
	public static synchronized String checkAndModifyTimeStamp(String ts) {
		String retVal = ts;
		if (ts.contains(".")) {
			// Each branch needs the dot at index 19 and cuts back to the 19 characters before it,
			// e.g. a 22-character string ending "ss.81" loses ".81"; charAt runs before the length
			// test, so a dotted string under four characters throws
			// StringIndexOutOfBoundsException.
			if (ts.charAt(ts.length() - 4) == '.' && ts.length() == 23) 
			{
				retVal = ts.substring(0, ts.length() - 4);
			} else if (ts.charAt(ts.length() - 3) == '.' && ts.length() == 22) {
			retVal = ts.substring(0, ts.length() - 3);
			} else if (ts.charAt(ts.length() - 2) == '.' && ts.length() == 21) {
				retVal = ts.substring(0, ts.length() - 2);
			} else {
				// Any other dotted string, such as one with four fractional digits, is rejected
				// with a plain RuntimeException rather than BadDataInputRuntimeException.
				throw(new RuntimeException("ERROR: TIMESTAMP [" +ts+ "] EXPECTED TO BE IN FORMAT [2014-10-31 08:29:25.814] BUT IS NOT"));
			}
		} else {
			// Strings without a dot come back unchanged whatever their length.
			retVal = ts;
		}
		return retVal;
	}

	
	
	/**
	 * this transforms timestamps coming in UTC format and transforming it to node timezone 
	 * @param timestamp
	 * @return
	 */
	public static String transfromUTCTimeStampToWallClockTimestamp(String timestamp) {
		if(timestamp!=null && !timestamp.isEmpty()) {
			String retval;
			SimpleDateFormat sdf =  null;
			// The pattern is chosen by length alone: 23 characters use the millisecond pattern, 19
			// the plain one.
			if(timestamp.length()==TIMESTAMP_STR_FORMAT.length()) {
				sdf = new SimpleDateFormat(TIMESTAMP_STR_FORMAT);
			} else
			if(timestamp.length()==TIMESTAMP_STR_FORMAT_WITHOUT_MS.length()) {
				sdf = new SimpleDateFormat(TIMESTAMP_STR_FORMAT_WITHOUT_MS);
				
			} else {
				// Other lengths are cut to 19 characters when they hold a one- to three-digit
				// fraction; a dotless string passes through unchanged and meets the 19-character
				// pattern as it is.
				timestamp = checkAndModifyTimeStamp(timestamp);
				sdf = new SimpleDateFormat(TIMESTAMP_STR_FORMAT_WITHOUT_MS);
			}
			try {
				// The text is read as UTC; Timestamp.toString then renders the instant in the JVM
				// default zone with at least one fractional digit, e.g. ".0" when milliseconds are
				// zero.
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date parsedDate = sdf.parse(timestamp);
				Timestamp timestampObj = new java.sql.Timestamp(parsedDate.getTime());
				retval = timestampObj.toString();
			} catch(ParseException e) {
				throw(new BadDataInputRuntimeException("ERROR: CANT PARSE TIMESTAMP ["+timestamp+"]",e));
			} 
			return retval;
			
		} else {
			throw(new BadDataInputRuntimeException("ERROR: THE timestamp IS NULL OR EMPTY - WE EXPECT A TIMESTAMP IM FORMAT "+TIMESTAMP_STR_FORMAT));
		}
	}

	
	
	/**
	 * Parses exactly like transfromUTCTimeStampToWallClockTimestamp but renders Asia/Tokyo local
	 * time instead of the JVM default zone.
	 */
	public static String transfromUTCTimeStampToBaseStationTimestamp(String timestamp) {
		if(timestamp!=null && !timestamp.isEmpty()) {
			String retval;
			SimpleDateFormat sdf =  null;
			if(timestamp.length()==TIMESTAMP_STR_FORMAT.length()) {
				sdf = new SimpleDateFormat(TIMESTAMP_STR_FORMAT);
			} else
			if(timestamp.length()==TIMESTAMP_STR_FORMAT_WITHOUT_MS.length()) {
				sdf = new SimpleDateFormat(TIMESTAMP_STR_FORMAT_WITHOUT_MS);
				
			} else {
				timestamp = checkAndModifyTimeStamp(timestamp);
				sdf = new SimpleDateFormat(TIMESTAMP_STR_FORMAT_WITHOUT_MS);
			}
			try {
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date parsedDate = sdf.parse(timestamp);

				// The instant is rendered as Asia/Tokyo wall-clock time and read back, so the
				// returned Timestamp prints the base station's time.
				Timestamp timestampObj = Timestamp.valueOf(createTimestampStringForTimeZone("Asia/Tokyo", TIMESTAMP_STR_FORMAT, new Timestamp(parsedDate.getTime())));
				
				// Timestamp.valueOf reads the Tokyo text in the JVM default zone, so toString
				// prints that same text back, with a ".000" fraction trimmed to ".0".
				retval = timestampObj.toString();
			} catch(ParseException e) {
				throw(new BadDataInputRuntimeException("ERROR: CANT PARSE TIMESTAMP ["+timestamp+"]",e));
			} 
			return retval;
			
		} else {
			throw(new BadDataInputRuntimeException("ERROR: THE timestamp IS NULL OR EMPTY - WE EXPECT A TIMESTAMP IM FORMAT "+TIMESTAMP_STR_FORMAT));
		}
	}

	
	
	
	/**
	 * Uses "HH" (0-23 hour); both patterns are compared by length only, 19 and 23 characters.
	 */
	static final String TIMESTAMP_STR_FORMAT_WITHOUT_MS = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Its 23-character length is what createTimestampWithTime pads to and what the transform
	 * methods test first.
	 */
	static final String TIMESTAMP_STR_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

}
