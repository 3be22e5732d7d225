/*
 * Stand-in for the Hummingbird DM server's PCDLogin (IPCDLogin2): collects the logins (type 0 a
 * library user, type 8 the network account) and, on execute, checks the library user's password
 * and hands out a DST.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.sql.SQLException;

public class DMLogin extends DMObject
{
	private String libraryName;
	private String user;
	private String password;

	public void addLogin(short networkType, String unitName, String userName, String password)
	{
		if (networkType == 0) {
			this.libraryName = unitName;
			this.user = userName;
			this.password = password;
		}
		ok();
	}

	public void execute() throws SQLException
	{
		dst = null;
		if (libraryName != null && libraryName.length() > 0 && !libraryName.equalsIgnoreCase(library.getName())) {
			fail(FAILED, "Unknown library: " + libraryName);
			return;
		}
		dst = user == null ? null : library.logon(user, password);
		if (dst == null)
			fail(FAILED, "Invalid user name or password");
		else
			ok();
	}

	public String getDST()
	{
		return dst;
	}

	public String getLoginLibrary()
	{
		return library.getName();
	}

	public String getDOCSUserName()
	{
		return library.userOf(dst);
	}

	public String getPrimaryGroup() throws SQLException
	{
		java.util.List groups = library.groupsOf(library.userOf(dst));
		return groups.isEmpty() ? "" : (String) groups.get(0);
	}
}
