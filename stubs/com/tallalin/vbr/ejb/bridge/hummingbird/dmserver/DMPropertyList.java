/*
 * Stand-in for the Hummingbird DM server's PCDPropertyList (IPCDPropertyList): an ordered list of
 * named values with an iterator; the iteration's end is reported through the error number.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.util.ArrayList;
import java.util.List;

public class DMPropertyList extends DMObject
{
	private final List names = new ArrayList();
	private final List values = new ArrayList();
	private int current;

	public DMPropertyList()
	{
	}

	public int addProperty(String name, Object value)
	{
		int i = getPropertyIndex(name);
		if (i >= 0) {
			values.set(i, value);
			return i;
		}
		names.add(name);
		values.add(value);
		return names.size() - 1;
	}

	public Object getPropertyValue(String name)
	{
		int i = getPropertyIndex(name);
		if (i < 0) {
			fail(NOT_FOUND, "Property not found: " + name);
			return null;
		}
		return values.get(i);
	}

	public int getPropertyIndex(String name)
	{
		for (int i = 0; i < names.size(); i++)
			if (((String) names.get(i)).equalsIgnoreCase(name))
				return i;
		return -1;
	}

	public int getSize()
	{
		return names.size();
	}

	public void beginIter()
	{
		current = 0;
		check();
	}

	public void nextProperty()
	{
		current++;
		check();
	}

	private void check()
	{
		if (current < names.size())
			ok();
		else
			fail(NO_MORE, "No more properties");
	}

	public String getCurrentPropertyName()
	{
		return current < names.size() ? (String) names.get(current) : null;
	}

	public Object getCurrentPropertyValue()
	{
		return current < values.size() ? values.get(current) : null;
	}
}
