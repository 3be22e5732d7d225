/*
 * Stand-in for the Hummingbird DM server's PCDLookup (IPCDLookup2): the values of a lookup field.
 * The stand-in library's forms have no lookup fields, so every lookup finds no rows.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

public class DMLookup extends DMObject
{
	public void addSearchLib(String name)
	{
		ok();
	}

	public void execute()
	{
		if (user() != null)
			ok();
	}

	public int getRowsFound()
	{
		return 0;
	}

	public int getMetaRowsFound()
	{
		return 0;
	}

	public void releaseResults()
	{
	}
}
