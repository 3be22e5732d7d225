/*
 * A single unit of work with no arguments and no result.
 */
package com.lantelio.spi;

/** A task an Executor runs. */
public interface Executable
{
	void execute();
}
