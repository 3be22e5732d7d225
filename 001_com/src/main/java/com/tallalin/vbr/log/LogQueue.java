/*
 * Thread-safe hand-off queue between callers that add log messages and a consumer that blocks
 * until one arrives; both methods lock the queue object itself.
 */
package com.tallalin.vbr.log;

import java.util.Vector;

/**
* Represents the queue of log messages that are to be logged.
*/
public class LogQueue {

	private Vector _queue = null;

	/**
	 * Creates a new Instance of the log queue.
	 */
	public LogQueue() {
		_queue = new Vector();
	}

	/**
	 * Inserts a message into the log queue.
	 * @param msg the message to insert into the log queue.
	 */
	public synchronized void insertMessage(LogMessage msg) {
		// New messages go in at index 0 and getMessage takes from the end, so messages leave in
		// arrival order; notifyAll wakes any waiting consumer.
		_queue.insertElementAt(msg, 0);
		notifyAll();
	}

	/**
	 * Gets a new message from the log queue if one is available, else it waits
	 * until one is added.
	 * @return A LogMessage object that is ready to be displayed/saved/etc.
	 */
	public synchronized LogMessage getMessage() {
		// Re-checking the size in a loop covers spurious wakeups and another consumer taking the
		// message first.
		while (_queue.size()==0) {
			try {
				wait();
			} catch (InterruptedException ie){}
		}
		LogMessage toReturn = (LogMessage)_queue.elementAt(_queue.size()-1);
		_queue.removeElementAt(_queue.size()-1);
		return toReturn;
	}
}//End LogQueue.java
