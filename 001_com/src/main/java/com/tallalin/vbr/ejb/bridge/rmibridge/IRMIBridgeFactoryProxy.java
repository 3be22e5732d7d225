package com.tallalin.vbr.ejb.bridge.rmibridge;

import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.configuration.BridgeConfig;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface defines the remote methods available on the RMIBridge.
 * VBR clients should never use this interface directly, but should instead
 * use the RMIBridgeClient class - which implements an IBridgeFactory interface.
 * <p>
 * In keeping with EJB requirements - all methods in this interface declare
 * RemoteException() as a throws clasues.
 * <p>
 * The methods on this interface have nearly the same definition as the 
 * corresponding IBridgeFactory methods, since most of them are simply delegated
 * to the bridge factory.
 */
public interface IRMIBridgeFactoryProxy extends Remote
{
    /**
     * Construct a proxy for a remote RMI bridge. This returns a stub that allows
     * the caller to make remote calls on the bridge.
     */
    public IRMIBridgeProxy createBridgeProxy(
        long repositoryId,
        String jndiRepId,
        BridgeConfig config
    ) 
        throws BridgeCreationException,
            RemoteException;

    /**
     * The repository profile for the underlying repository that this RMI
     * bridge connects to.
     */
    public RepositoryProfile getRepositoryProfile() throws RemoteException;
}
