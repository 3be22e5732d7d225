package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;

import java.util.Hashtable;
import java.util.Vector;

public class ExecutorImpl implements com.lantelio.spi.Executor {
    private boolean keyedThreadsEnabled = Settings.isKeyedThreadsEnabled();
    private Hashtable threadByKey = new Hashtable();
    private Hashtable keyByThread = new Hashtable();
    private Vector busyThreads = new Vector();
    private Vector idleThreads = new Vector();
    private Vector busyOnceThreads = new Vector();
    private Vector idleOnceThreads = new Vector();
    private int keyedThreadCounter;
    private long idleThreadTimeout;
    private int maxThreads = Settings.getMaxThreads();
    private long threadNameCounter = 0;

    /*************************************************************************
     * Removes a worker from the lists and maps that track it.
     *
     *@param worker the worker to forget.
     */
    synchronized void unregisterThread(ExecutorWorker worker) {
        // Daemon
        if (worker.daemon) {
            // Keyed
            if (keyedThreadsEnabled) {
                Object key = keyByThread.remove(worker);
                if (key == null)
                    return;
                threadByKey.remove(key);
            }
            // Not Keyed
            else {
                busyThreads.removeElement(worker);
                idleThreads.removeElement(worker);
            }
        }
        // Once
        else {
            busyOnceThreads.removeElement(worker);
            idleOnceThreads.removeElement(worker);
        }
    }

    /*************************************************************************
     * Moves a worker from its busy list to its idle list. For pooled workers one
     * thread waiting for a free worker is woken up.
     */
    void returnThread(final ExecutorWorker thread) {
        boolean othersWaiting = false;
        if (thread.daemon) {
            synchronized (this) {
                if (busyThreads.removeElement(thread)) {
                    othersWaiting = true;
                    idleThreads.addElement(thread);
                    notify(); // Wake up one thread waiting on an instance
                              // of
                              // this object.
                }
            }
        } else {
            synchronized (this) {
                if (busyOnceThreads.removeElement(thread)) {
                    idleOnceThreads.addElement(thread);
                }
            }
        }
    }

    /*************************************************************************
     * Takes an idle pooled worker, or creates a new one if none is idle, and marks
     * it busy. Waits while the number of busy workers is at the limit.
     */
    private synchronized ExecutorWorker acquireThread() {
        // Wait if max number of busy threads reached
        while (busyThreads.size() == maxThreads) {
            try {
                wait();
            } catch (InterruptedException ignore) {
            }
        }
        ExecutorWorker worker;
        if (idleThreads.size() != 0) {
            worker = (ExecutorWorker) idleThreads.firstElement();
            idleThreads.removeElementAt(0);
        } else {
            worker = new ExecutorWorker(idleThreadTimeout, this, true);
            worker.setDaemon(true);
            worker.setName(decode("")
                    + threadNameCounter++);
        }
        busyThreads.addElement(worker);
        return worker;
    }

    private synchronized ExecutorWorker acquireOnceThread() {
        ExecutorWorker worker;
        if (idleOnceThreads.size() != 0) {
            worker = (ExecutorWorker) idleOnceThreads.firstElement();
            idleOnceThreads.removeElementAt(0);
        } else {
            worker = new ExecutorWorker(idleThreadTimeout, this, false);
            worker.setDaemon(true);
            worker.setName(decode(""));
        }
        busyOnceThreads.addElement(worker);
        return worker;
    }

    /*************************************************************************
     *
     * Runs the executable once: on a single-use worker when the key is null, on the
     * worker bound to the key when keyed threads are enabled, otherwise on a pooled
     * worker. Returns false when no worker could be assigned.
     * 
     */
    public boolean executeOnce(Executable executable, Object key, CallerCredentials callerCredentials) {
        // Once
        if (key == null) {
            ExecutorWorker i = acquireOnceThread();
            i.addToQueue(executable, callerCredentials);
            if (!i.isAlive())
                i.start();
            return true;
        }
        // Keyed
        else if (keyedThreadsEnabled) {
            ExecutorWorker i;
            synchronized (this) {
                i = (ExecutorWorker) threadByKey.get(key);
                if (i == null) {
                    if (threadByKey.size() >= maxThreads) {
                        return false;
                    }
                    i = new ExecutorWorker(idleThreadTimeout, this, true);
                    i.setDaemon(true);
                    i.setName(decode("")
                            + keyedThreadCounter++);
                    i.start();
                    threadByKey.put(key, i);
                    keyByThread.put(i, key);
                }
            }
            i.addToQueue(executable, callerCredentials);
            return true;
        // Not keyed
        } else {
            ExecutorWorker i = acquireThread();
            if (i == null) {
                return false;
            } else {
                i.addToQueue(executable, callerCredentials);
                if (!i.isAlive())
                    i.start();
                return true;
            }
        }
    }

    /**
     * Returns the context object stored for the current thread, or null.
     */
    public Object getCurrentThreadContext() {
        return keyByThread.get(Thread.currentThread());
    }

    public void setCurrentThreadContext(Object key) {
        keyByThread.put(Thread.currentThread(), key);
    }

    public void clearCurrentThreadContext() {
        keyByThread.remove(Thread.currentThread());
    }

    public void executeRepeatedly(Executable task, long period) {
        ExecutorWorker worker = new ExecutorWorker(idleThreadTimeout, this, false);
        worker.setDaemon(true);
        worker.setName(decode("") + task);
        worker.enqueueRepeating(task, period, null);
        worker.start();
    }

    public void releaseThreadContext(Object key) {
        ExecutorWorker c = (ExecutorWorker) threadByKey.get(key);
        if (c != null) {
            c.shutdown();
        }
    }

    public boolean isThreadingAvailable() {
        try {
            Thread t = new Thread(decode(""));
            t.setDaemon(true);
            t.start();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Sets the idle timeout handed to newly created workers.
     */
    public void setIdleThreadTimeout(long timeout) {
        idleThreadTimeout = timeout;
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
