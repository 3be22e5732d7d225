/*
 * Stand-in for the Hummingbird DM server's COM objects: what every one of them has (the IPCDError
 * members, the DST that ties it to a logon, the library it works on).
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

public class DMObject
{
	/** The error number the DM server reports for an object that is not found. */
	static final int NOT_FOUND = -2147221053;
	/** Reported for a refused logon, a call without a valid DST and any other failure. */
	static final int FAILED = -2147220991;
	/** Reported when an iteration or a row cursor has gone past its end. */
	static final int NO_MORE = -2147221014;

	final DMLibrary library;
	String dst;
	private int errNumber;
	private String errDescription = "";

	public DMObject()
	{
		library = DMServer.getLibrary();
	}

	public int getErrNumber()
	{
		return errNumber;
	}

	public String getErrDescription()
	{
		return errDescription;
	}

	void ok()
	{
		errNumber = 0;
		errDescription = "";
	}

	void fail(int number, String description)
	{
		errNumber = number;
		errDescription = description;
	}

	public void setDST(String dst)
	{
		this.dst = dst;
	}

	/** The user of this object's DST; records the error and returns null when there is none. */
	String user()
	{
		String user = library.userOf(dst);
		if (user == null)
			fail(FAILED, "Not logged on: invalid DST");
		return user;
	}
}
