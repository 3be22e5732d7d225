/*
 * Extends the remote IBridge with a query for the repository profile and with customAction.
 * customAction takes any Serializable message and returns a Serializable reply, and the
 * implementation decides the format of the message.
 */
package com.tallalin.vbr.ejb.spi;

import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.VeniceBridgeException;

import java.io.Serializable;
import java.rmi.RemoteException;

public interface ISPIBridge extends IBridge
{
    public static final long serialVersionUID = -775285035055128312L;
    public RepositoryProfile  getRepositoryProfile() throws VeniceBridgeException, RemoteException;
    public Serializable customAction(Serializable message) throws VeniceBridgeException, RemoteException;
}
