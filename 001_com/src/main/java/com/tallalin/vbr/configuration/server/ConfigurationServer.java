/*
 * Serves a configuration tree read from one file and reads it again only when the file's
 * modification time differs from the time of the last read. getConfiguration is synchronized, so
 * the cached tree and its read time always change together.
 */
package com.tallalin.vbr.configuration.server;

import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.tools.utils.Utilities;
import com.tallalin.vbr.util.BaseRemoteObject;

import java.io.File;
import java.rmi.RemoteException;

/**
 * Serves the configuration file (the XML form that the admin tool and util.CreateDefaultConfig
 * write) over RMI. The file is read again whenever it has changed since the last read.
 */
public class ConfigurationServer extends BaseRemoteObject implements IConfigurationServer
{
	static final long serialVersionUID = 1L;

	private final File _file;
	private ConfigurationTree _tree;
	private long _readTime;

	public ConfigurationServer(String fileName) throws RemoteException
	{
		_file = new File(fileName);
	}

	public synchronized ConfigurationTree getConfiguration() throws ConfigurationServerException
	{
		if (!_file.isFile())
		{
			throw new ConfigurationServerException("Configuration file " + _file.getPath() + " does not exist.");
		}
		// A read happens on the first call or after the file changed. If deserializing fails,
		// _tree and _readTime keep their old values, so the next call tries again.
		if (_tree == null || _file.lastModified() != _readTime)
		{
			// The time is taken once, before the read, so the tree's time and _readTime agree even
			// if the file changes during the read.
			long modified = _file.lastModified();
			try
			{
				_tree = (ConfigurationTree) Utilities.deserializeFromXML(_file.getPath());
				// The tree is as new as its file, so that pollers see a change only when the file changes.
				_tree.setLastModifiedTime(modified);
			}
			catch (Exception e)
			{
				throw new ConfigurationServerException("Error reading configuration file " + _file.getPath() + ": " + e, e);
			}
			_readTime = modified;
		}
		return _tree;
	}
}
