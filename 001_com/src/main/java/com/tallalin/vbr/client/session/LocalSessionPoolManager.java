package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.SessionPoolConfig;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Runs a session pool server in local mode and keeps it updated
 * as configuration data changes.
 */
public class LocalSessionPoolManager implements ISessionPoolUpdateListener
{
	/** The logger */
	protected static final Logger _log = Logger.getLogger(LocalSessionPoolManager.class);
	
	/** Separates configuration server URLs */
	protected static final String URL_SEPARATOR = ",";

	/** The name of the managed session pool */
	protected final String _sessionPoolName;
	
	/** The object that periodically re-loads updated configuration data */
	protected SessionPoolUpdater _updateThread;
	
	/** The object that actually handles session pool calls */
	protected SessionPoolServer _server;
	
	/**
	 * Creates a local session pool manager.  The manager creates and runs a session pool
	 * server, updating it as configuration data changes.
	 * @param configServerURL the URL(s) or file(s) where the configuration data is located.
	 * If multiple URLs or files are present, they must be separated by commas.
	 * @param sessionPoolName the name of the session pool to manage
	 * @param nUpdateMinutes the interval between checks to see if configuration updates have arrived
	 * @throws ConfigurationException if a configuration error prevents startup
	 * @throws IllegalArgumentException if either the configuration server URL or session pool name are <code>null</code>
	 * or zero-length.
	 */
	public LocalSessionPoolManager(String configServerURL, String sessionPoolName, long nUpdateMinutes) throws ConfigurationException
	{
		// Assigned before startSessionPool(), which validates and uses this field.
		_sessionPoolName = sessionPoolName;
		startSessionPool(configServerURL, nUpdateMinutes);
	}

	/**
	 * Starts the embedded session pool server and the server update thread.
	 * @param configServerURL the configuration server URL(s) to use for updates
	 * @param nUpdateMinutes the interval between updates
	 * @throws ConfigurationException if a configuration error prevents server startup
	 */
	protected void startSessionPool(String configServerURL, long nUpdateMinutes) throws ConfigurationException
	{
		// This is logged before validation, so an invalid name still appears in the log.
		_log.info("Starting local session pool server: " + _sessionPoolName);
		
		// validate parameters
		if (configServerURL == null || configServerURL.length() == 0)
		{
			throw new IllegalArgumentException("Invalid configuration server URL: " + configServerURL);
		}
		if (_sessionPoolName == null || _sessionPoolName.length() == 0)
		{
			throw new IllegalArgumentException("Invalid session pool name: " + _sessionPoolName);
		}
		
		try
		{
			// StringTokenizer skips empty tokens, so "a,,b" gives two URLs. Spaces are not
			// trimmed, so "a, b" keeps " b". A string of only commas gives an empty list.
			StringTokenizer st = new StringTokenizer(configServerURL, URL_SEPARATOR);
			List configServerURLList = new ArrayList(st.countTokens());
			while (st.hasMoreTokens())
			{
				configServerURLList.add(st.nextToken());
			}
			
			_updateThread = new SessionPoolUpdater(configServerURLList, nUpdateMinutes < 0 ? -1 : nUpdateMinutes * 60000L);
			// The listener is registered before the thread starts, so no update detected by the
			// thread is missed.
			_updateThread.addListener(this);
			ConfigurationTree configTree = _updateThread.getConfigurationTree();
			
			SessionPoolConfig config = _updateThread.getSessionPoolConfig(configTree, _sessionPoolName);
			
			// The server is built from the same tree the updater just loaded, so both start from
			// one configuration.
			_server = new SessionPoolServer(config, configTree.getPersistentIDMap(), _updateThread);
			// The last-modified time is set before start(), so the thread never runs without it.
			_updateThread.setLastModifiedTime(configTree.getLastModifiedTime());
			_updateThread.start();
			_log.info("Local sesion pool server started.");
		}
		catch (RemoteException e)
		{
			// Callers see only ConfigurationException, or IllegalArgumentException for bad
			// arguments.
			throw new ConfigurationException("Unexpected remote exception while running a local mode session pool", e);
		}
	}
	
	/**
	 * Called by the session pool updater when a configuration update is detected.
	 * This method updates the active session pool from the given tree.
	 * @param tree the configuration tree (current)
	 * @throws ConfigurationException if a configuration error occurs
	 */
	public void configurationUpdateDetected(ConfigurationTree tree) throws ConfigurationException
	{
		SessionPoolConfig config = _updateThread.getSessionPoolConfig(tree, _sessionPoolName);
		SessionPoolUpdater.updateServer(_server, tree, config);
	}
	
	/**
	 * Called when an update is requested. This method reloads the configuration
	 * tree and updates the active session pool.
	 * @param configurationServerURL ignored
	 * @throws ConfigurationException if a configuration error occurs
	 */
	public void serverUpdateRequestReceived(String configurationServerURL) throws ConfigurationException
	{
		// The URL argument is ignored. The tree is reloaded from the URLs given at construction.
		configurationUpdateDetected(_updateThread.getConfigurationTree());
	}
	
	/**
	 * Shuts down the embedded session pool server and the update thread.  Should only be called when
	 * the session pool is exiting, never while it is running.
	 */
	public void shutdown()
	{
		_server.shutdown(true);
		_updateThread.shutdown();
	}
	
	/**
	 * Returns the underlying session pool server.
	 * @return the server managed by this local manager
	 */
	public SessionPoolServer getServer()
	{
		// This returns the live server, not a copy.
		return _server;
	}
}
