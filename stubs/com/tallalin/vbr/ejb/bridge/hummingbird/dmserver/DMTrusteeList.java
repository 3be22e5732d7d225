/*
 * Stand-in for the Hummingbird DM server's PCDTrusteeList (IPCDTrusteeList): the trustees of a
 * document (name, flags 1 person or 2 group, rights bits) with an iterator whose end is reported
 * through the error number.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.util.ArrayList;
import java.util.List;

public class DMTrusteeList extends DMObject
{
	private final List entries = new ArrayList();
	private int current;

	public void addTrustee(String name, int flags, int rights)
	{
		entries.add(new Object[] { name, Integer.valueOf(flags), Integer.valueOf(rights) });
	}

	void setTrustee(String name, int flags, int rights)
	{
		for (int i = 0; i < entries.size(); i++)
			if (name(i).equalsIgnoreCase(name)) {
				entries.set(i, new Object[] { name, Integer.valueOf(flags), Integer.valueOf(rights) });
				return;
			}
		addTrustee(name, flags, rights);
	}

	String name(int i)
	{
		return (String) ((Object[]) entries.get(i))[0];
	}

	int flags(int i)
	{
		return ((Integer) ((Object[]) entries.get(i))[1]).intValue();
	}

	int rights(int i)
	{
		return ((Integer) ((Object[]) entries.get(i))[2]).intValue();
	}

	public int getSize()
	{
		return entries.size();
	}

	public void beginIter()
	{
		current = 0;
		check();
	}

	public void nextTrustee()
	{
		current++;
		check();
	}

	private void check()
	{
		if (current < entries.size())
			ok();
		else
			fail(NO_MORE, "No more trustees");
	}

	public String getCurrentTrusteeName()
	{
		return name(current);
	}

	public int getCurrentTrusteeFlags()
	{
		return flags(current);
	}

	public int getCurrentTrusteeRights()
	{
		return rights(current);
	}
}
