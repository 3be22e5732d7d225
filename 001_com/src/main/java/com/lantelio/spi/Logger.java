/*
 * Takes leveled trace messages; suggestOutput proposes a target stream, and flush is called to
 * push out pending output.
 */
package com.lantelio.spi;

import java.io.PrintStream;

/** Receives the runtime's trace output. */
public interface Logger
{
	/** Writes one message of the given level (1 error, 2 warning, 3 info). */
	void println(int level, String message);

	/** Proposes the stream the messages should go to. */
	void suggestOutput(PrintStream stream);

	void flush();
}
