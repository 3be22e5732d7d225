/*
 * Stand-in for the Hummingbird DM server's PCDPropertyLists (IPCDPropertyLists): the folder links
 * of the library as rows, "RootObjectsCollection" (the items filed at the root) and
 * "ContentsCollection" (the contents of PARENT, or with %CONTENTS_DIRECTIVE=%CONTENTS_WHERE_USED
 * the folders DOCNUMBER is filed in).
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DMPropertyLists extends DMObject
{
	private String objectType;
	private final Map properties = new TreeMap(String.CASE_INSENSITIVE_ORDER);
	private List rows = new ArrayList();
	private int row = -1;

	public void setObjectType(String type)
	{
		objectType = type;
		ok();
	}

	public void setProperty(String name, Object value)
	{
		properties.put(name, value == null ? null : value.toString());
		ok();
	}

	public void execute() throws SQLException
	{
		rows = new ArrayList();
		row = -1;
		if (user() == null)
			return;
		String select = "SELECT F.SYSTEM_ID, F.PARENT, F.PARENT_VERSION, F.DOCNUMBER, F.VERSION_TYPE,"
			+ " CASE WHEN P.APPLICATION = 'FOLDER' THEN 'F' ELSE 'N' END AS NODE_TYPE, P.DOCNAME AS DISPLAYNAME"
			+ " FROM DOCSADM.FOLDER_ITEM F JOIN DOCSADM.PROFILE P ON P.DOCNUMBER = F.DOCNUMBER WHERE ";
		String parent = (String) properties.get("PARENT");
		String docNumber = (String) properties.get("DOCNUMBER");
		List found;
		if ("RootObjectsCollection".equalsIgnoreCase(objectType)) {
			found = docNumber == null ? library.rows(select + "F.PARENT = 0 ORDER BY F.SYSTEM_ID")
				: library.rows(select + "F.PARENT = 0 AND F.DOCNUMBER = ? ORDER BY F.SYSTEM_ID", docNumber);
		} else if ("ContentsCollection".equalsIgnoreCase(objectType)) {
			if ("%CONTENTS_WHERE_USED".equals(properties.get("%CONTENTS_DIRECTIVE")))
				found = parent == null ? library.rows(select + "F.PARENT <> 0 AND F.DOCNUMBER = ? ORDER BY F.SYSTEM_ID", docNumber)
					: library.rows(select + "F.PARENT = ? AND F.DOCNUMBER = ? ORDER BY F.SYSTEM_ID", parent, docNumber);
			else
				found = library.rows(select + "F.PARENT = ? ORDER BY F.SYSTEM_ID", parent);
		} else {
			fail(FAILED, "Unknown object type: " + objectType);
			return;
		}
		for (int i = 0; i < found.size(); i++) {
			Map r = new TreeMap(String.CASE_INSENSITIVE_ORDER);
			r.putAll((Map) found.get(i));
			r.put("%DOCS_LIBRARY_NAME", library.getName());
			rows.add(r);
		}
		ok();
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

	public Object getPropertyValue(String name)
	{
		if (row < 0 || row >= rows.size()) {
			fail(NO_MORE, "No current row");
			return null;
		}
		return ((Map) rows.get(row)).get(name);
	}
}
