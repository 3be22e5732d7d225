/*
 * One build run for the build server: starting it, checking whether it is running, and stopping
 * it.
 */
package com.tallalin.vbr.tools.build;

import java.util.Properties;

/**
 * Runs one build for the build server.
 */
public interface IBuilder
{
    /**
     * Stops a running build; returns true if it is no longer running.
     */
    public boolean abort() throws Exception;

    /**
     * Tells whether a build started by build is still in progress.
     */
    public boolean isRunning();

    /**
     * Runs the build and returns one of IBuildClient.SUCCESS, FAILURE or ABORTED.
     */
    public int build(Properties props) throws Exception;
}
