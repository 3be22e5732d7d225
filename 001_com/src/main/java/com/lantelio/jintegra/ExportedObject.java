package com.lantelio.jintegra;

import java.io.IOException;

/** An object this JVM exports to COM: takes the calls made on its interfaces (by IPID). */
abstract class ExportedObject
{
	/** Runs call opnum on interface ipid, reading the arguments from reader and writing the
	 *  results to writer; returns the error to report, or null. */
	abstract AutomationException dispatchToInterface(NdrInputStream reader, NdrWriter writer, Uuid ipid,
		int opnum) throws IOException;
}
