/*
 * Stand-in for the Hummingbird DM server's PCDDocObject (IPCDDocObject, IPCDDocObject2): one
 * object of the library named by its object type (a profile form, "Profile", "DocsFormsList",
 * "DocsForm", "ContentItem", "RootObjects") and its properties; fetch, create, update, delete and
 * the trustees of a document.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DMDocObject extends DMObject
{
	private String objectType;
	private final Map properties = new TreeMap(String.CASE_INSENSITIVE_ORDER);
	private DMPropertyList returnProperties = new DMPropertyList();
	private DMTrusteeList trustees;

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

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	private String prop(String name)
	{
		return (String) properties.get(name);
	}

	public DMPropertyList getReturnProperties()
	{
		return returnProperties;
	}

	public Object getReturnProperty(String name)
	{
		return returnProperties.getPropertyValue(name);
	}

	private boolean isProfileType() throws SQLException
	{
		return "Profile".equalsIgnoreCase(objectType) || formId(objectType) != null;
	}

	private String formId(String formName) throws SQLException
	{
		List f = library.rows("SELECT SYSTEM_ID FROM DOCSADM.FORMS WHERE FORM_NAME = ?", formName);
		return f.isEmpty() ? null : (String) ((Map) f.get(0)).get("SYSTEM_ID");
	}

	/** The document named by %OBJECT_IDENTIFIER, if user may reach it with rights; else records an error. */
	private Integer document(String user, int rights) throws SQLException
	{
		String id = prop("%OBJECT_IDENTIFIER");
		if (id == null || !id.trim().matches("\\d+") || library.rows("SELECT DOCNUMBER FROM DOCSADM.PROFILE WHERE DOCNUMBER = ?", Integer.valueOf(id.trim())).isEmpty()) {
			fail(NOT_FOUND, "Object not found: " + id);
			return null;
		}
		Integer doc = Integer.valueOf(id.trim());
		if ((library.effectiveRights(user, doc.intValue()) & rights) != rights) {
			fail(NOT_FOUND, "Access denied to object " + id);
			return null;
		}
		return doc;
	}

	public void fetch() throws SQLException
	{
		String user = user();
		if (user == null)
			return;
		returnProperties = new DMPropertyList();
		if ("DocsFormsList".equalsIgnoreCase(objectType)) {
			List forms = library.rows("SELECT SYSTEM_ID, FORM_NAME, FORM_TITLE, DEFAULT_PRIMARY FROM DOCSADM.FORMS WHERE FORM_TYPE = 'P'");
			for (int i = 0; i < forms.size(); i++) {
				Map f = (Map) forms.get(i);
				DMPropertyList form = new DMPropertyList();
				form.addProperty("%OBJECT_IDENTIFIER", f.get("SYSTEM_ID"));
				form.addProperty("%FORM_NAME", f.get("FORM_NAME"));
				form.addProperty("%FORM_TITLE", f.get("FORM_TITLE"));
				form.addProperty("%FORM_DEFAULT_PRIMARY", f.get("DEFAULT_PRIMARY"));
				form.addProperty("%FORM_APPLICATION", "Y".equals(f.get("DEFAULT_PRIMARY")) ? "%PRIMARY_FORM" : "%PROFILE");
				returnProperties.addProperty((String) f.get("FORM_NAME"), form);
			}
			ok();
		} else if ("DocsForm".equalsIgnoreCase(objectType)) {
			List f = library.rows("SELECT FORM_DEFINITION FROM DOCSADM.FORMS WHERE CAST(SYSTEM_ID AS VARCHAR) = ?", prop("%OBJECT_IDENTIFIER"));
			if (f.isEmpty()) {
				fail(NOT_FOUND, "Form not found: " + prop("%OBJECT_IDENTIFIER"));
				return;
			}
			returnProperties.addProperty("%FORM_DEFINITION", ((Map) f.get(0)).get("FORM_DEFINITION"));
			ok();
		} else if (isProfileType()) {
			Integer doc = document(user, 0x01);
			if (doc == null)
				return;
			Map row = (Map) library.rows("SELECT * FROM DOCSADM.PROFILE WHERE DOCNUMBER = ?", doc).get(0);
			for (int i = 0; i < DMLibrary.PROFILE_FIELDS.length; i++)
				returnProperties.addProperty(DMLibrary.PROFILE_FIELDS[i][0], row.get(DMLibrary.PROFILE_FIELDS[i][3]));
			returnProperties.addProperty("%EFFECTIVE_RIGHTS", Integer.valueOf(library.effectiveRights(user, doc.intValue())));
			ok();
		} else {
			fail(FAILED, "Unknown object type: " + objectType);
		}
	}

	public void create() throws SQLException
	{
		String user = user();
		if (user == null)
			return;
		returnProperties = new DMPropertyList();
		if ("ContentItem".equalsIgnoreCase(objectType) || "RootObjects".equalsIgnoreCase(objectType)) {
			boolean root = "RootObjects".equalsIgnoreCase(objectType);
			String parent = root ? "0" : prop("PARENT");
			String docNumber = prop("DOCNUMBER");
			if (!root && library.rows("SELECT DOCNUMBER FROM DOCSADM.PROFILE WHERE DOCNUMBER = ? AND APPLICATION = 'FOLDER'", parent).isEmpty()) {
				fail(NOT_FOUND, "Folder not found: " + parent);
				return;
			}
			int id = library.nextId();
			library.update("INSERT INTO DOCSADM.FOLDER_ITEM VALUES (?, ?, ?, ?, ?)", id, parent,
				root ? "0" : prop("PARENT_VERSION"), docNumber, prop("VERSION_TYPE"));
			returnProperties.addProperty("SYSTEM_ID", String.valueOf(id));
			ok();
			return;
		}
		String form = "Profile".equalsIgnoreCase(objectType) ? prop("%OBJECT_TYPE_ID") : objectType;
		String formId = formId(form);
		if (formId == null) {
			fail(NOT_FOUND, "Unknown form: " + form);
			return;
		}
		int docNumber = library.nextId();
		boolean folder = "FOLDER".equals(prop("APP_ID"));
		library.update("INSERT INTO DOCSADM.PROFILE (SYSTEM_ID, DOCNUMBER, FORM, AUTHOR, TYPIST, STATUS, DOCUMENTTYPE, STORAGETYPE,"
			+ " CREATION_DATE, CREATION_TIME, LAST_EDIT_DATE, LAST_EDIT_TIME)"
			+ " VALUES (?, ?, ?, ?, ?, ?, 'DEFAULT', 'A', CURRENT_DATE, CURRENT_TIME, CURRENT_DATE, CURRENT_TIME)",
			docNumber, docNumber, formId, user, user, folder ? 0 : 3);
		if (!setFields(docNumber))
			return;
		int versionId = newVersion(docNumber, user);
		returnProperties.addProperty("%OBJECT_IDENTIFIER", String.valueOf(docNumber));
		returnProperties.addProperty("%VERSION_ID", String.valueOf(versionId));
		ok();
	}

	/** Writes the form fields set on this object into the profile of docNumber. */
	private boolean setFields(int docNumber) throws SQLException
	{
		for (java.util.Iterator i = properties.keySet().iterator(); i.hasNext();) {
			String name = (String) i.next();
			String column = DMLibrary.columnOf(name);
			if (column == null || name.equalsIgnoreCase("DOCNUM") || name.equalsIgnoreCase("CREATION_DATE"))
				continue;
			try {
				library.update("UPDATE DOCSADM.PROFILE SET " + column + " = ? WHERE DOCNUMBER = ?", prop(name), docNumber);
			} catch (SQLException e) {
				fail(FAILED, "Invalid value for " + name + ": " + e.getMessage());
				return false;
			}
		}
		return true;
	}

	private int newVersion(int docNumber, String user) throws SQLException
	{
		List last = library.rows("SELECT MAX(VERSION) AS V FROM DOCSADM.VERSIONS WHERE DOCNUMBER = ?", docNumber);
		String v = (String) ((Map) last.get(0)).get("V");
		int version = v.length() == 0 ? 1 : Integer.parseInt(v) + 1;
		int versionId = library.nextId();
		library.update("INSERT INTO DOCSADM.VERSIONS (SYSTEM_ID, DOCNUMBER, VERSION_ID, VERSION, SUBVERSION, VERSION_LABEL,"
			+ " AUTHOR, TYPIST, COMMENTS, STATUS, LASTEDITDATE, LASTEDITTIME) VALUES (?, ?, ?, ?, '!', ?, ?, ?, '', 0, CURRENT_DATE, CURRENT_TIME)",
			versionId, docNumber, versionId, version, String.valueOf(version), user, user);
		return versionId;
	}

	public void update() throws SQLException
	{
		String user = user();
		if (user == null)
			return;
		returnProperties = new DMPropertyList();
		Integer doc = document(user, 0x02);
		if (doc == null)
			return;
		String status = prop("%STATUS");
		if ("%UNLOCK".equals(status)) {
			library.update("UPDATE DOCSADM.PROFILE SET STATUS = 0 WHERE DOCNUMBER = ?", doc);
			library.update("DELETE FROM DOCSADM.CHECKOUT WHERE DOCNUMBER = ?", doc);
		} else if ("%LOCK_FOR_CHECKOUT".equals(status) || "%LOCK".equals(status)) {
			if (!library.rows("SELECT DOCNUMBER FROM DOCSADM.CHECKOUT WHERE DOCNUMBER = ?", doc).isEmpty()) {
				fail(FAILED, "Document " + doc + " is checked out");
				return;
			}
			library.update("UPDATE DOCSADM.PROFILE SET STATUS = 3 WHERE DOCNUMBER = ?", doc);
			library.update("INSERT INTO DOCSADM.CHECKOUT VALUES (?, ?, ?, CURRENT_TIMESTAMP)", doc, prop("%VERSION_ID"), user);
		}
		if ("%PCD_NEW_VERSION".equals(prop("%VERSION_DIRECTIVE"))) {
			int versionId = newVersion(doc.intValue(), user);
			properties.remove("%VERSION_DIRECTIVE");
			returnProperties.addProperty("%OBJECT_IDENTIFIER", doc.toString());
			returnProperties.addProperty("%VERSION_ID", String.valueOf(versionId));
		}
		if (!setFields(doc.intValue()))
			return;
		library.update("UPDATE DOCSADM.PROFILE SET LAST_EDIT_DATE = CURRENT_DATE, LAST_EDIT_TIME = CURRENT_TIME WHERE DOCNUMBER = ?", doc);
		ok();
	}

	public void delete() throws SQLException
	{
		String user = user();
		if (user == null)
			return;
		if ("ContentItem".equalsIgnoreCase(objectType) || "RootObjects".equalsIgnoreCase(objectType)) {
			if (library.update("DELETE FROM DOCSADM.FOLDER_ITEM WHERE SYSTEM_ID = ?", prop("SYSTEM_ID")) == 0)
				fail(NOT_FOUND, "Link not found: " + prop("SYSTEM_ID"));
			else
				ok();
			return;
		}
		Integer doc = document(user, 0x40);
		if (doc == null)
			return;
		if (!library.rows("SELECT DOCNUMBER FROM DOCSADM.FOLDER_ITEM WHERE PARENT = ?", doc).isEmpty()) {
			fail(FAILED, "Folder " + doc + " is not empty");
			return;
		}
		library.update("DELETE FROM DOCSADM.FOLDER_ITEM WHERE DOCNUMBER = ?", doc);
		library.update("DELETE FROM DOCSADM.SECURITY WHERE THING = ?", doc);
		library.update("DELETE FROM DOCSADM.CHECKOUT WHERE DOCNUMBER = ?", doc);
		library.update("DELETE FROM DOCSADM.VERSIONS WHERE DOCNUMBER = ?", doc);
		library.update("DELETE FROM DOCSADM.PROFILE WHERE DOCNUMBER = ?", doc);
		ok();
	}

	public void fetchTrustees() throws SQLException
	{
		String user = user();
		if (user == null)
			return;
		Integer doc = document(user, 0x01);
		if (doc == null)
			return;
		trustees = new DMTrusteeList();
		List t = library.rows("SELECT PERSONORGROUP, FLAG, ACCESSRIGHTS FROM DOCSADM.SECURITY WHERE THING = ?", doc);
		for (int i = 0; i < t.size(); i++) {
			Map e = (Map) t.get(i);
			trustees.addTrustee((String) e.get("PERSONORGROUP"), Integer.parseInt((String) e.get("FLAG")),
				Integer.parseInt((String) e.get("ACCESSRIGHTS")));
		}
		ok();
	}

	public DMTrusteeList getTrustees()
	{
		if (trustees == null)
			trustees = new DMTrusteeList();
		return trustees;
	}

	/** Sets a trustee's rights; flags 0 (not given) is taken from the name: 1 a person, 2 a group. */
	public void setTrustee(String name, int flags, int rights) throws SQLException
	{
		if (flags == 0)
			flags = library.rows("SELECT USER_ID FROM DOCSADM.PEOPLE WHERE USER_ID = ?", name).isEmpty() ? 2 : 1;
		getTrustees().setTrustee(name, flags, rights);
		ok();
	}

	public void updateTrustees() throws SQLException
	{
		String user = user();
		if (user == null)
			return;
		Integer doc = document(user, 0x80);
		if (doc == null)
			return;
		library.update("DELETE FROM DOCSADM.SECURITY WHERE THING = ?", doc);
		for (int i = 0; i < getTrustees().getSize(); i++)
			library.update("INSERT INTO DOCSADM.SECURITY VALUES (?, ?, ?, ?)", doc, trustees.name(i),
				trustees.flags(i), trustees.rights(i));
		ok();
	}
}
