package com.jalmefen.util.network.serverping;

import com.jalmefen.psvn.util.timestamp.TimeStampProducer;

import java.net.InetAddress;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PPing {
	private static Logger log = LogManager.getLogger("ppinglogger");
	private static final Pattern PATTERN = Pattern
			.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");

	public static void main(String[] args) {
		System.out.println("PPing Logging to ./logs/pping.log");
		String timeStp = TimeStampProducer.createTimestampWithTimeZoneUTC();
		String ip = System.getProperty("PPINGServerIP");
		// no ip property set
		String ipTarget="";
		if (ip == null || ip.isEmpty()) {
			log.warn("PPING SERVER STARTED AT [" + timeStp + "] - PROPERTY PPINGServerIP NOT SET - WE USER IP ADDRESS 192.168.1.1");
			ipTarget="192.168.1.1";
		} else {
			if (PATTERN.matcher(ip).matches()) {
				log.info("PPING SERVER STARTED AT [" + timeStp + "] - PROPERTY PPINGServerIP SET TO [" + ip + "]");
				ipTarget=ip;
			} else {
				log.info("PPING SERVER STARTED AT [" + timeStp + "] - NO VALID PROPERTY FOR PPINGServerIP SET [" + ip + "] - WE USE 192.168.1.1");
				ipTarget="192.168.1.1";
			}
		}
		int basicSleepTime = 30;
		String sleepInS = System.getProperty("PPINGsleepS");
		if (!(sleepInS==null)&&!sleepInS.isEmpty()) {
			try {
				// A non-numeric value throws NumberFormatException and lands in the catch. Values
				// outside 1 to 600 are reset to 30 below.
				basicSleepTime = new Integer(sleepInS);
				if (basicSleepTime<1) {
					log.info("PPING SLEEPING CONSTANT PPINGsleepS ["
							+ sleepInS + "] NOT VALID - WE EXPECTED A NUMBER FROM 1 To 600  - WE WILL USE 30 SECONDS. 1 PING 30 SEC WAIT 2. PING 1 MIN WAIT 3. PING 90 SEC WAIT 4. PING 2 MIN WAIT 5 PING");
					basicSleepTime = 30;
				} else if (basicSleepTime> 600) {
					log.info("PPING SLEEPING CONSTANT PPINGsleepS ["
							+ sleepInS + "] NOT VALID - WE EXPECTED A NUMBER FROM 1 To 600  - WE WILL USE 30 SECONDS. 1 PING 30 SEC WAIT 2. PING 1 MIN WAIT 3. PING 90 SEC WAIT 4. PING 2 MIN WAIT 5 PING");
					basicSleepTime = 30;
				} else {
					log.info("PPING SLEEPING CONSTANT PPINGsleepS [" + sleepInS + "] VALID");
				}
			} catch (NumberFormatException nfe) {
				basicSleepTime = 30;
				log.error("PPING SLEEPING CONSTANT PPINGsleepS ["
						+ sleepInS + "] NOT VALID - WE EXPECTED A NUMBER FROM 1 To 600  - WE WILL USE 30 SECONDS. 1 PING 30 SEC WAIT 2. PING 1 MIN WAIT 3. PING 90 SEC WAIT 4. PING 2 MIN WAIT 5 PING");
			}
		}
		log.info("PPING SLEEPS 90 SECONDS BEFORE FIRST PING");
		sleep(90);
		boolean isSuccessful=false;
		for (int i=0;i<5;i++) {
			isSuccessful=pinging(ipTarget, i+1);
			if (isSuccessful) {
				break; // from for loop
			}
			isSuccessful=pinging("8.8.8.8", i+1);
			if (isSuccessful) {
				break; // from for loop
			}
			// The wait grows with each round: with a base of 30 the pauses are 30, 60, 90 and 120
			// seconds, and none follows the fifth round.
			if (i+1<5) {
				sleep((i+1)*basicSleepTime);
			}
		}
		if (isSuccessful) {
			System.exit(0);
		} else {
			log.info("PPING RETURNS NON 0 VALUE TO SYSTEM - THIS MIGHT TRIGGER A REBOOT");
			System.exit(1);
		}
	}

	/**
	 * An interrupt ends the wait early, and the run carries on without rethrowing.
	 */
	private static void sleep(long seconds) {
		try {
			Thread.sleep(seconds * 1000);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Returns false on any exception, including an unresolvable name, so such failures count as
	 * unreachable. Each try waits up to 10 seconds.
	 */
	private static boolean pinging(String ipTarget, int numberOfAttempt) {
		boolean retVal = false;
		try {
			InetAddress address = InetAddress.getByName(ipTarget);
			boolean reachable = address.isReachable(10000);
			
			retVal = reachable;
			log.info("ATTEMPT NO. [" + numberOfAttempt + "]\tIS PPING IUP [" + ipTarget
					+ "] REACHABLE? [" + reachable + "]");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}

}
