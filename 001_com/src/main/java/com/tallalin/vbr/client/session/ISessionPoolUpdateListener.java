package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.configuration.ConfigurationTree;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

/**
 * A listener for objects that handle configuration updates for session pool servers.
 * This interface is implemented, for example, by a local session pool manager.
 */
public interface ISessionPoolUpdateListener
{
	/**
	 * Notifies the listener that a configuration update has been detected.
	 * @param configTree the updated configuration tree
	 * @throws ConfigurationException if the update fails due to a configuration error
	 * @throws MalformedURLException if one or more specified server names is malformed
	 * @throws RemoteException if a remote communications error occurs
	 */
	public void configurationUpdateDetected(ConfigurationTree configTree)
			throws ConfigurationException, RemoteException, MalformedURLException;
	
	/**
	 * Notifies the listener that a user request to check for configuration updates
	 * was received.
	 * @param configurationServerURL the URL of the configuration server to update from
	 * @throws ConfigurationException if the update fails
	 */
	void serverUpdateRequestReceived(String configurationServerURL) throws ConfigurationException;
}
