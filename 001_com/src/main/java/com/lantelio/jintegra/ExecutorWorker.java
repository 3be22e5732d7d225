/*
 * Runs tasks on its own thread, either a FIFO queue filled by addToQueue or one task repeated on a
 * fixed delay. The executor owns the worker's life: returnThread tells it when the queue empties,
 * and unregisterThread whenever run ends, for any reason.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;

import java.util.Vector;

/**
 * A worker thread of ExecutorImpl: runs the tasks queued to it one after the other, each with
 * the credentials of the caller it runs for. A pooled (daemon) worker goes back to its executor's
 * idle list when its queue is empty; a worker idle longer than its timeout (when one is set)
 * ends and is forgotten by the executor.
 */
final class ExecutorWorker extends Thread
{
	/** Pooled or keyed worker (true) or single-use worker (false). */
	final boolean daemon;
	/**
	 * Milliseconds take waits for a task before ending the worker; 0 or less waits forever.
	 */
	private final long idleTimeout;
	private final ExecutorImpl executor;
	private final Vector queue = new Vector();
	private boolean stopped;
	private Executable repeating;
	private long period;
	/** Credentials of the caller the current task runs for. */
	private CallerCredentials credentials;

	ExecutorWorker(long idleTimeout, ExecutorImpl executor, boolean daemon)
	{
		this.idleTimeout = idleTimeout;
		this.executor = executor;
		this.daemon = daemon;
	}

	synchronized void addToQueue(Executable task, CallerCredentials credentials)
	{
		queue.addElement(new Object[] { task, credentials });
		notifyAll();
	}

	/** Makes the worker run task every period milliseconds until shut down. */
	synchronized void enqueueRepeating(Executable task, long period, CallerCredentials credentials)
	{
		// Must happen before the thread starts: run checks for a repeating task only once, at its
		// start.
		this.repeating = task;
		this.period = period;
		this.credentials = credentials;
	}

	synchronized void shutdown()
	{
		// Tasks still queued are not run after this.
		stopped = true;
		notifyAll();
	}

	CallerCredentials getCallerCredentials()
	{
		return credentials;
	}

	public void run()
	{
		try {
			if (repeating != null) {
				runRepeatedly();
				return;
			}
			while (true) {
				Object[] next = take();
				if (next == null)
					return;
				// These credentials are visible through getCallerCredentials only while their task
				// runs.
				credentials = (CallerCredentials) next[1];
				try {
					((Executable) next[0]).execute();
				} catch (Throwable t) {
					// A failing task is logged and the worker goes on with the next one.
					Log.logNotice(ErrorMessages.translate(ErrorMessages.EXECUTOR_UNEXPECTED_ERROR, t));
				}
				credentials = null;
				boolean empty;
				synchronized (this) {
					empty = queue.isEmpty();
				}
				// Checked after the task, so a worker with more queued work keeps going instead of
				// returning to the idle list.
				if (empty)
					executor.returnThread(this);
			}
		} finally {
			executor.unregisterThread(this);
		}
	}

	/** The next task, waiting for one; null when shut down or idle past the timeout. */
	private synchronized Object[] take()
	{
		long since = System.currentTimeMillis();
		while (queue.isEmpty() && !stopped) {
			// The remaining wait is recomputed at each wakeup: with a 30000 ms timeout, a wakeup
			// at 10000 ms waits 20000 more, and at 30000 ms the worker gives up.
			long wait = idleTimeout <= 0 ? 0 : idleTimeout - (System.currentTimeMillis() - since);
			if (idleTimeout > 0 && wait <= 0)
				return null;
			try {
				wait(wait);
			} catch (InterruptedException e) {
				// An interrupt ends the worker like a timeout.
				return null;
			}
		}
		if (stopped)
			return null;
		Object[] next = (Object[]) queue.firstElement();
		queue.removeElementAt(0);
		return next;
	}

	private void runRepeatedly()
	{
		while (true) {
			synchronized (this) {
				if (stopped)
					return;
				try {
					// Waits first, so the task first runs one period after start; since the wait
					// restarts after each run, a 2-second task with a 60000 ms period runs about
					// every 62 seconds.
					wait(period);
				} catch (InterruptedException e) {
					return;
				}
				if (stopped)
					return;
			}
			// Runs outside the lock, so shutdown can be called during the task and takes effect at
			// the next wait.
			try {
				repeating.execute();
			} catch (Throwable t) {
				Log.logNotice(ErrorMessages.translate(ErrorMessages.EXECUTOR_UNEXPECTED_ERROR, t));
			}
		}
	}
}
