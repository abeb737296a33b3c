/*
 * Launches PPing as separate JVM processes and checks their exit codes and log lines. One run uses
 * the normal network. The other runs under unshare -n, in a new network namespace where the
 * loopback is down. Each run gets its own temporary working folder because the log is read back
 * from logs/pping.log inside it.
 */
package com.jalmefen.util.network.serverping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PPingTest {

	/**
	 * Starts PPing as the README does, in its own working folder, optionally under "unshare -n".
	 */
	private static Process start(Path dir, String sleepInS, boolean noNetwork) throws Exception {
		List<String> cmd = new ArrayList<>();
		if (noNetwork) {
			cmd.add("unshare");
			cmd.add("-n");
		}
		// Uses the java binary of the JVM running the test, together with its class path, so the
		// child loads the same PPing class.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-DPPINGServerIP=127.0.0.1");
		cmd.add("-DPPINGsleepS=" + sleepInS);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(PPing.class.getName());
		// Output and errors both go to out.txt in the working folder rather than to pipes that
		// nothing reads.
		return new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(dir.resolve("out.txt").toFile()).start();
	}

	@Test
	public void exitsZeroWhenReachedAndOneWithoutNetwork(@TempDir Path reached, @TempDir Path unreached) throws Exception {
		// Both processes are started before either is awaited, so they run at the same time. The
		// value abc is meant to be logged as an invalid sleep value.
		Process up = start(reached, "abc", false);
		Process down = start(unreached, "1", true);
		assertEquals(0, up.waitFor());
		assertEquals(1, down.waitFor());
		String upLog = Files.readString(reached.resolve("logs/pping.log"));
		assertTrue(upLog.contains("PROPERTY PPINGServerIP SET TO [127.0.0.1]"), upLog);
		assertTrue(upLog.contains("PPINGsleepS [abc] NOT VALID"), upLog);
		assertTrue(upLog.contains("IS PPING IUP [127.0.0.1] REACHABLE? [true]"), upLog);
		String downLog = Files.readString(unreached.resolve("logs/pping.log"));
		assertTrue(downLog.contains("PPINGsleepS [1] VALID"), downLog);
		assertTrue(downLog.contains("PPING RETURNS NON 0 VALUE"), downLog);
	}
}
