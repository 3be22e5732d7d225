package com.tallalin.vbr.client.session;

import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.SessionPoolConfig;
import com.tallalin.vbr.log.LogConfiguration;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Listens to configuration servers for updates, and broadcasts the new configuration to listeners
 * when it detects that one has been posted. It takes a list of possible sources, since we allow
 * multiple configuration servers and only one is necessary for this to work. In addition to
 * automatically picking up the configuration and notifying active session pools through the
 * ISessionPoolUpdateListener interface, it also contains a set of common update behaviors. For
 * example, handling the reconfiguration of a SessionPoolServer through the updateServer(...)
 * static method.
 */
public class SessionPoolUpdater extends Thread {

	/**
	 * Needed to hold onto the listeners that need to be notified of reconfiguration.
	 */
	protected final List _listeners;

	/**
	 * Needed to read config from one of the valid sources.
	 */
	protected final List _configServerUrls;

	/**
	 * Determines how often to check for an updated configuration.
	 */
	protected final long _pollingPeriod;

	/**
	 * Keeps track of whether or not we've already received an update.
	 */
	protected long _lastModified;

	/**
	 * Used to determine when it's time to stop the updater thread.
	 */
	protected boolean _shutdownSignalReceived;

	/**
	 * Keeps track of the first time we couldn't detect a config server.
	 */
	protected boolean _warningIssued;

	/**
	 * Create a new SessionPoolUpdater.
	 * It operates as a thread since it must poll indefinitely.
	 *
	 * @param configServerUrls The list of urls to ConfigurationTrees.  One of these must be
	 * 		running, or the config cannot be read.
	 * @param pollingPeriod Time in ms to wait between re-loading config.  Set this to -1 if
	 *                      you don't want to poll for changes (and don't run this Thread)
	 */
	public SessionPoolUpdater(List configServerUrls, long pollingPeriod) {
		// Starting at -1 means the first tree whose last-modified time is zero or more always
		// fires an update.
		super("SessionPoolUpdaterThread");
		_listeners = new ArrayList();
		_lastModified = -1L;
		_shutdownSignalReceived = false;
		_warningIssued = false;
		_configServerUrls = configServerUrls;
		_pollingPeriod = pollingPeriod;
	}

	/**
	 * Add a listening session pool.
	 *
	 * @param listener	The ISessionPoolUpdateListener that will receive notifications when
	 * 		a configuration change occurs.
	 */
	public synchronized void addListener(ISessionPoolUpdateListener listener) {
		_listeners.add(listener);
	}

	/**
	 * Remove the session pool for it to stop receiving updates.
	 *
	 * @param listener	The ISessionPoolUpdateListener that will be removed from the list of
	 * 		update listeners.
	 */
	public synchronized void removeListener(ISessionPoolUpdateListener listener) {
		_listeners.remove(listener);
	}

	/**
	 * Poll the config servers to pick up new configuration information.  If the polling period
	 * is less than one, this is a no-op.
	 */
	public void run() {
		// A period of 0 or -1 makes the thread end at once, so no configuration is ever polled or
		// broadcast.
		if (_pollingPeriod < 1) {
			// no timer to run
			return;
		}

		// Checked once per cycle; shutdown() sets the flag and interrupts the sleep so the loop
		// ends without waiting out a full period.
		while (!_shutdownSignalReceived) {
			try {
				ConfigurationTree config = getConfigurationTree();

				// send event to everyone listening for an update
				synchronized (this) {
					// A set flag means the previous cycle failed, so recovery is logged once and
					// the next failure can warn again.
					if (_warningIssued) {
						_warningIssued = false;
						_log.info("Configuration server discovered.");
					}

					// check for config change
					long lastModified = config.getLastModifiedTime();
					// Strictly greater: a tree with the same or an older time, e.g. 1000 after
					// 1000, is ignored.
					if (lastModified > _lastModified) {
						// Stored before listeners run, so if a listener throws, this time is not
						// fired again; the failure is only logged by the catch below.
						_lastModified = lastModified;

						_log.info("Configuration update detected.  Notifying active session pools...");

						// let the logging system target any changes
						LogConfiguration.configure(config);

						// send out a config update
						fireConfigurationUpdate(config);
					}
				}
			} catch (Exception e) {
                synchronized (this) {
                    // Only the first failure in a run of failures is logged at warn; later ones
                    // stay silent until a successful lookup clears the flag.
                    if (!_warningIssued) {
                        _log.warn("Exception updating Session Pool Servers:" + e);
                        _log.debug("Exception details:", e);
                        _warningIssued = true;
                    }
                }
			}

			// take a nap
			try {
				// An interruption only shortens the wait; the loop then rechecks the shutdown
				// flag.
				Thread.sleep(_pollingPeriod);
			} catch (InterruptedException e) {
				// doesn't matter
			}
		}
	}

