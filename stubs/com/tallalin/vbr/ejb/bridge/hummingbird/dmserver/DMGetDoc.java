/*
 * Stand-in for the Hummingbird DM server's PCDGetDoc (IPCDGetDoc): finds the version of a
 * document named by %DOCUMENT_NUMBER and %VERSION_ID; its %CONTENT is a PCDGetStream reading that
 * version's content.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

public class DMGetDoc extends DMObject
{
	final Map criteria = new TreeMap(String.CASE_INSENSITIVE_ORDER);
	int rowsFound;
	int row;
	int docNumber;
	int versionId;

	public void addSearchCriteria(String name, String value)
	{
		criteria.put(name, value);
		ok();
	}

	/** The version named by the criteria, if user has the rights needed; else records an error. */
	boolean find(int rights) throws SQLException
	{
		rowsFound = 0;
		row = 0;
		String user = user();
		if (user == null)
			return false;
		String library = (String) criteria.get("%TARGET_LIBRARY");
		if (library != null && !library.equalsIgnoreCase(this.library.getName())) {
			fail(FAILED, "Unknown library: " + library);
			return false;
		}
		try {
			docNumber = Integer.parseInt(((String) criteria.get("%DOCUMENT_NUMBER")).trim());
			versionId = Integer.parseInt(((String) criteria.get("%VERSION_ID")).trim());
		} catch (RuntimeException e) {
			fail(NOT_FOUND, "Invalid document number or version");
			return false;
		}
		if (this.library.rows("SELECT VERSION_ID FROM DOCSADM.VERSIONS WHERE DOCNUMBER = ? AND VERSION_ID = ?", docNumber, versionId).isEmpty()
			|| (this.library.effectiveRights(user, docNumber) & rights) != rights) {
			fail(NOT_FOUND, "Document version not found: " + docNumber + "/" + versionId);
			return false;
		}
		rowsFound = 1;
		ok();
		return true;
	}

	public void execute() throws SQLException
	{
		find(0x04);
	}

	public int getRowsFound()
	{
		return rowsFound;
	}

	public int nextRow()
	{
		return row < rowsFound ? ++row : 0;
	}

	public Object getPropertyValue(String name) throws SQLException
	{
		if (row == 0 || !"%CONTENT".equalsIgnoreCase(name)) {
			fail(NOT_FOUND, "Property not found: " + name);
			return null;
		}
		PreparedStatement ps = library.getConnection().prepareStatement(
			"SELECT CONTENT FROM DOCSADM.VERSIONS WHERE DOCNUMBER = ? AND VERSION_ID = ?");
		ps.setInt(1, docNumber);
		ps.setInt(2, versionId);
		ResultSet rs = ps.executeQuery();
		byte[] content = rs.next() ? rs.getBytes(1) : null;
		return new DMGetStream(content == null ? new byte[0] : content);
	}
}
