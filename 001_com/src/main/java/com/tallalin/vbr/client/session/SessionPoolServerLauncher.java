/*
 * Hosts session pool servers over RMI. doInit reads the property lists and the polling period, and
 * finds a registry port when no URLs are given. doStart builds a SessionPoolUpdater, creates and
 * binds a SessionPoolServer for each configured pool that getUrl accepts, and starts the updater
 * only if at least one pool was bound. doStop shuts down, unbinds and unexports every server. As
 * an update listener, the launcher applies changed configs to running servers and creates servers
 * for new pools. _servers and _boundUrls change only in createPool and doStop.
 */
package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.SessionPoolConfig;
import com.tallalin.vbr.service.AbstractLauncher;
import com.tallalin.vbr.util.BaseRemoteObject;
import com.tallalin.vbr.util.Options;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class SessionPoolServerLauncher
extends AbstractLauncher
implements ISessionPoolUpdateListener
{
	/**
	 * Property keys read in doInit through getProperty. Each list value is comma-separated.
	 */
	public static final String CONFIG_SERVER_LOOKUP_URLS =
		"vbr.configuration.server.lookup.urls";
	public static final String SESSION_POOL_NAMES =
		"vbr.session.pool.names";
	public static final String SESSION_POOL_URLS =
		"vbr.session.pool.urls";
	public static final String CONFIG_SERVER_POLLING_PERIOD_MS =
		"vbr.configuration.server.polling.period.ms";

	protected static final SessionPoolServerLauncher _instance = new SessionPoolServerLauncher();
	
	protected List _configServerUrls;
	protected List _sessionPoolNames;
	protected List _sessionPoolUrls;
	/**
	 * Milliseconds. This default stays when the property is absent or unparsable.
	 */
	protected long _pollingPeriod = 60000;
	/**
	 * -1 means no port is known yet.
	 */
	protected int _registryPort = - 1;
	
	/**
	 * Pool name to server. _boundUrls is keyed by the server object and holds the URL it was bound
	 * at.
	 */
	protected Map _servers = new HashMap();
	protected Map _boundUrls = new HashMap();
	protected SessionPoolUpdater _updateThread;
	
	public static SessionPoolServerLauncher instance()
	{
		return _instance;
	}
	
	protected SessionPoolServerLauncher()
	{
		super("Session Pool Server");
	}
	
	public Collection getServers()
	{
		return _servers.values();
	}
	
	public SessionPoolServer getServer(String name)
	{
		return (SessionPoolServer) _servers.get(name);
	}

	/**
	 * An unknown name gives a null server and so a null URL.
	 */
	public String getBoundUrl(String name)
	{
		return (String) _boundUrls.get(getServer(name));
	}

	public static void main(String[] args)
	throws Exception
	{
		Options options = new Options(args, "-help");
		if (options.isPresent("-help"))
		{
			displayUsage();
		}
		else
		{
			run(args, instance());
		}
	}
	
	protected static void displayUsage()
	{
		System.out.println("");
		System.out.println(
			"Usage : java -D... " +
			SessionPoolServerLauncher.class.getName() +
			" [-debug] [-info]");
		System.out.println("");
		System.out.println("JVM Properties:");
		System.out.println("-D" + CONFIG_SERVER_LOOKUP_URLS + " (required)");
		System.out.println("\tComma-delimited list of RMI URLs at which to find a Configuration Server");
		System.out.println("-D" + SESSION_POOL_NAMES + " (optional)");
		System.out.println("\tComma-delimited list of names of Session Pools to launch");
		System.out.println("-D" + SESSION_POOL_URLS + " (optional)");
		System.out.println("\tComma-delimited list of RMI URLs at which to register launched Session Pools");
		System.out.println("-D" + CONFIG_SERVER_POLLING_PERIOD_MS + " (optional)");
		System.out.println("\tPolling period for checking for new/updated Session Pool configurations");
	}
	
	/**
	 * The initial tree is taken from the updater, and servers are created from it before the
	 * updater starts. The updater then gets that tree's last-modified time. With no pools bound,
	 * the method returns before starting the updater, so pools configured later are never picked
	 * up.
	 */
	protected synchronized void doStart()
	throws Exception
	{
		_log.info("Starting " + getName() + ".");
		_updateThread = new SessionPoolUpdater(_configServerUrls, _pollingPeriod);
		_updateThread.addListener(this);
		
		ConfigurationTree configTree = _updateThread.getConfigurationTree();
		initializeServers(configTree);
		
		if (_servers.isEmpty())
		{
			_log.info(getName() + " has no configured session pools");
			return;
		}

		_updateThread.setLastModifiedTime(configTree.getLastModifiedTime());
		_updateThread.start();
		
		_log.info("Hosting " + _boundUrls.size() + " Session Pool Server(s):");
		Iterator iter = _boundUrls.values().iterator();
		while (iter.hasNext())
		{
			_log.info("\t" + iter.next());
		}
	}
	
	/**
	 * Each step sits in its own try so that one server's failure skips neither its remaining steps
	 * nor the other servers. The null check covers a stop without a completed start.
	 */
	protected synchronized void doStop()
	{
		_log.info("Stopping " + getName());
		
		Iterator iter = _servers.values().iterator();
		while (iter.hasNext())
		{
			SessionPoolServer server = (SessionPoolServer) iter.next();
			String url = (String) _boundUrls.get(server);
			
			_log.info("Shutting down Session Pool Server " + url);
			try
			{
				server.shutdown(true);
			}
			catch (Exception e)
			{
				_log.warn("Exception shutting down Session Pool Server " +
					url + ": " + e);
				_log.debug("Exception details:", e);
			}
			
			try
			{
				Naming.unbind(url);
			}
			catch (Exception e)
			{
				_log.warn("Exception unbinding Session Pool Server " +
					url + ": " + e);
				_log.debug("Exception details:", e);
			}

			try
			{
				UnicastRemoteObject.unexportObject(server, true);
			}
			catch (Exception e)
			{
				_log.warn("Exception unexporting Session Pool Server " +
					url + ": " + e);
				_log.debug("Exception details:", e);
			}
		}
		
		_servers.clear();
		_boundUrls.clear();

		if (_updateThread != null)
		{
			_updateThread.shutdown();
		}
	}

	protected synchronized boolean doInit()
	{
		String lookupUrls =
			getProperty(CONFIG_SERVER_LOOKUP_URLS, true);
		if (lookupUrls == null)
		{
			return false;
		}
		
		{
			StringTokenizer tokenizer =
				new StringTokenizer(lookupUrls, ",");
			_configServerUrls =
				new ArrayList(tokenizer.countTokens());
			
			while (tokenizer.hasMoreTokens())
			{
				_configServerUrls.add(tokenizer.nextToken());
			}
		}
		
		String sessionPoolNameList =
			getProperty(SESSION_POOL_NAMES, false);
		if (sessionPoolNameList != null)
		{
			StringTokenizer tokenizer =
				new StringTokenizer(sessionPoolNameList, ",");
			_sessionPoolNames =
				new ArrayList(tokenizer.countTokens());
			
			while (tokenizer.hasMoreTokens())
			{
				_sessionPoolNames.add(tokenizer.nextToken());
			}
		}
		else
		{
			_sessionPoolNames = Collections.EMPTY_LIST;
		}
		
		String pollingPeriodMsStr =
			getProperty(CONFIG_SERVER_POLLING_PERIOD_MS, false);
		if (pollingPeriodMsStr != null)
		{
			try
			{
				_pollingPeriod = Long.parseLong(pollingPeriodMsStr);
			}
			catch (Exception e)
			{
				_log.error("Exception parsing polling period: " + e);
				_log.debug("Exception details:", e);
			}
		}
		
		String sessionPoolUrlList =
			getProperty(SESSION_POOL_URLS, false);
		if (sessionPoolUrlList != null)
		{
			StringTokenizer tokenizer =
				new StringTokenizer(sessionPoolUrlList, ",");
			_sessionPoolUrls =
				new ArrayList(tokenizer.countTokens());
			
			while (tokenizer.hasMoreTokens())
			{
				_sessionPoolUrls.add(tokenizer.nextToken());
			}
		}
		else
		{
			_sessionPoolUrls = Collections.EMPTY_LIST;
		}
		
		if ((! _sessionPoolUrls.isEmpty()) &&
			(_sessionPoolUrls.size() != _sessionPoolNames.size()))
		{
			_log.error("Explicit URLs specified, but names and URL lists do not match");
			return false;
		}
		
		String portStr = getProperty("vbr.services.registryport", false);
		if (portStr != null)
		{
			try
			{
				// A bad value is logged and the port stays -1.
				_registryPort = Integer.parseInt(portStr);
			}
			catch (Exception e)
			{
				_log.error("Exception parsing polling period: " + e);
				_log.debug("Exception details:", e);
			}
		}
		// A registry port is needed only to build default URLs. Without one, a localhost
		// configuration server's port is used, and failing that, the pool server is not ready.
		if (_registryPort == -1 && _sessionPoolUrls.isEmpty())
		{
			_registryPort = findLocalhostPort(_configServerUrls);
			if (_registryPort == -1)
			{
				_log.warn("Either vbr.services.registryport or " +
					SESSION_POOL_URLS + " must be specified");
				return false;
			}
		}

		return true;
	}
	
	protected int findLocalhostPort(List lookupUrls)
	{
		Iterator iter = lookupUrls.iterator();
		while (iter.hasNext())
		{
			String lookupUrl = (String) iter.next();
			try
			{
				String httpUrl = "http" + lookupUrl.substring(3);
				URL url = new URL(httpUrl);
				if (url.getHost().equalsIgnoreCase("localhost"))
				{
					return url.getPort();
				}
			}
			catch (MalformedURLException e)
			{
				_log.warn("Bad URL " + lookupUrl + ": " + e);
			}
		}
		
		return -1;
	}

	/**
	 * Pools for which getUrl returns null are left unhosted.
	 */
	protected void initializeServers(ConfigurationTree configTree)
	throws RemoteException, MalformedURLException
	{
		Enumeration items = configTree.getSessionPools().getContainedItems();
		while (items.hasMoreElements())
		{
			SessionPoolConfig config = (SessionPoolConfig) items.nextElement();
			String poolName = config.getName();
			String url = getUrl(poolName);
			if (url != null)
			{
				createPool(configTree, config, poolName, url);
			}
			else
			{
				_log.info("Skipping pool " + poolName);
			}
		}
	}
	
	protected String getUrl(String poolName)
	{
		// With no names listed, every configured pool is hosted on the local registry. Otherwise
		// only listed pools are hosted, at the URL in the same position, or on the local registry
		// when no URLs are listed.
		if (_sessionPoolNames.isEmpty())
		{
			return "rmi://localhost:"+_registryPort+"/" + poolName;
		}
		else
		{
			int pos = _sessionPoolNames.indexOf(poolName);
			if (pos >= 0)
			{
				if (_sessionPoolUrls.isEmpty())
				{
					return "rmi://localhost:"+_registryPort+"/" + poolName;
				}
				return (String) _sessionPoolUrls.get(pos);
			}
			return null;
		}
	}
	
	/**
	 * rebind replaces any object already bound at the URL. The server enters both maps only after
	 * the bind succeeds.
	 */
	protected void createPool(ConfigurationTree configTree,
		SessionPoolConfig config, String poolName, String poolUrl)
	throws RemoteException, MalformedURLException
	{
		BaseRemoteObject server =
			new SessionPoolServer(config, configTree.getPersistentIDMap(), _updateThread);
		_log.info("Session Pool Server " + config.getName() +
			" listening on port " + server.getServerPort());
		Naming.rebind(poolUrl, server);
		_servers.put(poolName, server);
		_boundUrls.put(server, poolUrl);
	}
	
	/**
	 * Existing servers are updated in place. Pools named in the tree for the first time are
	 * created if getUrl accepts them. Servers whose pools no longer appear keep running.
	 */
	public void configurationUpdateDetected(ConfigurationTree configTree)
	throws RemoteException, MalformedURLException
	{
		Enumeration items = configTree.getSessionPools().getContainedItems();
		while (items.hasMoreElements())
		{
			SessionPoolConfig config = (SessionPoolConfig) items.nextElement();
			String poolName = config.getName();
			SessionPoolServer server = (SessionPoolServer) _servers.get(poolName);
			if (server != null)
			{
				SessionPoolUpdater.updateServer(server, configTree, config);
			}
			else
			{
				String url = getUrl(poolName);
				if (url != null)
				{
					createPool(configTree, config, poolName, url);
				}
			}
		}
	}
	    
	/**
	 * Fetches the current tree from the updater and applies this pool's config from it to the
	 * running server.
	 */
	public void serverUpdateRequestReceived(String poolName)
	throws ConfigurationException
	{
		SessionPoolServer server = (SessionPoolServer) _servers.get(poolName);
		ConfigurationTree configTree = _updateThread.getConfigurationTree();
		SessionPoolConfig config = _updateThread.getSessionPoolConfig(configTree, poolName);
		
		SessionPoolUpdater.updateServer(server, configTree, config);
	}
	
	/**
	 * Stops the launcher if it is still started when collected.
	 */
	public void finalize()
	{
		if (isStarted())
		{
			stop();
		}
	}
}
