/*
 * Stand-in for the Hummingbird DM server's PCDSearch (IPCDSearch, IPCDSearch2): searches the
 * library through a search object (a profile form, "VersionsSearch", "cyd_cmnversions",
 * "cyd_cmncheckout", "cyd_cmnpeople", "cyd_cmngroups") with equality criteria on its properties
 * and, for profiles, a full-text criterion (FULLTEXT_CONTENT) over the documents' text; rows are
 * read by property name after nextRow.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DMSearch extends DMObject
{
	private String searchObject;
	private final Map criteria = new LinkedHashMap();
	private final List orderBy = new ArrayList();
	private int maxRows;
	private List rows = new ArrayList();
	private int row = -1;

	public void addSearchLib(String name)
	{
		if (!name.equalsIgnoreCase(library.getName()))
			fail(FAILED, "Unknown library: " + name);
		else
			ok();
	}

	public void setSearchObject(String name)
	{
		searchObject = name;
		ok();
	}

	public void addSearchCriteria(String name, String value)
	{
		criteria.put(name, value);
		ok();
	}

	/**
	 * The name is ignored in this stub, so every property of the search object can be read from
	 * each row, unlike the DM server's PCDSearch, which returns only the properties added as
	 * return properties.
	 */
	public void addReturnProperty(String name)
	{
		ok();
	}

	/** Orders the rows by name: 0 descending, 1 ascending. */
	public void addOrderByProperty(String name, int ascending)
	{
		orderBy.add(new Object[] { name, Integer.valueOf(ascending) });
		ok();
	}

	public void setMaxRows(int max)
	{
		maxRows = max;
	}

	public void setChunkFactor(int factor)
	{
	}

	/** Property name to SQL expression, and the FROM part, of the search object. */
	private String[] source() throws SQLException
	{
		if ("VersionsSearch".equalsIgnoreCase(searchObject) || "cyd_cmnversions".equalsIgnoreCase(searchObject))
			return new String[] { "DOCSADM.VERSIONS V",
				"%OBJECT_IDENTIFIER", "V.DOCNUMBER", "DOCNUMBER", "V.DOCNUMBER", "VERSION_ID", "V.VERSION_ID",
				"VERSION", "V.VERSION", "SUBVERSION", "V.SUBVERSION", "VERSION_LABEL", "V.VERSION_LABEL",
				"TYPIST", "V.TYPIST", "AUTHOR", "V.AUTHOR", "COMMENTS", "V.COMMENTS", "STATUS", "V.STATUS",
				"LASTEDITDATE", "V.LASTEDITDATE", "LASTEDITTIME", "V.LASTEDITTIME",
				"NEXT_PUBLISH_VER", "''", "%WHERE_READONLY", "'N'" };
		if ("cyd_cmncheckout".equalsIgnoreCase(searchObject))
			return new String[] { "DOCSADM.CHECKOUT C",
				"DOCNUMBER", "C.DOCNUMBER", "TYPIST", "C.TYPIST", "CHECKOUT_DATE", "C.CHECKOUT_DATE", "VERSION_ID", "C.VERSION_ID" };
		if ("cyd_cmnpeople".equalsIgnoreCase(searchObject))
			return new String[] { "DOCSADM.PEOPLE U", "USER_ID", "U.USER_ID", "FULL_NAME", "U.FULL_NAME" };
		if ("cyd_cmngroups".equalsIgnoreCase(searchObject))
			return new String[] { "DOCSADM.GROUPS G", "GROUP_ID", "G.GROUP_ID", "GROUP_NAME", "G.GROUP_NAME" };
		if (!library.rows("SELECT SYSTEM_ID FROM DOCSADM.FORMS WHERE FORM_NAME = ?", searchObject).isEmpty()) {
			String[] s = new String[1 + 2 * DMLibrary.PROFILE_FIELDS.length + 2];
			s[0] = "DOCSADM.PROFILE P";
			for (int i = 0; i < DMLibrary.PROFILE_FIELDS.length; i++) {
				s[1 + 2 * i] = DMLibrary.PROFILE_FIELDS[i][0];
				s[2 + 2 * i] = "P." + DMLibrary.PROFILE_FIELDS[i][3];
			}
			s[s.length - 2] = "%OBJECT_IDENTIFIER";
			s[s.length - 1] = "P.DOCNUMBER";
			return s;
		}
		return null;
	}

	public void execute() throws SQLException
	{
		rows = new ArrayList();
		row = -1;
		String user = user();
		if (user == null)
			return;
		String[] source = source();
		if (source == null) {
			fail(FAILED, "Unknown search object: " + searchObject);
			return;
		}
		Map columns = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		StringBuffer sql = new StringBuffer("SELECT ");
		for (int i = 1; i < source.length; i += 2) {
			columns.put(source[i], source[i + 1]);
			sql.append(i > 1 ? ", " : "").append(source[i + 1]).append(" AS C").append(i / 2);
		}
		sql.append(" FROM ").append(source[0]).append(" WHERE 1 = 1");
		List params = new ArrayList();
		String fullText = null;
		for (java.util.Iterator i = criteria.keySet().iterator(); i.hasNext();) {
			String name = (String) i.next();
			if (name.equalsIgnoreCase("FULLTEXT_CONTENT")) {
				fullText = (String) criteria.get(name);
				continue;
			}
			String column = (String) columns.get(name);
			if (column == null) {
				fail(FAILED, "Unknown search property: " + name);
				return;
			}
			sql.append(" AND CAST(").append(column).append(" AS VARCHAR) = ?");
			params.add(criteria.get(name));
		}
		if (!orderBy.isEmpty()) {
			sql.append(" ORDER BY ");
			for (int i = 0; i < orderBy.size(); i++) {
				Object[] o = (Object[]) orderBy.get(i);
				String column = (String) columns.get(o[0]);
				sql.append(i > 0 ? ", " : "").append(column == null ? "1" : column)
					.append(((Integer) o[1]).intValue() == 0 ? " DESC" : " ASC");
			}
		}
		List found = library.rows(sql.toString(), params.toArray());
		FullText ft = fullText == null ? null : new FullText(fullText);
		for (int i = 0; i < found.size(); i++) {
			Map r = (Map) found.get(i);
			Map named = new TreeMap(String.CASE_INSENSITIVE_ORDER);
			int c = 0;
			for (java.util.Iterator k = r.values().iterator(); k.hasNext(); c++)
				named.put(source[1 + 2 * c], k.next());
			if (source[0].startsWith("DOCSADM.PROFILE")) {
				int doc = Integer.parseInt((String) named.get("%OBJECT_IDENTIFIER"));
				if ((library.effectiveRights(user, doc) & 0x01) == 0)
					continue;
				if (ft != null) {
					int score = ft.score(library, doc);
					if (score == 0)
						continue;
					named.put("%FT_SCORE", String.valueOf(score));
				}
			}
			rows.add(named);
			if (maxRows > 0 && rows.size() >= maxRows)
				break;
		}
		ok();
	}

	public int getRowsFound()
	{
		return rows.size();
	}

	/** Moves to the next row: 1 when there is one, 0 past the last. */
	public int nextRow()
	{
		if (row + 1 < rows.size()) {
			row++;
			ok();
			return 1;
		}
		row = rows.size();
		return 0;
	}

	public void setRow(int n)
	{
		row = n - 1;
	}

	public Object getPropertyValue(String name)
	{
		if (row < 0 || row >= rows.size()) {
			fail(NO_MORE, "No current row");
			return null;
		}
		return ((Map) rows.get(row)).get(name);
	}

	public void releaseResults()
	{
		rows = new ArrayList();
		row = -1;
	}
}
