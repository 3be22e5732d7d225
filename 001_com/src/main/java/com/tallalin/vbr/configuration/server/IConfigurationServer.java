package com.tallalin.vbr.configuration.server;

import com.tallalin.vbr.configuration.ConfigurationTree;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote interface of the configuration server, which serves the Venice Bridge
 * configuration tree to the beans, the services and the clients.
 */
public interface IConfigurationServer extends Remote
{
	/**
	 * @return the configuration tree as the server's configuration file holds it now
	 * @throws ConfigurationServerException if the file cannot be read as a configuration tree
	 */
	public ConfigurationTree getConfiguration() throws RemoteException, ConfigurationServerException;
}
