/*
 * Standalone program that prints the current time as a java.sql.Timestamp, then a series of fixed
 * epoch-millisecond values as java.sql.Date, each next to a text label; it reads no input and
 * changes no state.
 */
package com.jalmefen.psvn.util.timestamp;

import java.sql.Date;
import java.sql.Timestamp;

public class TimeStampFromatStuff {

	public static void main(String [] args) {
		Timestamp tm = new Timestamp(System.currentTimeMillis());
		System.out.println(tm);
		// Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form, so str matches the line
		// printed just above.
		String str = tm.toString();
		System.out.println(str);
		// java.sql.Date prints only the day, computed in the JVM default zone, so the printed date
		// can differ between machines in different zones.
		Date d = new Date(1440712800000L);
		System.out.println("Date "+d);
		
		d = new Date(1447282800000L);
		System.out.println(" 1447282800000 "+"Date "+d);
		
		d = new Date(1446159600000L);
		System.out.println(" 1446159600000 "+"Date "+d);
		
		long ddiff = 1446109534592L;
		System.out.println(" DIFF new Date "+new Date(ddiff));
		
		long tendays = 1445295600000L;
		// d here is the Date built from 1446159600000L, the last value assigned to it, not the one
		// for tendays.
		System.out.println(" 10 DAYS DIFF  new Date "+new Date(tendays)+"\t FROM THIS ["+d+"]");
		
		System.out.println("HISTO cQc END 1450306800000 = Date "+new Date(1450306800000L));
		System.out.println("HISTO cQc SRT 1422486000000 = Date "+new Date(1422486000000L));
		System.out.println("NULL 1428876000000 = Date "+new Date(1428876000000L));
		System.out.println("NULL 1428876000000 = Date "+new Date(1428876000000L));
		System.out.println("2015-12-09 HISTO CHART 1449615600000 = Date "+new Date(1449615600000L));
		System.out.println("2015-12-09 HISTO CHART 1422486000000 = Date "+new Date(1422486000000L));
		System.out.println("2015-11-13 = Date "+new Date(1447369200000L));
		
		System.out.println("--- JSON FILE ---");
		// The trailing "l" in these labels is only text; each Date argument is a real long
		// literal.
		System.out.println("2016-02-02 CHART 1454367600000l = Date "+new Date(1454367600000L));
		System.out.println("2016-02-01 1454281200000l = Date "+new Date(1454281200000L));
		System.out.println("2016-02-03\tTIMESTAMP TO ADD                1454454000000l = Date "+new Date(1454454000000L));
		System.out.println("2016-02-02\tHISTO LAST TIMESTAMP 2016-02-01 1454367600000l = Date "+new Date(1454367600000L));
		
		
	}

}
