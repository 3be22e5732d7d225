/*
 * Stand-in for the Hummingbird DM server's PCDPutStream (IPCDPutStream): collects the bytes
 * written (write puts the count taken in written[0]) and stores them as the version's content on
 * setComplete.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;

public class DMPutStream extends DMObject
{
	private final DMLibrary target;
	private final int docNumber;
	private final int versionId;
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();

	DMPutStream(DMLibrary target, int docNumber, int versionId)
	{
		this.target = target;
		this.docNumber = docNumber;
		this.versionId = versionId;
	}

	public void write(Object data, int length, int[] count)
	{
		byte[] bytes = (byte[]) data;
		int n = Math.min(length, bytes.length);
		written.write(bytes, 0, n);
		count[0] = n;
		ok();
	}

	public int getBytesWritten()
	{
		return written.size();
	}

	public void setComplete() throws SQLException
	{
		target.update("UPDATE DOCSADM.VERSIONS SET CONTENT = ?, LASTEDITDATE = CURRENT_DATE, LASTEDITTIME = CURRENT_TIME"
			+ " WHERE DOCNUMBER = ? AND VERSION_ID = ?", written.toByteArray(), docNumber, versionId);
		ok();
	}
}
