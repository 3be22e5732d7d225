/*
 * Stand-in for the Hummingbird DM server's library (the DOCSADM database behind a DM library):
 * profiles (documents and folders with their fields), versions with their content, folder links,
 * security (trustees), people and groups, profile forms, applications and document types. It is
 * kept in memory in an SQL database, so the SQL the bridge sends through PCDSQL runs over it.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DMLibrary
{
	/** Rights bits of a trustee (read, edit, view content, update, delete, change security). */
	public static final int ALL_RIGHTS = 0x01 | 0x02 | 0x04 | 0x10 | 0x40 | 0x80;

	/**
	 * Fields of the profile form: name, data type (0 text, 1 date, 4 number), Info flags, profile
	 * column, and the lookup giving its values (see DMLookup) if any.
	 */
	static final String[][] PROFILE_FIELDS = {
		{ "DOCNUM", "4", "80000", "DOCNUMBER" },
		{ "DOCNAME", "0", "40", "DOCNAME" },
		{ "APP_ID", "0", "0", "APPLICATION" },
		{ "TYPE_ID", "0", "0", "DOCUMENTTYPE", "DOCTYPES" },
		{ "AUTHOR_ID", "0", "0", "AUTHOR" },
		{ "TYPIST_ID", "0", "80000", "TYPIST" },
		{ "ABSTRACT", "0", "0", "ABSTRACT" },
		{ "STATUS", "4", "80000", "STATUS" },
		{ "CREATION_DATE", "1", "80000", "CREATION_DATE" },
		{ "STORAGE", "0", "0", "STORAGETYPE" },
	};

	/** The profile column of a form field, or null. */
	static String columnOf(String field)
	{
		for (int i = 0; i < PROFILE_FIELDS.length; i++)
			if (PROFILE_FIELDS[i][0].equalsIgnoreCase(field))
				return PROFILE_FIELDS[i][3];
		return null;
	}

	private final String name;
	private final Connection db;
	/** DST (the token a logon hands out) to user name. */
	private final Map sessions = new HashMap();

	public DMLibrary(String name) throws SQLException
	{
		this.name = name;
		db = DriverManager.getConnection("jdbc:h2:mem:dm" + UUID.randomUUID() + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
		Statement s = db.createStatement();
		s.execute("CREATE SCHEMA DOCSADM");
		s.execute("CREATE TABLE DOCSADM.PEOPLE (SYSTEM_ID INT PRIMARY KEY, USER_ID VARCHAR(64), FULL_NAME VARCHAR(128), USER_PASSWORD VARCHAR(64), PRIMARY_GROUP VARCHAR(64))");
		s.execute("CREATE TABLE DOCSADM.GROUPS (SYSTEM_ID INT PRIMARY KEY, GROUP_ID VARCHAR(64), GROUP_NAME VARCHAR(128))");
		s.execute("CREATE TABLE DOCSADM.PEOPLEGROUPS (PEOPLE_SYSTEM_ID INT, GROUPS_SYSTEM_ID INT)");
		s.execute("CREATE TABLE DOCSADM.FORMS (SYSTEM_ID INT PRIMARY KEY, FORM_NAME VARCHAR(64), FORM_TITLE VARCHAR(128), FORM_DEFINITION CLOB, FORM_TYPE CHAR(1), DEFAULT_PRIMARY CHAR(1))");
		s.execute("CREATE TABLE DOCSADM.APPS (SYSTEM_ID INT PRIMARY KEY, APPLICATION VARCHAR(32), DEFAULT_EXTENSION VARCHAR(16), MIME_TYPE VARCHAR(64))");
		s.execute("CREATE TABLE DOCSADM.DOCUMENTTYPES (SYSTEM_ID INT PRIMARY KEY, TYPE_ID VARCHAR(32), FULL_TEXT CHAR(1), DESCRIPTION VARCHAR(128))");
		s.execute("CREATE TABLE DOCSADM.PROFILE (SYSTEM_ID INT PRIMARY KEY, DOCNUMBER INT UNIQUE, DOCNAME VARCHAR(255), APPLICATION VARCHAR(32), DOCUMENTTYPE VARCHAR(32), AUTHOR VARCHAR(64), TYPIST VARCHAR(64), ABSTRACT VARCHAR(2000), STORAGETYPE VARCHAR(1), STATUS INT, FORM INT, CREATION_DATE DATE, CREATION_TIME TIME, LAST_EDIT_DATE DATE, LAST_EDIT_TIME TIME)");
		s.execute("CREATE TABLE DOCSADM.VERSIONS (SYSTEM_ID INT PRIMARY KEY, DOCNUMBER INT, VERSION_ID INT, VERSION INT, SUBVERSION VARCHAR(4), VERSION_LABEL VARCHAR(16), AUTHOR VARCHAR(64), TYPIST VARCHAR(64), COMMENTS VARCHAR(255), STATUS INT, LASTEDITDATE DATE, LASTEDITTIME TIME, CONTENT BLOB)");
		s.execute("CREATE TABLE DOCSADM.FOLDER_ITEM (SYSTEM_ID INT PRIMARY KEY, PARENT INT, PARENT_VERSION INT, DOCNUMBER INT, VERSION_TYPE CHAR(1))");
		s.execute("CREATE TABLE DOCSADM.SECURITY (THING INT, PERSONORGROUP VARCHAR(64), FLAG INT, ACCESSRIGHTS INT)");
		s.execute("CREATE TABLE DOCSADM.CHECKOUT (DOCNUMBER INT, VERSION_ID INT, TYPIST VARCHAR(64), CHECKOUT_DATE TIMESTAMP)");
		s.execute("CREATE SEQUENCE DOCSADM.SEQ START WITH 100");

		update("INSERT INTO DOCSADM.APPS VALUES (?, 'FOLDER', '', '')", nextId());
		update("INSERT INTO DOCSADM.APPS VALUES (?, 'NOTEPAD', 'txt', 'text/plain')", nextId());
		update("INSERT INTO DOCSADM.APPS VALUES (?, 'ACROBAT', 'pdf', 'application/pdf')", nextId());
		update("INSERT INTO DOCSADM.DOCUMENTTYPES VALUES (?, 'DEFAULT', 'Y', 'Default')", nextId());
		update("INSERT INTO DOCSADM.DOCUMENTTYPES VALUES (?, 'NOINDEX', 'N', 'Not indexed')", nextId());
		update("INSERT INTO DOCSADM.FORMS VALUES (?, 'DEF_PROF', 'Default Profile', ?, 'P', 'Y')", nextId(), formDefinition());
	}

	/** The form definition text of the profile form ([CMSForm] and one [CMSEdit] per field). */
	private static String formDefinition()
	{
		StringBuffer b = new StringBuffer("[CMSForm]\nTable=DOCSADM.PROFILE\nName=DEF_PROF\n");
		for (int i = 0; i < PROFILE_FIELDS.length; i++) {
			String[] f = PROFILE_FIELDS[i];
			b.append("[CMSEdit]\nName=").append(f[0]).append("\nPrompt=").append(f[0].replace('_', ' '))
				.append(":\nSQLInfo=").append(f[3]).append("\nDataType=").append(f[1])
				.append("\nType=").append(f[1]).append("\nInfo=0,0,100,20,").append(f[2]).append("\n");
			if (f.length > 4)
				b.append("Lookup=").append(f[4]).append("\n");
		}
		return b.toString();
	}

	public String getName()
	{
		return name;
	}

	Connection getConnection()
	{
		return db;
	}

	synchronized int nextId() throws SQLException
	{
		ResultSet r = db.createStatement().executeQuery("SELECT NEXT VALUE FOR DOCSADM.SEQ");
		r.next();
		return r.getInt(1);
	}

	/** Adds a person (with the password a logon must give) and its groups. */
	public void addUser(String userId, String fullName, String password, String[] groups) throws SQLException
	{
		int id = nextId();
		update("INSERT INTO DOCSADM.PEOPLE VALUES (?, ?, ?, ?, ?)", id, userId, fullName, password,
			groups.length > 0 ? groups[0] : "");
		for (int i = 0; i < groups.length; i++) {
			List g = rows("SELECT SYSTEM_ID FROM DOCSADM.GROUPS WHERE GROUP_ID = ?", groups[i]);
			int gid;
			if (g.isEmpty()) {
				gid = nextId();
				update("INSERT INTO DOCSADM.GROUPS VALUES (?, ?, ?)", gid, groups[i], groups[i]);
			} else {
				gid = Integer.parseInt((String) ((Map) g.get(0)).get("SYSTEM_ID"));
			}
			update("INSERT INTO DOCSADM.PEOPLEGROUPS VALUES (?, ?)", id, gid);
		}
	}

	/** Checks user and password; returns a new DST, or null when they do not match. */
	synchronized String logon(String user, String password) throws SQLException
	{
		List r = rows("SELECT USER_ID FROM DOCSADM.PEOPLE WHERE UPPER(USER_ID) = UPPER(?) AND USER_PASSWORD = ?", user, password);
		if (r.isEmpty())
			return null;
		String dst = UUID.randomUUID().toString();
		sessions.put(dst, ((Map) r.get(0)).get("USER_ID"));
		return dst;
	}

	/** The user a DST was handed to, or null. */
	synchronized String userOf(String dst)
	{
		return dst == null ? null : (String) sessions.get(dst);
	}

	List groupsOf(String user) throws SQLException
	{
		List r = rows("SELECT G.GROUP_ID FROM DOCSADM.GROUPS G, DOCSADM.PEOPLEGROUPS PG, DOCSADM.PEOPLE P"
			+ " WHERE G.SYSTEM_ID = PG.GROUPS_SYSTEM_ID AND PG.PEOPLE_SYSTEM_ID = P.SYSTEM_ID AND P.USER_ID = ?", user);
		List groups = new ArrayList();
		for (int i = 0; i < r.size(); i++)
			groups.add(((Map) r.get(i)).get("GROUP_ID"));
		return groups;
	}

	/**
	 * The rights user has on a document: all for its author or when it has no trustees, else the
	 * union of the trustee entries naming the user or one of its groups.
	 */
	int effectiveRights(String user, int docNumber) throws SQLException
	{
		List t = rows("SELECT PERSONORGROUP, FLAG, ACCESSRIGHTS FROM DOCSADM.SECURITY WHERE THING = ?", docNumber);
		if (t.isEmpty() || !rows("SELECT DOCNUMBER FROM DOCSADM.PROFILE WHERE DOCNUMBER = ? AND UPPER(AUTHOR) = UPPER(?)", docNumber, user).isEmpty())
			return ALL_RIGHTS;
		List groups = groupsOf(user);
		int rights = 0;
		for (int i = 0; i < t.size(); i++) {
			Map e = (Map) t.get(i);
			String who = (String) e.get("PERSONORGROUP");
			boolean isUser = "1".equals(e.get("FLAG"));
			if (isUser ? who.equalsIgnoreCase(user) : groups.contains(who))
				rights |= Integer.parseInt((String) e.get("ACCESSRIGHTS"));
		}
		return rights;
	}

	/** Runs a query with parameters; each row maps column label to its value as text ("" for NULL). */
	synchronized List rows(String sql, Object... params) throws SQLException
	{
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return toRows(ps.executeQuery());
	}

	synchronized int update(String sql, Object... params) throws SQLException
	{
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps.executeUpdate();
	}

	static List toRows(ResultSet rs) throws SQLException
	{
		ResultSetMetaData md = rs.getMetaData();
		List result = new ArrayList();
		while (rs.next()) {
			Map row = new LinkedHashMap();
			for (int c = 1; c <= md.getColumnCount(); c++)
				row.put(md.getColumnLabel(c).toUpperCase(), text(rs.getObject(c)));
			result.add(row);
		}
		return result;
	}

	/** A column value as the DM server returns it: text, dates as yyyy-MM-dd HH:mm:ss. */
	static String text(Object v) throws SQLException
	{
		if (v == null)
			return "";
		if (v instanceof java.sql.Clob)
			return ((java.sql.Clob) v).getSubString(1, (int) ((java.sql.Clob) v).length());
		if (v instanceof java.sql.Time)
			return "1899-12-30 " + v;
		if (v instanceof java.sql.Date)
			return v + " 00:00:00";
		if (v instanceof Timestamp)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) v);
		if (v instanceof java.time.LocalDateTime)
			return v.toString().replace('T', ' ').substring(0, 19);
		if (v instanceof java.time.LocalDate)
			return v + " 00:00:00";
		if (v instanceof java.time.LocalTime)
			return "1899-12-30 " + ((java.time.LocalTime) v).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_TIME);
		return v.toString();
	}
}
