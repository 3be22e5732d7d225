/*
 * Defines the remote callbacks a build server uses to stream output to a client, identify it and
 * report the final status, which is one of the three constants below.
 */
package com.tallalin.vbr.tools.build;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IBuildClient extends Remote
{
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int ABORTED = 2;

    /**
     * invoked when a build operation performed by this client terminates.
     * 
     * @param status One of SUCCESS, FAILURE or ABORTED.
     */
    public void buildComplete(int status) throws RemoteException;

    /*
     * a unique identifier for this client 
     */
    public String getUid() throws RemoteException;

    /**
     * output is printed to this client.
     */
    public void buildOutput(String msg) throws RemoteException;
}
