/*
 * Captures what ODDateFormatter.main prints for a millisecond time and a format pattern, and
 * checks that the printed line shows the date in that pattern. Standard output is swapped for a
 * buffer only around the call and is restored in a finally block, so a throwing call still gives
 * the console back.
 */
package com.tallalin.vbr.ejb.bridge.ondemand;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * ODDateFormatter's command line converts a Java time into a date in an OnDemand format.
 */
public class ODDateFormatterTest {

    @Test
    public void mainConvertsATimeToTheOnDemandFormat() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            // 18 October 2004, 12:00 UTC: the same day in the time zones from UTC-11 to UTC+11
            ODDateFormatter.main(new String[] { "1098100800000", "%m/%d/%Y" });
        } finally {
            System.setOut(console);
        }
        // The captured text is also the failure message, so a mismatch shows everything main
        // printed.
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("ODFormat %m/%d/%Y results in [10/18/2004]"));
    }
}
