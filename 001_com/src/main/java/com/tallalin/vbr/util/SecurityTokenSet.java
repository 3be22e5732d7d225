/*
 * Keeps a set of unique names, each tagged with a short type, in the order they were first added.
 * Callers can read back all names or only the names of one type.
 */
package com.tallalin.vbr.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The read-access tokens of an item or a user: user and group names, each with its token type
 * (0 marks a user, 1 a group). A name is held once, in the order first added.
 */
public class SecurityTokenSet implements Serializable
{
	static final long serialVersionUID = 1L;

	/**
	 * A LinkedHashMap keeps the names in insertion order for both toStringArray and
	 * getTokensByType.
	 */
	private final Map _tokens = new LinkedHashMap();

	public void add(String name, short type)
	{
		// Null names are ignored, and a name added again keeps its first type: adding "ops" as 1
		// and then as 0 leaves it as 1.
		if (name != null && !_tokens.containsKey(name))
		{
			_tokens.put(name, new Short(type));
		}
	}

	public void addAll(Collection names, short type)
	{
		// Every element must be a String, or the cast fails with ClassCastException; null elements
		// are skipped by add.
		for (Iterator it = names.iterator(); it.hasNext();)
		{
			add((String) it.next(), type);
		}
	}

	public int size()
	{
		return _tokens.size();
	}

	public String[] toStringArray()
	{
		// Returns all names in the order they were first added, whatever their type.
		return (String[]) _tokens.keySet().toArray(new String[_tokens.size()]);
	}

	public String[] getTokensByType(short type)
	{
		List names = new ArrayList();
		for (Iterator it = _tokens.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			// Only exact type matches are kept; a type no name has gives an empty array, not null.
			if (((Short) e.getValue()).shortValue() == type)
			{
				names.add(e.getKey());
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}
}
