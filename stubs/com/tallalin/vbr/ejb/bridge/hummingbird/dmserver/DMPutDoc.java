/*
 * Stand-in for the Hummingbird DM server's PCDPutDoc (IPCDPutDoc2): finds the version of a
 * document named by %DOCUMENT_NUMBER and %VERSION_ID; its %CONTENT is a PCDPutStream writing that
 * version's content.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.sql.SQLException;

public class DMPutDoc extends DMGetDoc
{
	public void execute() throws SQLException
	{
		find(0x02);
	}

	public Object getPropertyValue(String name)
	{
		if (row == 0 || !"%CONTENT".equalsIgnoreCase(name)) {
			fail(NOT_FOUND, "Property not found: " + name);
			return null;
		}
		return new DMPutStream(library, docNumber, versionId);
	}
}
