/*
 * Runs JintegraLicenseTool.main with several argument shapes, including empty strings. For each
 * run it captures what is printed to standard error. It expects every run to fail with
 * IllegalArgumentException inside the tool's constructor, and the output must never mention the
 * licence manager.
 */
package com.dorrotor.license;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class JintegraLicenseToolTest
{
	/**
	 * Each command form (none, a verb, the listing and applying forms with a jar): the tool reads
	 * its base directory from a system property whose key is a hidden string, so every command
	 * stops there, in the constructor, before the jar check and the licence manager; the tool's
	 * own handler reports it and no licence is read or written.
	 */
	@Test
	public void everyCommandStopsBeforeReachingTheLicence()
	{
		String[][] commands = { {}, { "list" }, { "apply", "product.jar" }, { "" }, { "", "product.jar" } };
		// System.err is swapped for each command and restored in finally, so a failing assertion
		// never leaves later tests writing into a discarded buffer.
		PrintStream old = System.err;
		try {
			for (String[] args : commands) {
				ByteArrayOutputStream err = new ByteArrayOutputStream();
				System.setErr(new PrintStream(err, true));
				JintegraLicenseTool.main(args);
				String out = err.toString();
				assertTrue(out, out.contains("IllegalArgumentException"));
				assertTrue(out, out.contains("JintegraLicenseTool.<init>"));
				assertTrue(out, !out.contains("JintegraLicenseManager"));
			}
		}
		finally {
			System.setErr(old);
		}
	}
}
