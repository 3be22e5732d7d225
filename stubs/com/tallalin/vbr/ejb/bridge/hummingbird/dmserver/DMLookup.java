/*
 * Stand-in for the Hummingbird DM server's PCDLookup (IPCDLookup2): the values a lookup field of a
 * profile form may take. A lookup (named by the field's Lookup=) lists rows of a library table;
 * its meta rows name the columns (PROPNAME), the rows hold the values, ordered by the target.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DMLookup extends DMObject
{
	/** Lookup id, its table and its columns (the first is the value looked up, named as the field). */
	static final String[][] LOOKUPS = {
		{ "DOCTYPES", "DOCSADM.DOCUMENTTYPES", "TYPE_ID", "DESCRIPTION" },
	};

	private String lookupId;
	private boolean descending;
	private String[] lookup;
	private List rows = new ArrayList();
	private int row;
	private int metaRow;

	public void addSearchLib(String name)
	{
		if (!name.equalsIgnoreCase(library.getName()))
			fail(FAILED, "Unknown library: " + name);
		else
			ok();
	}

	public void setSearchObject(String form)
	{
		ok();
	}

	public void setLookupId(String id)
	{
		lookupId = id;
		ok();
	}

	public void setTargetProperty(String name)
	{
		ok();
	}

	/** Orders by the target: 0 descending, 1 ascending. */
	public void addOrderByProperty(String name, int ascending)
	{
		descending = ascending == 0;
		ok();
	}

	/**
	 * The limit is ignored in this stub, so execute returns every row of the lookup table, unlike
	 * the DM server's PCDLookup, which returns at most max rows.
	 */
	public void setMaxRows(int max)
	{
	}

	public void setChunkFactor(int factor)
	{
	}

	public void execute() throws SQLException
	{
		rows = new ArrayList();
		lookup = null;
		if (user() == null)
			return;
		for (int i = 0; i < LOOKUPS.length; i++)
			if (LOOKUPS[i][0].equalsIgnoreCase(lookupId))
				lookup = LOOKUPS[i];
		if (lookup == null) {
			fail(NOT_FOUND, "Unknown lookup: " + lookupId);
			return;
		}
		StringBuffer sql = new StringBuffer("SELECT ");
		for (int c = 2; c < lookup.length; c++)
			sql.append(c > 2 ? ", " : "").append(lookup[c]);
		sql.append(" FROM ").append(lookup[1]).append(" ORDER BY ").append(lookup[2]).append(descending ? " DESC" : " ASC");
		List found = library.rows(sql.toString());
		for (int i = 0; i < found.size(); i++)
			rows.add(new ArrayList(((Map) found.get(i)).values()));
		ok();
	}

	public int getRowsFound()
	{
		return rows.size();
	}

	/** One meta row per column of the lookup. */
	public int getMetaRowsFound()
	{
		return lookup == null ? 0 : lookup.length - 2;
	}

	public void setMetaRow(int n)
	{
		metaRow = n - 1;
	}

	public Object getMetaPropertyValue(String name)
	{
		if (!"PROPNAME".equalsIgnoreCase(name) || lookup == null) {
			fail(NOT_FOUND, "Property not found: " + name);
			return null;
		}
		return lookup[2 + metaRow];
	}

	public void setRow(int n)
	{
		row = n - 1;
	}

	public Object getPropertyValueByIndex(int index)
	{
		return ((List) rows.get(row)).get(index);
	}

	public void releaseResults()
	{
		rows = new ArrayList();
	}
}
