/*
 * Stand-in for the Hummingbird DM server's PCDSQL (IPCDSQL): runs the SQL it is given over the
 * library's database for the logged-on user and keeps the rows, read column by column (1-based)
 * at the current row.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DMSQL extends DMObject
{
	private List columns = new ArrayList();
	private List rows = new ArrayList();
	private int row;

	public void setLibrary(String name)
	{
		if (name != null && name.length() > 0 && !name.equalsIgnoreCase(library.getName()))
			fail(FAILED, "Unknown library: " + name);
		else
			ok();
	}

	public void execute(String sql)
	{
		rows = new ArrayList();
		row = 0;
		if (user() == null)
			return;
		try {
			ResultSet rs = library.getConnection().createStatement().executeQuery(sql);
			java.sql.ResultSetMetaData md = rs.getMetaData();
			columns = new ArrayList();
			for (int c = 1; c <= md.getColumnCount(); c++)
				columns.add(md.getColumnLabel(c));
			while (rs.next()) {
				List values = new ArrayList();
				for (int c = 1; c <= md.getColumnCount(); c++)
					values.add(DMLibrary.text(rs.getObject(c)));
				rows.add(values);
			}
			ok();
		} catch (SQLException e) {
			fail(FAILED, "SQL error: " + e.getMessage());
		}
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return columns.size();
	}

	public void setRow(int n)
	{
		row = n - 1;
	}

	public void nextRow()
	{
		row++;
	}

	public String getColumnName(int column)
	{
		return (String) columns.get(column - 1);
	}

	public Object getColumnValue(int column)
	{
		if (row < 0 || row >= rows.size()) {
			fail(NO_MORE, "No current row");
			return null;
		}
		return ((List) rows.get(row)).get(column - 1);
	}

	public void releaseResults()
	{
		rows = new ArrayList();
	}
}