	/**
	 * Sets the last modified time of the configuration.  This is rarely needed, since the class keeps
	 * track of this for you.  At creation, the time is set to -1, so the update will be issued the first
	 * time the configuration is detected.
	 *
	 * @param lastModified the new last modified time
	 */
	public void setLastModifiedTime(long lastModified) {
		// A value at or above the server's time suppresses updates until a later one is posted; -1
		// makes the next poll fire.
		_lastModified = lastModified;
	}

	/**
	 * Issue a configuration update to all the listeners.
	 *
	 * @param config	The new configuration's tree.
	 */
	public synchronized void fireConfigurationUpdate(ConfigurationTree config) throws ConfigurationException, RemoteException, MalformedURLException {
		// Listeners run while this monitor is held, so addListener and removeListener block until
		// all are notified; a listener that throws stops the rest.
		for (Iterator i = _listeners.iterator(); i.hasNext(); ) {
			ISessionPoolUpdateListener listener = (ISessionPoolUpdateListener) i.next();
			listener.configurationUpdateDetected(config);
		}
	}

	/**
	 * Issue a update request to all the listeners.
	 *
	 * @param poolName	The name of the pool whose update requested was received.
	 */
	public synchronized void fireServerUpdateRequestReceived(String poolName) throws ConfigurationException {
		for (Iterator i = _listeners.iterator(); i.hasNext(); ) {
			ISessionPoolUpdateListener listener = (ISessionPoolUpdateListener) i.next();
			listener.serverUpdateRequestReceived(poolName);
		}
	}

	/**
	 * Checks each Configuration Server to obtain the configuration tree.  This is guaranteed to return
	 * a non-null object, since if no config server can be found, then an exception is thrown.
	 *
	 * @return the Configuration Tree
	 * @exception ConfigurationException if no configuration could be obtained from any of the
	 * 	Configuration Server URLs
	 */
	public ConfigurationTree getConfigurationTree() throws ConfigurationException {
		ConfigurationTree tree = null;
		// URLs are tried in list order and the first successful lookup wins; later servers are not
		// contacted.
		for (Iterator i = _configServerUrls.iterator(); i.hasNext(); ) {
			String url = null;
			try {
				url = (String) i.next();
				tree = ConfigurationTree.lookup(url);
				break;
			} catch (Exception e) {
				_log.debug("Exception obtaining configuration from URL: " + url + ": " + e);
			}
		}

		// Callers rely on a non-null result, so an empty URL list or a failed lookup on every URL
		// becomes an exception.
		if (null == tree) {
			throw new ConfigurationException("No Configuration Servers running at any of the specified URLs.");
		}
		return tree;
	}

	/**
	 * Get the SessionPoolConfig that goes with the specified name.
	 *
	 * @param config	The configuration tree used to find all the valid pool configs.
	 * @param name		The name of the pool want to load.
	 *
	 * @exception ConfigurationException if the specified pool does not exist.
	 */
	public SessionPoolConfig getSessionPoolConfig(ConfigurationTree config, String name) throws ConfigurationException {
		SessionPoolConfig sessionPoolConfig = (SessionPoolConfig) config.getSessionPools().getContainedItemByName(name);
		if (null == sessionPoolConfig) {
			throw new ConfigurationException("The specified name " + name + " does not refer to a validly configured session pool");
		}
		return sessionPoolConfig;
	}

	/**
	 * Change the configuration on the fly.  This is a convienience method, so that most listeners will not
	 * need to do more then call this method to change the configuration on the fly on a per pool basis.
	 *
	 * @param server		The session pool server that we want to update on the fly.
	 * @param config		The new configuration tree.
	 * @param sessionPoolConfig	The specific pool configuration we care about.
	 */
	public static void updateServer(SessionPoolServer server, ConfigurationTree config, SessionPoolConfig sessionPoolConfig) {
		// Both setters and notifyAll run under the server's monitor, so threads waiting on it wake
		// only after the config and the ID map have both been replaced.
		synchronized (server) {
			sessionPoolConfig.setAccessServicesJNDIInfo(sessionPoolConfig.getAccessServicesJNDIInfo());
			server.setConfig(sessionPoolConfig.getUserPoolConfig());
			server.setRepositoryIdMap(config.getPersistentIDMap());
			server.notifyAll();
		}
	}

	/**
	 * Called to signal the updater that it should stop.
	 */
	public void shutdown() {
		_shutdownSignalReceived = true;
		this.interrupt();
	}

    // Class-specific log4j logger for SessionPoolUpdater instances.
    protected static final Logger _log = Logger.getLogger(SessionPoolUpdater.class);
}
