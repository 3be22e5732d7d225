/*
 * Declares the remote operation that builds an agent from a multi-query, repository proxies, a
 * handle, logging info and an owner string.
 */
package com.tallalin.vbr.ejb.access.mqa;

import com.tallalin.vbr.client.MultiQuery;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.ejb.access.RepositoryProxy;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.Handle;

public interface IMultiQueryAgentFactory extends Remote {

	/**
	 * The returned agent is itself a remote object.
	 */
	public IMultiQueryAgent createMultiQueryAgent(MultiQuery multiQuery,
			RepositoryProxy[] access, Handle handle, LoggingInfo loggingInfo,
			String owner) throws VeniceBridgeException, RemoteException;

}
