/*
 * Runs Executables on threads, either once on a thread tied to a key or repeatedly. It also reads,
 * sets, clears and releases the current thread's context key, and reports whether threading is
 * available at all.
 */
package com.lantelio.spi;

/** Runs tasks on worker threads. */
public interface Executor
{
	/** Runs executable once, on the thread kept for key (a pooled one when key is null). */
	boolean executeOnce(Executable executable, Object key, CallerCredentials callerCredentials);

	Object getCurrentThreadContext();

	void setCurrentThreadContext(Object key);

	void clearCurrentThreadContext();

	/** Runs task every period milliseconds. */
	void executeRepeatedly(Executable task, long period);

	void releaseThreadContext(Object key);

	boolean isThreadingAvailable();

	void setIdleThreadTimeout(long timeout);
}
