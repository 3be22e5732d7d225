/*
 * Keeps a copy of configuration properties and lists of nodes keyed by node type, where a node
 * type is a class's fully qualified name. getNodesByType refuses to read until initialize has run,
 * and it iterates over a copy so that callers cannot change the stored lists.
 */
package com.tallalin.vbr.relate.core;

import com.tallalin.vbr.relate.datastore.DataStoreException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A user's view of the Relate store: the nodes it holds, grouped by node type. A node type is named
 * by the class whose objects the nodes stand for. The store must be initialized before it is read.
 */
public class RelateUser
{
	private final Map _config = new HashMap();
	private final Map _nodesByType = new HashMap();
	private boolean _initialized = false;

	public void setConfigProperties(Map config)
	{
		_config.clear();
		// A null map simply leaves the configuration empty.
		if (config != null)
			_config.putAll(config);
	}

	public void initialize() throws DataStoreException
	{
		_initialized = true;
	}

	/** The node type of objects of the given class. */
	public String getNodeType(Class cls)
	{
		return cls.getName();
	}

	/** The nodes of the given type, in the order they were stored. */
	public Iterator getNodesByType(String nodeType) throws DataStoreException
	{
		if (!_initialized)
			throw new DataStoreException("The Relate store is not initialized");
		List nodes = (List)_nodesByType.get(nodeType);
		// An unknown type gives an empty iterator instead of null.
		return nodes == null ? new ArrayList().iterator() : new ArrayList(nodes).iterator();
	}
}
