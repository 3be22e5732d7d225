/*
 * Remote interface through which a client starts a build with a set of properties, or stops it,
 * passing itself so the server can call back.
 */
package com.tallalin.vbr.tools.build;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Remote build server: a client asks it to start a build with the given properties and may
 * abort the build it started. Output and completion go back through the IBuildClient.
 */
public interface IBuildServer extends Remote
{
    /**
     * The client object is also the key that abortBuild later uses to find the build.
     */
    public void startBuild(IBuildClient client, Properties props) throws StartBuildException, RemoteException;

    public void abortBuild(IBuildClient client) throws RemoteException;
}
