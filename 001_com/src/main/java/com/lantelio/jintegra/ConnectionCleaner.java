/*
 * Schedules, at most once, a task that every 60 seconds runs the export table's idle expiry and
 * then releases the entries whose count reached zero.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Executable;

/** Once the server side runs, expires every minute the exported objects no client still uses. */
final class ConnectionCleaner implements Executable
{
	private static boolean started;

	static synchronized void start()
	{
		if (started)
			return;
		started = true;
		Dispatch.getExecutor().executeRepeatedly(new ConnectionCleaner(), 60000L);
	}

	public void execute()
	{
		ExportTable.expireIdle();
		ExportTable.releaseZeroCounted();
	}
}
