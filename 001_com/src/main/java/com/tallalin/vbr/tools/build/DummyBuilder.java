/*
 * Stands in for a real builder by spending about five seconds in one-second sleeps. build()
 * records its own thread so that abort(), called from another thread, can interrupt it and then
 * report whether the build stopped.
 */
package com.tallalin.vbr.tools.build;

import java.util.Properties;

import org.apache.log4j.Category;

/**
 * The Dummy builder does not really build anything, it just pauses
 * and checks for abort.
 * 
 */
public class DummyBuilder implements IBuilder
{
    static Category cat = Category.getInstance("DummyBuilder");

    private long _sleepTime = 5000;
    private long _startTime;

    private Thread _runningThread;
    private Thread _abortingThread;

    private boolean _running = false;

    public DummyBuilder()
    {
        cat.info("Instantiating builder");
    }

    public boolean abort() throws Exception
    {
        cat.info("Aborting build.");
        // Interrupting the thread recorded by build makes its sleep throw, so build returns
        // ABORTED and clears the running flag.
        _runningThread.interrupt();

        // Give the interrupted build a moment to stop before checking
        Thread.currentThread().sleep(500);
        // True when the build noticed the interrupt within the 500 ms wait.
        return !isRunning();
    }

    public synchronized boolean isRunning()
    {
        return _running;
    }

    public synchronized void setIsRunning(boolean running)
    {
        _running = running;
    }

    public int build(Properties props) throws Exception
    {
        cat.info("Starting to build nothing");

        setIsRunning(true);
        _startTime = System.currentTimeMillis();

        _runningThread = Thread.currentThread();

        // With a 5000 ms limit and 1000 ms sleeps, the loop runs about five times.
        while((System.currentTimeMillis() - _startTime) < _sleepTime)
        {
            try
            {
                cat.info("Continuing to not build...");

                _runningThread.sleep(1000);

            }
            catch(InterruptedException ex)
            {
                cat.info("Building nothing interrupted");

                setIsRunning(false);
                return IBuildClient.ABORTED;
            }
        }

        setIsRunning(false);
        cat.info("Finished building nothing");
        return IBuildClient.SUCCESS;
    }

}
