/*
 * Static helpers that carry out content, folder, version, permission and search operations against
 * a Hummingbird DM library through the PCD COM wrappers a HummingbirdSession creates. Almost every
 * method follows one pattern: create a PCD object from the session, set its object type,
 * properties or criteria, run it, pass it to checkError, read results by property name or column
 * number, and release it in a finally block. Higher-level operations chain these steps in a fixed
 * order; for example, createContent creates a profile, uploads the bytes, unlocks the new version
 * and then files the item into a folder. Search support turns Query objects into SQL through
 * HummingbirdSQLQuery and fills a caller-supplied map from property name to 1-based output column.
 * The only shared mutable state is VERSION_DATE_FORMAT, and the folder id "-1" stands for the
 * library root throughout.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.util;

import com.lantelio.jintegra.AuthInfo;
import com.lantelio.jintegra.AutomationException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.IPermissioned;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.PermissionChange;
import com.tallalin.vbr.client.Permissions;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDError;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDPropertyList;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.IPCDTrusteeList;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDDocObject;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDGetDoc;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDGetStream;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDLogin;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDLookup;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDPropertyLists;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDPutDoc;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDPutStream;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDSQL;
import com.tallalin.vbr.ejb.bridge.hummingbird.com.PCDSearch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HummingbirdUtil {


	/**
	 * Single formatter for the "yyyy-MM-dd HH:mm:ss" strings that version and checkout searches
	 * return. SimpleDateFormat keeps parse state inside the instance, so every use of this shared
	 * static must lock on it, as toVersionDate does.
	 */
	protected static DateFormat VERSION_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 *
	 * @param versionDateStr Date str in format yyyy-MM-dd HH:mm:ss
	 */
	public static Date toVersionDate(String versionDateStr) {
		Date result = null;
		try {
			// Locking on the formatter itself serialises parses from concurrent callers. Without
			// the lock, two threads could corrupt each other's result in the shared calendar.
			synchronized (VERSION_DATE_FORMAT) {
				result = VERSION_DATE_FORMAT.parse(versionDateStr);
			}
		}
		catch (ParseException e) {
			// A malformed date string becomes an unchecked exception, so callers such as
			// getObjectVersions and initCheckOutData fail on a bad server value without declaring
			// ParseException.
			throw new RuntimeException(e);
		}
		return result;
	}

	public static boolean isLocalhost(String host) {
		// Null, empty and any casing of "localhost" all count as local. Any other text, including
		// a numeric loopback address, returns false because no address resolution is done.
		return (host == null || host.length() == 0 || host.toLowerCase().equals("localhost"));
	}

	public static void checkError(IPCDError object) throws IOException, VeniceBridgeException {
		// Every PCD wrapper exposes an error number after each call, and this is the single place
		// that turns it into an exception. The message includes both the number and the server's
		// description for diagnosis.
		String errorMessage = "Hummingbird DM Server error " + object.getErrNumber() + ": " + object.getErrDescription();

		// Two specific server error numbers map to ItemNotFoundException so callers can tell a
		// missing object from other failures. Any other non-zero number becomes a plain
		// VeniceBridgeException, and zero returns normally.
		if (object.getErrNumber() == -2147221053) {
			throw new ItemNotFoundException(errorMessage);
		}
		else if (object.getErrNumber() == -2147221196) {
			throw new ItemNotFoundException(errorMessage);
		}
		else if (object.getErrNumber() != 0 ) {
			throw new VeniceBridgeException(errorMessage);
		}
	}

	/**
	 * retrieve pcd object properties.<p>
	 * its the low level request that is responsible for retrieving properties for a single HB object.
	 *
	 * @param session session to be used for the operation
	 * @param objectType HB object type (profile, folder, etc)
	 * @param docNumber HB object id
	 * @throws IOException
	 * @throws VeniceBridgeException
	 */
	private static Map getHBObjectProperties(HummingbirdSession session, String objectType, String docNumber) throws IOException, VeniceBridgeException, ItemNotFoundException {
		// Fetches one object by %OBJECT_IDENTIFIER under the given object type and copies every
		// returned property into a plain map. %EFFECTIVE_RIGHTS is then read again by name and
		// stored as an Integer, overwriting any value the iteration put there; a non-Integer value
		// there throws ClassCastException.
		PCDDocObject hbDocObject = null;
		Map<String, Object> objectProperties = new HashMap<String, Object>();
		try {
			hbDocObject = session.createPCDDocObject();
			hbDocObject.setObjectType(objectType);
			hbDocObject.setProperty("%OBJECT_IDENTIFIER", docNumber);
			hbDocObject.fetch();
			checkError(hbDocObject);
			IPCDPropertyList properties = hbDocObject.getReturnProperties();
			properties.beginIter();
			// The property list signals the end of iteration by setting its error number to
			// non-zero, so the loop condition also stops on a real iteration error without raising
			// it.
			while (properties.getErrNumber() == 0) {
				objectProperties.put(properties.getCurrentPropertyName(), properties.getCurrentPropertyValue());
				properties.nextProperty();
			}
			// ! extra attribute !
			objectProperties.put("%EFFECTIVE_RIGHTS", (Integer) properties.getPropertyValue("%EFFECTIVE_RIGHTS"));
		} finally {
			// The COM object is released even when fetch or checkError throws, so a failed lookup
			// does not leave the server-side object allocated.
			if (hbDocObject != null)
				hbDocObject.release();
		}
		return objectProperties;
	}


	/**
	 * retrieves full set of object properties for the given object id
	 * this method is responsible for getting object properties by a singl objectId
	 *
	 * @param session
	 * @param form
	 * @param objectId
	 * @throws IOException
	 * @throws VeniceBridgeException
	 */
	public static Map getObjectProperties(HummingbirdSession session, ProfileForm form, String objectId) throws IOException, VeniceBridgeException, ItemNotFoundException {

		// The form name is used as the HB object type, so the profile is fetched through that
		// form's definition.
		Map<String, Object> objectProperties = getHBObjectProperties(session, form.getName(), objectId);

		// fetches virtual values, extra
		Map<String, Object> extraValues =
			(Map) HummingbirdUtil.getExtraPropertyValues(session, form, new String[] {objectId}).get(objectId);
		// Creation and revision values come back from the SQL path converted by form type (dates
		// as millisecond strings), and putAll lets them replace the raw values of the same name
		// from the fetch.
		objectProperties.putAll(extraValues);

		return objectProperties;
	}

	/**
	 *
	 * @param session
	 * @param form
	 * @param idStr the set of object ids
	 * @throws VeniceBridgeException
	 */
	public static Map getObjectsProperties(HummingbirdSession session, ProfileForm form, String[] idStr) throws VeniceBridgeException {
		// Selects every field the form defines, so one SQL round trip returns complete property
		// maps for all the ids.
		Set <String> fieldNames = form.getFieldsNames();
		return getObjectsProperties(session, form, fieldNames, idStr);
	}

	/**
	 * retrieves the creation and revision date/time values for the given object ids
	 *
	 * @param session
	 * @param form
	 * @param idStr
	 * @throws VeniceBridgeException
	 */
	public static Map getExtraPropertyValues(HummingbirdSession session, ProfileForm form, String[] idStr) throws VeniceBridgeException {
		// Only the two timestamp columns are requested here; getObjectProperties merges them over
		// the fetched profile values.
		Set <String> fieldNames = new HashSet<String> ();
		fieldNames.add("CREATION_DATETIME");
		fieldNames.add("REVISION_DATETIME");
		return getObjectsProperties(session, form, fieldNames, idStr);
	}


	/**
	 * returns map of maps :
	 * map of property names with corresponding values (right side) for specific
	 * profile id (left side)
	 *
	 * @param session HB session in the scope of which the request is executed
	 * @param idStr string array of object ids
	 * @param fieldNames set of names of profile fields to be selected.
	 * @param form
	 * @throws VeniceBridgeException
	 */
	public static Map getObjectsProperties(HummingbirdSession session, ProfileForm form, Set fieldNames, String[] idStr) throws VeniceBridgeException {
		// An empty or null id array returns an empty map without touching the server.
		Map result = new HashMap();
		if (idStr == null || idStr.length == 0)
			return result;

		// create list of doc numbers for where clause
		String ids = "(" + toDocNumberLiteral(idStr[0]);
		// Builds the IN list from normalised ids, so ids {"12", " 007"} become "(12, 7)". An id
		// that is null or not an integer throws ItemNotFoundException before any SQL is built.
		for (int i = 1; i < idStr.length; ++i)
			ids = ids + ", " + toDocNumberLiteral(idStr[i]);
		ids = ids + ")";

		// The form's schema both drives SQL generation and later converts date and age strings in
		// the results, so both steps use the same formats.
		IPropertyToSQLSchema schema = form.getSchema();
		HummingbirdSQLQuery sqlQuery = new HummingbirdSQLQuery(schema);

		int count = 0;
		// property name to output column number
		HashMap outputProp2Column = new HashMap();
		// Output column numbers are assigned 1, 2, 3 in the set's iteration order, matching the
		// order of addSelectionProperty calls. The later read loop iterates the same set to look
		// those numbers up.
		for (Iterator iterator = fieldNames.iterator(); iterator.hasNext();) {
			String fieldName = (String) iterator.next();
			sqlQuery.addSelectionProperty(fieldName);
			outputProp2Column.put(fieldName, new Integer(++count));
		}

		// DOCNUM is always selected, because each result row is keyed by its document number; if
		// the caller did not ask for it, it takes the next column number.
		if (!fieldNames.contains("DOCNUM")) {
			sqlQuery.addSelectionProperty("DOCNUM");
			outputProp2Column.put("DOCNUM", new Integer(++count));
		}

		// doc number 'in' expression
		sqlQuery.addCriteriaElement("DOCNUM", " IN ", ids);

		// The SQL is generated only after all selections and the DOCNUM IN criterion are
		// registered, so changing that order changes the query.
		String sql = sqlQuery.getQuery();

		PCDSQL pcdSql = null;
		try {
			pcdSql = session.createPCDSQL();
			try {
				pcdSql.execute(sql);
				checkError(pcdSql);
			} catch (com.lantelio.jintegra.AutomationException e) {
				// This one automation error code ends the call with null instead of a map, so
				// callers must handle a null result. Any other automation failure is rethrown as
				// VeniceBridgeException.
				if (e.getCode() == 0x80040268L) {
					return null;
				}
				throw new VeniceBridgeException("Nested exception:" + e);
			}
			// Checked a second time after a successful execute; the call is repeated and has no
			// effect when the first check passed.
			checkError(pcdSql);
			int rowCount = pcdSql.getRowCount();
			// Rows are read from the current cursor position and advanced with nextRow at the end
			// of each pass, not positioned with setRow as the DOCSADM queries below do.
			for (int i = 0; i < rowCount; i++) {
				Map properties = new HashMap();
				// Each column value is converted with toString, so a null cell in DOCNUM or a
				// selected field throws NullPointerException here.
				String docNum = pcdSql.getColumnValue(((Integer) outputProp2Column.get("DOCNUM")).intValue()).toString();
				for (Iterator iterator = fieldNames.iterator(); iterator.hasNext();) {
					String fieldName = (String) iterator.next();
					String value = pcdSql.getColumnValue(((Integer) outputProp2Column.get(fieldName)).intValue())
						.toString();
					String cmsType = form.getFieldByName(fieldName).getCmsType();
					// Date fields (cmsType "1" or "99") become epoch millisecond strings. If the
					// schema cannot parse the value, stringToDate returns null and the original
					// text is kept.
					if (cmsType.equals("1") || cmsType.equals("99")) {
						Date d = schema.stringToDate(value);
						if (d != null)
							value = Long.toString(d.getTime());
					}
					else if (cmsType.equals("2")) // Age.
					{
						// Age fields are always converted through the schema, with no fallback to
						// the original text.
						value = Long.toString(schema.timeToLong(value));
					}
					properties.put(fieldName, value);
				}
				// Rows are keyed by DOCNUM, so duplicate rows for one document leave only the last
				// row's properties.
				result.put(docNum, properties);
				pcdSql.nextRow();
			}
		} catch (IOException e) {
			throw new VeniceBridgeException("Runtime exception while getting virtual property. Nested exception:" + e,
				e);
		} finally {
			// releaseResults failures are ignored so that release is still reached, which frees
			// the COM object even if clearing the result set fails.
			if (pcdSql != null) {
				try {pcdSql.releaseResults();}
				catch(IOException ioe){}
				pcdSql.release();
			}
		}
		return result;
	}


	private static String toDocNumberLiteral(String id) throws ItemNotFoundException {
		if (id == null) {
			throw new ItemNotFoundException("Object ID cannot be null");
		}
		try {
			// Parsing and re-printing turns the id into a plain decimal integer; for example "
			// 0042" becomes "42". Text that is not a long, such as "12a", throws
			// ItemNotFoundException instead of reaching the SQL.
			return Long.toString(Long.parseLong(id.trim()));
		} catch (NumberFormatException e) {
			throw new ItemNotFoundException("Invalid object ID=" + id);
		}
	}

	public static boolean isValidFolder(HummingbirdSession session, String folderID)
		throws VeniceBridgeException {
		// The root id "-1" is accepted without a server call, since the root has no profile to
		// fetch.
		if (folderID.equals("-1"))
			return true;
		boolean result = false;
		try {
			ProfileForm defaultProfileForm = session.getDefProfileForm();
			Map folderProperties = getObjectProperties(session, defaultProfileForm, folderID);
			// A profile counts as a folder only when its APP_ID is "FOLDER", the same value
			// createContent writes when it creates folders.
			String appId = folderProperties.get("APP_ID").toString();
			result = appId != null && appId.equals("FOLDER");
		} catch (IOException e) {
			// IOExceptions are rethrown, while any VeniceBridgeException (including a not-found
			// error from checkError) is swallowed so that an unknown id simply yields false.
			throw new VeniceBridgeException("Unexpected error", e);
		} catch (VeniceBridgeException e) {
			// Error is caught because this method is used to test whether
			// the folder ID is valid.
		}
		return result;
	}

	public static Permissions[] getObjectPermissions(HummingbirdSession session, String objectType, String docNumber) throws IOException, VeniceBridgeException {
		// Reads the object's access control list and turns each trustee into a Permissions entry.
		// Each right is reported only when all of its underlying bits are set.
		List <Permissions> permissions;
		PCDDocObject hbDocObject = null;
		try {
			hbDocObject = session.createPCDDocObject();
			hbDocObject.setObjectType(objectType);
			hbDocObject.setProperty("%OBJECT_IDENTIFIER", docNumber);
			hbDocObject.fetch();
			checkError(hbDocObject);
			// Trustees are not part of the plain fetch and have to be loaded separately, with an
			// error check after each step.
			hbDocObject.fetchTrustees();
			checkError(hbDocObject);
			IPCDTrusteeList trusteesList = hbDocObject.getTrustees();
			checkError(hbDocObject);
			permissions = new ArrayList <Permissions> ();
			// An empty trustee list skips iteration and returns an empty array.
			if (trusteesList.getSize() > 0) {
				trusteesList.beginIter();
				while (trusteesList.getErrNumber() == 0) {
					String name = trusteesList.getCurrentTrusteeName();
					int type = trusteesList.getCurrentTrusteeFlags();
					int rights = trusteesList.getCurrentTrusteeRights();
					// Only flag value 1 is treated as a user; every other flag value, not just 2,
					// is reported as a group.
					boolean ct = type == 1; // PCDTRSFLAG_USER == 1 PCDTRSFLAG_GROUP == 2
					// Read and update each need both bits. For example, rights 0x01 without 0x04
					// gives cr=false, and rights 0x12 gives cu=true.
					boolean cr = (rights & 0x01) > 0 && (rights & 0x04) > 0; // PCDR_READ 0x01 PCDR_SEARCH 0x04
					boolean cu = (rights & 0x02) > 0 && (rights & 0x10) > 0; // PCDR_REVISION, PCDR_UPDATE
					boolean cd = (rights & 0x40) > 0; //PCDR_DELETE
					boolean cs = (rights & 0x80) > 0; //PCDR_ACL
					// Delete and security changes each depend on a single bit, so 0xC0 alone
					// yields cd and cs true with cr and cu false.
					permissions.add(new Permissions(name, ct ? Permissions.USER : Permissions.GROUP, cr, cu, cd, cs));
					trusteesList.nextTrustee();
				}
			}
		} finally {
			if (hbDocObject != null)
				hbDocObject.release();
		}
		// The list is always created after a successful fetch, so the result is an empty array
		// rather than null when there are no trustees.
		return permissions.toArray(new Permissions[0]);
	}


	public static void updateSecurity(HummingbirdSession session, IContent content)
		throws IOException, VeniceBridgeException {
		IPermissioned permissioned = (IPermissioned)content;
		// With no pending changes the method returns before any server object is created.
		if (permissioned.getPermissionChangeCount() < 1) {
			return;
		}
		PCDDocObject hbDocObject = null;
		try {
			// The content's item class is used as the object type and its content id as the
			// identifier, so the content must already exist on the server.
			hbDocObject = session.createPCDDocObject();
			hbDocObject.setObjectType(content.getItemClassName());
			hbDocObject.setProperty("%OBJECT_IDENTIFIER", content.getContentID());
			hbDocObject.fetch();
			checkError(hbDocObject);
			hbDocObject.fetchTrustees();
			checkError(hbDocObject);
			IPCDTrusteeList trusteesList = hbDocObject.getTrustees();
			checkError(hbDocObject);
			Map trustees = new HashMap();
			// Method-local holder for a trustee's flag and rights bits, keyed by trustee name in
			// the trustees map.
			class TrusteeData {
				int _flag;
				int _rights;
			}
			if (trusteesList.getSize() > 0) {
				//loop to properly receive all trustees
				trusteesList.beginIter();
				while (trusteesList.getErrNumber() == 0) {
					String name = trusteesList.getCurrentTrusteeName();
					int type = trusteesList.getCurrentTrusteeFlags();
					int rights = trusteesList.getCurrentTrusteeRights();
					TrusteeData trusteeData = new TrusteeData();
					trusteeData._flag = type;
					trusteeData._rights = rights;
					TrusteeData existingTrusteeData = (TrusteeData) trustees.get(name);
					// When a name appears more than once, a stored entry with flag 2 is kept; any
					// other stored entry is replaced by the later one. For example, a group row
					// then a user row with the same name keep the group's flag and rights.
					if (existingTrusteeData == null || existingTrusteeData._flag != 2) {
						trustees.put(name, trusteeData);
					}
					trusteesList.nextTrustee();
				}
			}
			// Changes are applied one at a time, and each is committed with its own updateTrustees
			// and error check. A failure on a later change leaves the earlier ones already saved.
			for (int i = 0; i < permissioned.getPermissionChangeCount(); i++) {
				PermissionChange change = permissioned.getPermissionChange(i);
				String userName = change.getUserName();
				TrusteeData trusteeData = (TrusteeData) trustees.get(userName);
				// A name with no current trustee entry starts from rights 0 and flag 0, so the
				// change creates a new trustee entry.
				int rights = trusteeData == null ? 0 : trusteeData._rights;
				int flag = trusteeData == null ? 0 : trusteeData._flag;
				/* set or reset bits */
				if (change.getCanRead() == 1) {
					// Each flag on the change acts as a tri-state: 1 sets the bits, 0 clears them,
					// and any other value leaves the existing bits as they were.
					rights |= 0x04 | 0x01;
				}
				if (change.getCanUpdate() == 1) {
					rights |= 0x10 | 0x02; // 0x02 = revision
				}
				if (change.getCanDelete() == 1) {
					rights |= 0x40;
				}
				if (change.getCanChangeSecurity() == 1) {
					rights |= 0x80;
				}
				// Clearing runs after setting, so for one permission only one of the two branches
				// can apply. For example, rights 0x05 with canRead=0 and canUpdate=1 goes 0x05 to
				// 0x17 to 0x12.
				if (change.getCanRead() == 0) {
					rights &= ~(0x04) & ~(0x01);
				}
				if (change.getCanUpdate() == 0) {
					rights &= ~(0x10) & ~(0x02);
				}
				if (change.getCanDelete() == 0) {
					rights &= ~(0x40);
				}
				if (change.getCanChangeSecurity() == 0) {
					rights &= ~(0x080);
				}
				// set permissions
				hbDocObject.setTrustee(userName, flag, rights);
				// The trustee set above is written to the server immediately, before the next
				// change is examined.
				hbDocObject.updateTrustees();
				checkError(hbDocObject);
			}
		} finally {
			if (hbDocObject != null)
				hbDocObject.release();
		}
	}


	/**
	 * Returns label of the latest version of the given docnumber
	 *
	 * @param hbSession
	 * @param docNumber
	 * @throws com.tallalin.vbr.client.VeniceBridgeException
	 */
	public static String getLastVersionLabel(HummingbirdSession hbSession, String docNumber) throws VeniceBridgeException {
		// Runs a VersionsSearch for the document and returns VERSION_LABEL from the first row of
		// the VERSION, SUBVERSION, VERSION_LABEL ordering, or null when the search finds no rows.
		PCDSearch pcdSearch = null;
		String label = null;
		try {
			pcdSearch = hbSession.createPCDSearch();
			pcdSearch.setSearchObject("VersionsSearch");
			pcdSearch.addSearchCriteria("%OBJECT_IDENTIFIER", docNumber);

			pcdSearch.addReturnProperty("VERSION_LABEL");
			pcdSearch.addReturnProperty("VERSION_ID");
			pcdSearch.addReturnProperty("VERSION");
			pcdSearch.addReturnProperty("SUBVERSION");

			// The ordering decides which row comes first and is therefore treated as the latest;
			// getObjectVersions uses the same ordering, so both methods agree on which version
			// comes first.
			pcdSearch.addOrderByProperty("VERSION", 0);
			pcdSearch.addOrderByProperty("SUBVERSION", 0);
			pcdSearch.addOrderByProperty("VERSION_LABEL", 0);

			pcdSearch.execute();
			checkError(pcdSearch);

			// Only the first row is read, and an I/O failure below is rethrown unchecked because
			// this method declares only VeniceBridgeException.
			if (pcdSearch.getRowsFound() > 0) {
				pcdSearch.nextRow();
				checkError(pcdSearch);
				label = (String) pcdSearch.getPropertyValue("VERSION_LABEL");
			}
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		} finally {
			if (pcdSearch != null) {
				try {pcdSearch.releaseResults();}
				catch(IOException ioe) {}
				pcdSearch.release();
			}
		}
		return label;
	}


	/**
	 * Get the versions for the given document.
	 *
	 * @param hbSession
	 * @param docNumber
	 * @return array of object versions.
	 * @throws java.io.IOException
	 * @throws com.tallalin.vbr.client.VeniceBridgeException
	 */
	public static VersionInfo[] getObjectVersions(HummingbirdSession hbSession, String docNumber) throws IOException, VeniceBridgeException {
		// Lists a document's versions in the same order as getLastVersionLabel, leaving out rows
		// whose VERSION is "0". getNativeContent, unlock, checkout and checkVersionLabel all rely
		// on this list.
		PCDSearch pcdSearch = null;
		List <VersionInfo> list;
		try {
			pcdSearch = hbSession.createPCDSearch();

			pcdSearch.setSearchObject("VersionsSearch");
			pcdSearch.addSearchCriteria("%OBJECT_IDENTIFIER", docNumber);

			pcdSearch.addReturnProperty("TYPIST");
			pcdSearch.addReturnProperty("AUTHOR");
			pcdSearch.addReturnProperty("COMMENTS");
			pcdSearch.addReturnProperty("LASTEDITDATE");
			pcdSearch.addReturnProperty("LASTEDITTIME");
			pcdSearch.addReturnProperty("VERSION_LABEL");
			pcdSearch.addReturnProperty("VERSION_ID");
			pcdSearch.addReturnProperty("VERSION");
			pcdSearch.addReturnProperty("SUBVERSION");
			pcdSearch.addReturnProperty("STATUS");
			pcdSearch.addReturnProperty("NEXT_PUBLISH_VER");
			// Several of the requested properties are returned by the search but never copied into
			// VersionInfo.
			pcdSearch.addReturnProperty("%WHERE_READONLY");

			pcdSearch.addOrderByProperty("VERSION", 0);
			pcdSearch.addOrderByProperty("SUBVERSION", 0);
			pcdSearch.addOrderByProperty("VERSION_LABEL", 0);

			pcdSearch.execute();
			checkError(pcdSearch);

			list = new ArrayList <VersionInfo> ();
			// nextRow returns a positive value while a row is available, so the loop ends at the
			// first non-positive result.
			while (pcdSearch.nextRow() > 0) {
				checkError(pcdSearch);
				VersionInfo versionInfo = new VersionInfo();
				versionInfo.setVersionID((String) pcdSearch.getPropertyValue("VERSION_ID"));
				versionInfo.setVersion((String) pcdSearch.getPropertyValue("VERSION"));
				versionInfo.setSubversion((String) pcdSearch.getPropertyValue("SUBVERSION"));
				versionInfo.setComments((String) pcdSearch.getPropertyValue("COMMENTS"));
				versionInfo.setAuthor((String) pcdSearch.getPropertyValue("AUTHOR"));
				versionInfo.setLabel((String) pcdSearch.getPropertyValue("VERSION_LABEL"));
				versionInfo.setStatus((String) pcdSearch.getPropertyValue("STATUS"));
				String lastEditDateStr = (String) pcdSearch.getPropertyValue("LASTEDITDATE");
				String lastEditTimeStr = (String) pcdSearch.getPropertyValue("LASTEDITTIME");
				// The date part is taken from the first 11 characters of LASTEDITDATE ("yyyy-MM-dd
				// ") and the time from character 11 onward of LASTEDITTIME ("HH:mm:ss"). Both
				// strings must therefore be at least 11 characters long, in the format
				// toVersionDate expects.
				Date lastEditDate = toVersionDate(lastEditDateStr.substring(0, 11) + lastEditTimeStr.substring(11));
				versionInfo.setLastEditDate(lastEditDate);
				// Rows with version "0" are skipped, so the returned array and its first element
				// only cover versions other than "0".
				if (!versionInfo.getVersion().equals("0"))
					list.add(versionInfo);
			}
		} finally {
			if (pcdSearch != null) {
				try {pcdSearch.releaseResults();}
				catch(IOException ioe) {}
				pcdSearch.release();
			}
		}
		return list.toArray(new VersionInfo[0]);
	}

	public static byte[] getNativeContent(HummingbirdSession hbSession, String docNumber, String versionLabel) throws IOException, VeniceBridgeException {
		ByteArrayOutputStream bos = null;
		PCDGetDoc getDoc = null;
		PCDGetStream getStream = null;
		try {
			getDoc = hbSession.createPCDGetDoc();
			// The version list is fetched first, so the version label can be turned into a server
			// version id before the get-doc request is built.
			VersionInfo[] versionInfos = getObjectVersions(hbSession, docNumber);
			String hbVersion;
			if (versionInfos.length == 0) {
				// A document with no listed versions yields an empty array, not null.
				return (new byte[0]);
			}
			if (versionLabel == null || versionLabel.length() == 0) {
				// Without a label, the first version from getObjectVersions is downloaded; a label
				// that matches no version makes getVersionID throw ItemNotFoundException.
				hbVersion = versionInfos[0].getVersionID();
			}
			else {
				hbVersion = getVersionID(versionInfos, versionLabel);
			}
			getDoc.addSearchCriteria("%DOCUMENT_NUMBER", docNumber);
			getDoc.addSearchCriteria("%VERSION_ID", hbVersion);
			getDoc.execute();
			int rc = getDoc.nextRow();
			if (rc > 0) {
				// The %CONTENT property of the first matching row is wrapped as a readable stream.
				getStream = new PCDGetStream(getDoc.getPropertyValue("%CONTENT"));
				byte[] buffer = null;
				int byteCounts[] = new int[1];
				byteCounts[0] = 0;
				// read fills byteCounts[0] with the number of bytes actually returned, up to 10240
				// per call; a count of 0 marks the end of the stream.
				buffer = (byte[]) getStream.read(10240, byteCounts);
				checkError(getStream);
				bos = new ByteArrayOutputStream();
				// Each chunk is appended using its reported count, not the buffer length, so a
				// short final chunk, such as 3000 of 10240 bytes, is copied exactly.
				while (byteCounts[0] > 0) {
					bos.write(buffer, 0, byteCounts[0]);
					buffer = (byte[]) getStream.read(10240, byteCounts);
					checkError(getStream);
				}
			}
		} finally {
			if (getStream != null)
				getStream.release();
			if (getDoc != null)
				getDoc.release();
		}
		// Returns null when the get-doc request found no row, which differs from the empty array
		// returned when the document has no versions.
		return bos != null ? bos.toByteArray() : null;
	}


	/**
	 * @param session session in the scope of which method executes
	 * @param lookupObjectType
	 * @param field
	 * @throws java.io.IOException
	 * @throws com.tallalin.vbr.client.VeniceBridgeException
	 */
	public static List getLookupValues(HummingbirdSession session, String lookupObjectType, ProfileForm.Field field)
		throws IOException, VeniceBridgeException {
		// Collects the values of one field from a lookup: the field's "Lookup" property names the
		// lookup id and the field name is the target property.
		PCDLookup lookup = null;
		try {
			String targetName = null;
			String propertyName = null;
			List lookupValues = new ArrayList();
			targetName = field.getName();
			propertyName = (String) field.getProperty("Lookup");
			lookup = session.createPCDLookup();
			lookup.setSearchObject(lookupObjectType);
			lookup.setLookupId(propertyName);
			lookup.setTargetProperty(targetName);

			// Results are sorted by the target property, and the row and chunk settings below are
			// passed through unchanged to the lookup object.
			lookup.addOrderByProperty(targetName, 1);
			lookup.setMaxRows(0);
			lookup.setChunkFactor(10);
			try {
				lookup.execute();
				checkError(lookup);
			} catch (AutomationException e) {
				// This one automation error code is ignored and the method goes on to read
				// whatever rows and meta rows the lookup reports; any other AutomationException is
				// rethrown.
				if (e.getCode() == 0x80040197L) {
					// here should be empty return
				} else
					throw e;
			}
			int rows = lookup.getRowsFound();
			int metaRowCount = lookup.getMetaRowsFound();
			int cmsOrder = -1;
			// Meta rows are numbered from 1 while getPropertyValueByIndex counts from 0, so a
			// target found on meta row 3 is read with index 2.
			for (int x = 1; x <= metaRowCount; ++x) {
				lookup.setMetaRow(x);
				String prName = (String) lookup.getMetaPropertyValue("PROPNAME");
				if (targetName.equals(prName)) {
					cmsOrder = x - 1;
					break;
				}
			}
			//results are missed if the field doesn't exist in document type/profile.
			if (cmsOrder < 0) {
				// If no meta row names the target property, the method returns an empty list
				// instead of reading columns.
				return lookupValues;
			}
			// Data rows are also numbered from 1 and are positioned with setRow before each read.
			for (int i = 1; i <= rows; ++i) {
				lookup.setRow(i);
				String value = (String) lookup.getPropertyValueByIndex(cmsOrder);
				lookupValues.add(value);
			}
			return lookupValues;
		} finally {
			if (lookup != null) {
				// releaseResults is not wrapped here, so an IOException from it propagates and
				// skips release, unlike the search and SQL helpers.
				lookup.releaseResults();
				lookup.release();
			}
		}
	}

	public static ItemBriefData[] getFolderItems(HummingbirdSession session, String parentFolderID, boolean onlyFolders) throws IOException, VeniceBridgeException {
		// A null parent id is rejected before any server object is created.
		if (parentFolderID == null) {
			throw new ItemNotFoundException("Folder ID cannot be null");
		}

		List<ItemBriefData> folderItems = new ArrayList<ItemBriefData> ();
		PCDPropertyLists propList = null;
		try {
			propList = session.createPCDPropertyLists();
			// The root "-1" is listed through RootObjectsCollection; any other id is listed as the
			// contents of that folder at PARENT_VERSION "0".
			if (parentFolderID.equals("-1")) {
				propList.setObjectType("RootObjectsCollection");
			}
			else {
				propList.setObjectType("ContentsCollection");
				propList.setProperty("PARENT", parentFolderID);
				propList.setProperty("PARENT_VERSION", "0");
			}
			propList.execute();
			checkError(propList);
			while (propList.nextRow() > 0) {
				String nodeType = (String) propList.getPropertyValue("NODE_TYPE");
				// A NODE_TYPE of "F" in any case marks a container; with onlyFolders set, every
				// other row is skipped.
				boolean isContainer = nodeType.equalsIgnoreCase("F");
				if (onlyFolders && !isContainer)
					continue;
				String docNumber = (String) propList.getPropertyValue("DOCNUMBER");
				ItemBriefData briefData = new ItemBriefData(docNumber, isContainer);
				folderItems.add(briefData);
			}
		} finally {
			if (propList != null)
				propList.release();
		}
		return (ItemBriefData[]) folderItems.toArray(new ItemBriefData[0]);
	}

	public static Map getApplicationsInfo(HummingbirdSession session)
		throws IOException, VeniceBridgeException {
		// Reads every row of the DOCSADM.APPS table into a map keyed by the ApplicationInfo's app
		// id.
		Map result = new HashMap();
		PCDSQL pcdSql = null;
		try {
			pcdSql = session.createPCDSQL();
			pcdSql.execute("SELECT APPLICATION, DEFAULT_EXTENSION, MIME_TYPE FROM DOCSADM.APPS");
			checkError(pcdSql);
			int rowCount = pcdSql.getRowCount();
			for (int i = 1; i <= rowCount; ++i) {
				// Rows are positioned explicitly starting from 1 up to the reported row count; the
				// columns follow the SELECT order.
				pcdSql.setRow(i);
				String ID = (String) pcdSql.getColumnValue(1);
				String DEFAULT_EXTENSION = (String) pcdSql.getColumnValue(2);
				String MIME_TYPE = (String) pcdSql.getColumnValue(3);
				ApplicationInfo appInfo = new ApplicationInfo(ID, DEFAULT_EXTENSION, MIME_TYPE);
				// Applications with the same app id overwrite each other, so the last row read
				// wins.
				result.put(appInfo.getAppId(), appInfo);
			}
		} finally {
			if (pcdSql != null) {
				try {pcdSql.releaseResults();}
				catch(IOException ioe){}
				finally {pcdSql.release();}
			}
		}
		return result;
	}

	public static Map getDocumentTypesInfo(HummingbirdSession session)
		throws IOException, VeniceBridgeException {
		// Reads the DOCSADM.DOCUMENTTYPES table into DocTypeInfo objects keyed by type name.
		Map result = new HashMap();
		PCDSQL pcdSql = null;
		try {
			pcdSql = session.createPCDSQL();
			pcdSql.execute("SELECT TYPE_ID, FULL_TEXT, DESCRIPTION FROM DOCSADM.DOCUMENTTYPES");
			checkError(pcdSql);
			int rowCount = pcdSql.getRowCount();
			for (int i = 1; i <= rowCount; ++i) {
				pcdSql.setRow(i);
				String typeID = (String) pcdSql.getColumnValue(1);
				String fullText = (String) pcdSql.getColumnValue(2);
				String typeDescr = (String) pcdSql.getColumnValue(3);
				// FULL_TEXT is turned into a boolean that is true only for "Y" in any case, so any
				// other text, including "N", gives false.
				DocTypeInfo docTypeInfo = new DocTypeInfo(typeID, fullText.equalsIgnoreCase("Y"), typeDescr);
				result.put(docTypeInfo.getTypeName(), docTypeInfo);
			}
		} finally {
			if (pcdSql != null) {
				try {pcdSql.releaseResults();}
				catch(IOException ioe){}
				finally {pcdSql.release();}
			}
		}
		return result;
	}

	/**
	 * creates new document. returns id of newly created document
	 *
	 * @param session
	 * @param content the document or folder to be created
	 * @param targetFolderID parent folder id
	 * @throws IOException on any io exception
	 * @throws VeniceBridgeException
	 */
	public static String createContent(HummingbirdSession session, IContent content, String targetFolderID) throws IOException, VeniceBridgeException {
		PCDDocObject closeAfterUploadDocObject = null;
		String newItemID = null;
		try {
			// Name, item class and target folder are all validated before anything is created, so
			// a bad request leaves nothing on the server.
			if (content.getName() == null) {
				throw new ItemCreationException("Item name cannot be null");
			}

			if (content.getItemClassName() == null) {
				throw new ItemCreationException("Item class name cannot be null");
			}

			if (!isValidFolder(session, targetFolderID)) {
				throw new ItemCreationException("Invalid containing folder ID=" + targetFolderID);
			}

			// Documents and folders take different paths; content that is neither returns null
			// without any server call.
			if (content instanceof Content) {
				Content nativeContent = (Content) content;
				// 1. check possible errors
				if (nativeContent.getNativeContentUploadBuffer() == null || nativeContent.getNativeContentUploadBuffer().length == 0) {
					// A document needs native bytes, because the created version is filled by
					// uploadNativeContent.
					throw new ItemCreationException("Native content is empty");
				}
				// 2. set document object properties
				closeAfterUploadDocObject = session.createPCDDocObject();
				// Documents are created with their item class as the object type, unlike folders,
				// which use "Profile" with the class as %OBJECT_TYPE_ID.
				closeAfterUploadDocObject.setObjectType(nativeContent.getItemClassName());
				int propCount = nativeContent.getPropertyCount();
				for (int attrInd = 0; attrInd < propCount; ++attrInd) {
					Property property = nativeContent.getProperty(attrInd);
					String name = property.getName();
					String value = property.getValue();
					// Properties with null values are not sent, so the server applies its own
					// defaults to them.
					if (value != null) {
						closeAfterUploadDocObject.setProperty(name, value);
					}
				}
				// DOCNAME is set after the loop, so the content's name replaces any DOCNAME
				// property it carries.
				closeAfterUploadDocObject.setProperty("DOCNAME", nativeContent.getName());

				// 3. create item
				closeAfterUploadDocObject.create();
				checkError(closeAfterUploadDocObject);
				// The identifier and version id returned by create are what the upload, unlock and
				// filing steps below act on.
				String newItemId = closeAfterUploadDocObject.getReturnProperty("%OBJECT_IDENTIFIER").toString();
				String versionId = closeAfterUploadDocObject.getReturnProperty("%VERSION_ID").toString();

				// 4. upload native content
				uploadNativeContent(session, newItemId, versionId, nativeContent.getNativeContentUploadBuffer());

				// 5. unlock item
				unlock(session, newItemId, versionId);

				// 6. file item in folder
				fileToFolder(session, newItemId, targetFolderID);

				// 7. set new item ID to return value
				newItemID = newItemId;
			}
			else if (content instanceof Folder) {
				// Folder creation has no upload or unlock step: it creates the profile and files
				// it at once.
				closeAfterUploadDocObject = session.createPCDDocObject();
				closeAfterUploadDocObject.setObjectType("Profile");
				closeAfterUploadDocObject.setProperty("%OBJECT_TYPE_ID", content.getItemClassName());
				int propCount = content.getPropertyCount();
				for (int attrInd = 0; attrInd < propCount; ++attrInd) {
					Property property = content.getProperty(attrInd);
					String name = property.getName();
					String value = property.getValue();
					if (value != null) {
						closeAfterUploadDocObject.setProperty(name, value);
					}
				}
				closeAfterUploadDocObject.setProperty("DOCNAME", content.getName());
				// APP_ID "FOLDER" is what makes isValidFolder accept the new item as a folder
				// later.
				closeAfterUploadDocObject.setProperty("APP_ID", "FOLDER");
				closeAfterUploadDocObject.create();
				checkError(closeAfterUploadDocObject);
				String newItemId = closeAfterUploadDocObject.getReturnProperty("%OBJECT_IDENTIFIER").toString();
				checkError(closeAfterUploadDocObject);
				fileToFolder(session, newItemId, targetFolderID);
				newItemID = newItemId;
			}
		}
		finally {
			if (closeAfterUploadDocObject != null)
				closeAfterUploadDocObject.release();
		}
		// Null when the content was neither a Content nor a Folder.
		return newItemID;
	}

	protected static void uploadNativeContent(HummingbirdSession session, String docNumber, String docVersion, byte[] nativeContent)
		throws IOException, VeniceBridgeException {
		PCDPutDoc createDoc  = null;
		try {
			//create PCDPutDoc object
			createDoc = session.createPCDPutDoc();
			// The put-doc request targets one version of the document by its number and version
			// id.
			createDoc.addSearchCriteria("%DOCUMENT_NUMBER", docNumber);
			createDoc.addSearchCriteria("%VERSION_ID", docVersion);
			createDoc.execute();
			checkError(createDoc);
			int rowsFound = createDoc.nextRow();
			// If the request finds no row, no bytes are written and the method returns without an
			// error.
			if (rowsFound > 0) {
				PCDPutStream createStream = null;
				try {createStream = new PCDPutStream(createDoc.getPropertyValue("%CONTENT"));
					int sizes[] = new int[1];
					// The whole buffer is written in a single call, and sizes[0] receives the
					// number of bytes the stream accepted.
					createStream.write(nativeContent, nativeContent.length, sizes);
					createStream.setComplete();
					checkError(createStream);
					// A partial write is reported as an IOException after setComplete, so a short
					// count, such as 900 of 1000 bytes, is not treated as success.
					if (nativeContent.length != sizes[0]) {
						throw new IOException("the upload buffer has not been completely saved");
					}
				}
				finally {
					if (createStream != null) {
						createStream.release();
					}
				}
			}
		}
		finally {
			if (createDoc != null) {
					createDoc.release();
			}
		}
	}


	/**
	 *
	 * @param session
	 * @param itemID
	 * @param targetFolderID
	 * @throws java.io.IOException
	 * @throws com.tallalin.vbr.client.VeniceBridgeException
	 */
	public static void fileToFolder(HummingbirdSession session, String itemID, String targetFolderID)
		throws IOException, VeniceBridgeException {
		// Null ids are rejected as not found, and filing an item into itself is rejected before
		// any server call.
		if (itemID == null) {
			throw new ItemNotFoundException("itemID cannot be null");
		}

		if (targetFolderID == null) {
			throw new ItemNotFoundException("folderID cannot be null");
		}

		if (itemID.equals(targetFolderID)) {
			throw new FileItemException("Item cannot be filed to itself");
		}

		// The folder must pass the same check createContent uses; "-1" passes without a server
		// call.
		if (!HummingbirdUtil.isValidFolder(session, targetFolderID)) {
			throw new FileItemException("Invalid folder ID=" + targetFolderID);
		}

		// The id must parse as an int here, or NumberFormatException is thrown. Positive ids are
		// linked through a ContentItem that records the parent, the parent's version and the child
		// number.
		if (Integer.parseInt(targetFolderID) > 0) {
			PCDDocObject discoveryDocObject = null;
			try {
				discoveryDocObject = session.createPCDDocObject();
				discoveryDocObject.setObjectType("ContentItem");
				discoveryDocObject.setProperty("PARENT", targetFolderID);
				// The parent version comes from a separate search and is null when that search
				// finds no row.
				Object versionID = getFolderVersionID(session, targetFolderID);
				discoveryDocObject.setProperty("PARENT_VERSION", versionID);
				discoveryDocObject.setProperty("DOCNUMBER", itemID);

				discoveryDocObject.setProperty("VERSION_TYPE", "R");
				discoveryDocObject.create();
				checkError(discoveryDocObject);
			} finally {
				if (discoveryDocObject != null)
					discoveryDocObject.release();
			}
			return;
		}
		// The root gets a RootObjects entry instead of a ContentItem. Ids that are neither
		// positive nor "-1" pass the checks above without any link being created.
		if (targetFolderID.equals("-1")) {
			PCDDocObject discoveryDocObject = null;
			try {
				discoveryDocObject = session.createPCDDocObject();
				discoveryDocObject.setObjectType("RootObjects");
				discoveryDocObject.setProperty("DOCNUMBER", itemID);
				discoveryDocObject.setProperty("VERSION_TYPE", "R");
				discoveryDocObject.create();
				checkError(discoveryDocObject);
			} finally {
				if (discoveryDocObject != null)
					discoveryDocObject.release();
			}
			return;
		}
	}
	public static void unfileFromFolder(HummingbirdSession hbSession, String docNumber, String parentDocNumber) throws IOException, VeniceBridgeException {
		boolean isRootFolder = false;
		PCDPropertyLists pcdPropLists = null;
		PCDDocObject pcdDocObject = null;
		// Removes one filing link. For the root, the link is found in RootObjectsCollection; for a
		// folder, in the document's where-used list filtered by PARENT.
		isRootFolder = parentDocNumber.equals("-1");
		try {
			pcdPropLists = hbSession.createPCDPropertyLists();
			if (isRootFolder) {
				pcdPropLists.setObjectType("RootObjectsCollection");
			}
			else {
				pcdPropLists.setObjectType("ContentsCollection");
				pcdPropLists.setProperty("PARENT", parentDocNumber);
				pcdPropLists.setProperty("%CONTENTS_DIRECTIVE", "%CONTENTS_WHERE_USED");
			}
			pcdPropLists.setProperty("DOCNUMBER", docNumber);
			pcdPropLists.execute();
			checkError(pcdPropLists);
			if (isRootFolder) {
				// Stops at the first root entry whose DOCNUMBER matches and prepares a RootObjects
				// delete using that row's SYSTEM_ID.
				while (pcdPropLists.nextRow() > 0) {
					String crtDocNumber = (String) pcdPropLists.getPropertyValue("DOCNUMBER");
					if (crtDocNumber.equals(docNumber)) {
						pcdDocObject = hbSession.createPCDDocObject();
						pcdDocObject.setObjectType("RootObjects");
						pcdDocObject.setProperty("SYSTEM_ID", pcdPropLists.getPropertyValue("SYSTEM_ID").toString());
						break;
					}
				}
			}
			else {
				// The loop does not stop at a match, so when several rows have the same parent,
				// the SYSTEM_ID that gets deleted is the one from the last matching row.
				while (pcdPropLists.nextRow() > 0) {
					String crtParentDocNumber = pcdPropLists.getPropertyValue("PARENT").toString();
					if (parentDocNumber.equals(crtParentDocNumber)) {
						pcdDocObject = hbSession.createPCDDocObject();
						pcdDocObject.setObjectType("ContentItem");
						pcdDocObject.setProperty("SYSTEM_ID", pcdPropLists.getPropertyValue("SYSTEM_ID").toString());
					}
				}
			}
			// When no matching link is found, nothing is deleted and no error is raised.
			if (pcdDocObject != null) {
				pcdDocObject.delete();
				checkError(pcdDocObject);
			}
		} finally {
			if (pcdDocObject != null) {
				pcdDocObject.release();
			}
			if (pcdPropLists != null) {
				pcdPropLists.release();
			}
		}
	}

	protected static void unlock(HummingbirdSession hbSession, String docNumber, String docVersion) throws IOException, VeniceBridgeException {
		PCDDocObject pcdDocObject = null;
		try {
			pcdDocObject = hbSession.createPCDDocObject();
			// Uses the session's default profile name as the object type and unlocks the exact
			// version id given, as createContent needs right after its upload.
			pcdDocObject.setObjectType(hbSession.getDefProfileName());
			pcdDocObject.setProperty("%OBJECT_IDENTIFIER", docNumber);
			pcdDocObject.setProperty("%VERSION_ID", docVersion);
			pcdDocObject.setProperty("%STATUS", "%UNLOCK");
			pcdDocObject.update();
			checkError(pcdDocObject);
		} finally {
			if (pcdDocObject != null) {
				pcdDocObject.release();
			}
		}
	}

	public static void unlock(HummingbirdSession hbSession, Content content) throws IOException, VeniceBridgeException {
		String contentVersionID = content.getVersionID();
		// The content's version id is compared against version labels, not version ids; if it is
		// null, the value at index 0 is used instead.
		if (contentVersionID == null) {
			contentVersionID = content.getVersionIDAtIndex(0);
		}
		VersionInfo[] versionInfos = getObjectVersions(hbSession, content.getContentID());
		String hbVersion;
		// A document with no listed versions is unlocked without %VERSION_ID. An empty label picks
		// the first listed version, and an unknown label throws ItemNotFoundException.
		if (versionInfos.length == 0) {
			hbVersion = null;
		}
		else if (contentVersionID == null || contentVersionID.length() == 0) {
			hbVersion = versionInfos[0].getVersionID();
		}
		else {
			hbVersion = getVersionID(versionInfos, contentVersionID);
		}

		PCDDocObject pcdDocObject = null;
		try {
			pcdDocObject = hbSession.createPCDDocObject();
			pcdDocObject.setObjectType(content.getItemClassName());
			pcdDocObject.setProperty("%OBJECT_IDENTIFIER", content.getContentID());
			if (hbVersion != null) {
				pcdDocObject.setProperty("%VERSION_ID", hbVersion);
			}
			// Setting %STATUS to %UNLOCK and calling update is how the lock is cleared; checkout
			// uses the same property with lock values.
			pcdDocObject.setProperty("%STATUS", "%UNLOCK");
			pcdDocObject.update();
			checkError(pcdDocObject);
		} finally {
			if (pcdDocObject != null) {
				pcdDocObject.release();
			}
		}
	}


	/**
	 * @param session
	 * @param content
	 * @throws java.io.IOException
	 * @throws com.tallalin.vbr.client.VeniceBridgeException
	 */
	public static void deleteContent(HummingbirdSession session, IContent content)
		throws IOException, VeniceBridgeException {
		PCDPropertyLists versionProperties = null;
		try {
			versionProperties = session.createPCDPropertyLists();
			versionProperties.setObjectType("ContentsCollection");
			// First lists every folder in which the document is filed, using the where-used
			// directive.
			versionProperties.setProperty("%CONTENTS_DIRECTIVE", "%CONTENTS_WHERE_USED");
			versionProperties.setProperty("DOCNUMBER", content.getContentID());
			versionProperties.execute();
			checkError(versionProperties);
			// Each filing link is deleted through its own ContentItem, identified by the SYSTEM_ID
			// of its row, before the document itself is deleted.
			while (versionProperties.nextRow() > 0) {
				PCDDocObject discoveryDocObject = null;
				try {
					discoveryDocObject = session.createPCDDocObject();
					discoveryDocObject.setObjectType("ContentItem");
					discoveryDocObject.setProperty("SYSTEM_ID", versionProperties.getPropertyValue("SYSTEM_ID"));
					discoveryDocObject.delete();
					checkError(discoveryDocObject);
				} finally {
					if (discoveryDocObject != null)
						discoveryDocObject.release();
				}
			}
			PCDDocObject discoveryDocObject = null;
			try {
				discoveryDocObject = session.createPCDDocObject();
				discoveryDocObject.setObjectType(content.getItemClassName());
				discoveryDocObject.setProperty("%OBJECT_IDENTIFIER", content.getContentID());
				// The object is then deleted with the %DELETE_ALL option. This step runs only
				// after every link deletion has passed its error check.
				discoveryDocObject.setProperty("%DELETE_OPTION", "%DELETE_ALL");
				discoveryDocObject.delete();
				checkError(discoveryDocObject);
			} finally {
				if (discoveryDocObject != null)
					discoveryDocObject.release();
			}
		} finally {
			if (versionProperties != null) {
				versionProperties.release();
			}
		}
	}

	/**
	 *
	 * @param session
	 * @param content
	 * @throws java.io.IOException
	 * @throws com.tallalin.vbr.client.VeniceBridgeException
	 */
	public static String updateContent(HummingbirdSession session, IContent content)
		throws IOException, VeniceBridgeException {
		PCDDocObject pcdDocObject = null;
		try {
			pcdDocObject = session.createPCDDocObject();
			pcdDocObject.setObjectType(content.getItemClassName());
			pcdDocObject.setProperty("%OBJECT_IDENTIFIER", content.getContentID());
			// Only properties flagged as changed are sent, so unchanged values are never written
			// back.
			boolean isPropertyModified = false;
			int propertyCount = content.getPropertyCount();
			for (int i = 0; i < propertyCount; ++i) {
				Property property = content.getProperty(i);
				if (property.getIsValueChanged()) {
					isPropertyModified = true;
					pcdDocObject.setProperty(property.getName(), property.getValue());
				}
			}
			// When nothing changed, no update call is made, which avoids a server round trip.
			if (isPropertyModified) {
				pcdDocObject.update();
				checkError(pcdDocObject);
			}
		} finally {
			if (pcdDocObject != null)
				pcdDocObject.release();
		}
		// The content id is returned whether or not an update was sent.
		return content.getContentID();
	}


	public static Object getFolderVersionID(HummingbirdSession session, String folderID)
		throws IOException, VeniceBridgeException {
		Object result = null;
		PCDSearch verSearch = null;
		try {
			verSearch = session.createPCDSearch();
			// Looks up the folder's VERSION_ID in the cyd_cmnversions search; fileToFolder passes
			// it on as PARENT_VERSION.
			verSearch.setSearchObject("cyd_cmnversions");
			verSearch.addSearchCriteria("DOCNUMBER", folderID);
			verSearch.addReturnProperty("VERSION_ID");
			verSearch.execute();
			checkError(verSearch);
			// Only the first row is used, and null is returned when none is found.
			if (verSearch.nextRow() > 0) {
				result = verSearch.getPropertyValue("VERSION_ID");
			}
			checkError(verSearch);
		} finally {
			if (verSearch != null) {
				try {verSearch.releaseResults();}
				catch(IOException ioe){}
				finally {verSearch.release();}
			}
		}
		return result;
	}

	/**
	 * Checkout the object represented by given content.
	 *
	 * @param hbSession IDS document session.
	 * @param content document that should be checked out.
	 * @throws java.io.IOException
	 * @throws com.tallalin.vbr.client.VeniceBridgeException
	 */
	public static void checkout(HummingbirdSession hbSession, Content content) throws IOException, VeniceBridgeException {
		// The version is resolved in the same way as in unlock(Content): a label taken from the
		// content, falling back to index 0, is matched against the listed versions.
		String contentVersionID = content.getVersionID();
		if (contentVersionID == null) {
			contentVersionID = content.getVersionIDAtIndex(0);
		}
		VersionInfo[] versionInfos = getObjectVersions(hbSession, content.getContentID());
		String hbVersion;
		// No listed versions leaves hbVersion null, and the code below then locks the whole
		// document instead of one version.
		if (versionInfos.length == 0) {
			hbVersion = null;
		}
		else if (contentVersionID == null || contentVersionID.length() == 0) {
			hbVersion = versionInfos[0].getVersionID();
		}
		else {
			hbVersion = getVersionID(versionInfos, contentVersionID);
		}

		PCDDocObject pcdDocObject = null;
		try {
			pcdDocObject = hbSession.createPCDDocObject();
			pcdDocObject.setObjectType(content.getItemClassName());
			pcdDocObject.setProperty("%OBJECT_IDENTIFIER", content.getContentID());
			// With a known version the lock is placed for checkout of that version; otherwise a
			// plain %LOCK is set without any version.
			if (hbVersion != null) {
				pcdDocObject.setProperty("%VERSION_ID", hbVersion);
				pcdDocObject.setProperty("%STATUS", "%LOCK_FOR_CHECKOUT");
			} else {
				pcdDocObject.setProperty("%STATUS", "%LOCK");
			}
			pcdDocObject.update();
			checkError(pcdDocObject);
		} finally {
			if (pcdDocObject != null) {
				pcdDocObject.release();
			}
		}
	}

	/**
	 * initialize the checkout-related information from the provided IDS document.
	 *
	 * @param hbSession IDS document session.
	 * @param content document that represents the checked out document.
	 * @throws java.io.IOException
	 * @throws com.tallalin.vbr.client.VeniceBridgeException
	 */

	public static void initCheckOutData(HummingbirdSession hbSession, Content content) throws IOException, VeniceBridgeException {
		PCDSearch pcdSearch = null;
		try {
			pcdSearch = hbSession.createPCDSearch();
			// Reads the checkout record for the document from the cyd_cmncheckout search.
			pcdSearch.setSearchObject("cyd_cmncheckout");
			pcdSearch.addReturnProperty("CHECKOUT_DATE");
			pcdSearch.addReturnProperty("DOCNUMBER");
			pcdSearch.addReturnProperty("TYPIST");
			pcdSearch.addSearchCriteria("DOCNUMBER", content.getContentID());
			pcdSearch.execute();
			checkError(pcdSearch);
			// Only the first record is used; TYPIST becomes the checkout user, and CHECKOUT_DATE
			// must be in yyyy-MM-dd HH:mm:ss form or toVersionDate throws.
			if (pcdSearch.getRowsFound() > 0) {
				pcdSearch.nextRow();
				content.setCheckoutUser(pcdSearch.getPropertyValue("TYPIST").toString());
				content.setCheckoutDate(toVersionDate(pcdSearch.getPropertyValue("CHECKOUT_DATE").toString()));
			}
			// Cancel-checkout is enabled even when no checkout record was found.
			content.setCanCancelCheckout(true);
		} finally {
			if (pcdSearch != null) {
				try {pcdSearch.releaseResults();}
				catch(IOException ioe){}
				pcdSearch.release();
			}
		}
	}

	/**
	 * Check-in the object represented by given content.
	 *
	 * @param hbSession IDS document session.
	 * @param content document that should be checked in.
	 * @throws java.io.IOException
	 * @throws com.tallalin.vbr.client.VeniceBridgeException
	 */
	public static void checkin(HummingbirdSession hbSession, Content content) throws IOException, VeniceBridgeException {
		PCDDocObject pcdDocObject = null;
		try {
			// Content whose STORAGE property is "P" must not carry bytes. It is only unlocked
			// through the default profile, and the method returns before updateContent runs.
			if (content.getPropertyByName("STORAGE").getValue().equals("P")) {
				if (content.getNativeContentUploadBuffer() != null && content.getNativeContentUploadBuffer().length != 0) {
					throw new CheckinException("This content must have no native content. Native content can not be uploaded.");
				}
				pcdDocObject = hbSession.createPCDDocObject();
				pcdDocObject.setObjectType(hbSession.getDefProfileName());
				pcdDocObject.setProperty("%OBJECT_IDENTIFIER", content.getContentID());
				pcdDocObject.setProperty("%STATUS", "%UNLOCK");
				pcdDocObject.update();
				checkError(pcdDocObject);
				pcdDocObject.release();
				return;
			}
			// All other content needs a non-empty upload buffer, because check-in always creates a
			// new version and fills it.
			if (content.getNativeContentUploadBuffer() == null || content.getNativeContentUploadBuffer().length == 0) {
				throw new CheckinException("Native content is empty.");
			}
			pcdDocObject = hbSession.createPCDDocObject();
			pcdDocObject.setObjectType(content.getItemClassName());
			pcdDocObject.setProperty("%OBJECT_IDENTIFIER", content.getContentID());
			// The %PCD_NEW_VERSION directive makes this update create a version, and the new
			// identifier and version id are read back from the return properties.
			pcdDocObject.setProperty("%VERSION_DIRECTIVE", "%PCD_NEW_VERSION");
			pcdDocObject.update();
			checkError(pcdDocObject);
			String newDocNumber = pcdDocObject.getReturnProperty("%OBJECT_IDENTIFIER").toString();
			String newVersionID = pcdDocObject.getReturnProperty("%VERSION_ID").toString();
			uploadNativeContent(hbSession, newDocNumber, newVersionID, content.getNativeContentUploadBuffer());
			// The same object is reused to unlock the new version once its bytes are stored, so
			// the lock clears only after a successful upload.
			pcdDocObject.setProperty("%OBJECT_IDENTIFIER", content.getContentID());
			pcdDocObject.setProperty("%VERSION_ID", newVersionID);
			pcdDocObject.setProperty("%STATUS", "%UNLOCK");
			pcdDocObject.update();
			checkError(pcdDocObject);
		} finally {
			if (pcdDocObject != null) {
				pcdDocObject.release();
			}
		}
		// Changed properties are written after the object is released, in a separate update
		// through updateContent.
		updateContent(hbSession, content);
	}

	public static String[] getAllItems(HummingbirdSession session, String objectType, String propertyName) throws IOException, VeniceBridgeException {
		List values = new ArrayList();
		PCDSearch pcdSearch = null;
		try {
			pcdSearch = session.createPCDSearch();
			pcdSearch.setSearchObject(objectType);
			pcdSearch.addReturnProperty(propertyName);
			// Returns the given property, as text, of every object found by an unfiltered search
			// of the given type; the max-rows value is passed through unchanged.
			pcdSearch.setMaxRows(0);
			pcdSearch.execute();
			checkError(pcdSearch);
			// getRowsFound is read again on every pass, and each pass advances one row before
			// reading it.
			for (int i = 0; i < pcdSearch.getRowsFound(); ++i) {
				pcdSearch.nextRow();
				checkError(pcdSearch);
				values.add(pcdSearch.getPropertyValue(propertyName).toString());
			}
		} finally {
			if (pcdSearch != null) {
				try {pcdSearch.releaseResults();}
				catch(IOException ioe){}
				finally {pcdSearch.release();}
			}
		}
		return (String[]) values.toArray(new String[0]);
	}


	public static String[] getWhereUsedIDs(HummingbirdSession hbSession, String docNumber) throws IOException, VeniceBridgeException {
		// The root has no parents, so it returns an empty array without a server call.
		if (docNumber.equals("-1")) {
			return new String[0];
		}
		List ids = new ArrayList();
		PCDPropertyLists pcdPropLists = null;
		try {
			pcdPropLists = hbSession.createPCDPropertyLists();
			pcdPropLists.setObjectType("ContentsCollection");
			pcdPropLists.setProperty("DOCNUMBER", docNumber);
			pcdPropLists.setProperty("%CONTENTS_DIRECTIVE", "%CONTENTS_WHERE_USED");
			pcdPropLists.execute();
			checkError(pcdPropLists);
			while (pcdPropLists.nextRow() > 0) {
				String library = pcdPropLists.getPropertyValue("%DOCS_LIBRARY_NAME").toString();
				// Rows from other libraries are skipped by a case-insensitive comparison with the
				// session's library.
				if (!hbSession.getLibrary().equalsIgnoreCase(library)) {
					continue;
				}
				ids.add(pcdPropLists.getPropertyValue("PARENT").toString());
			}
		} finally {
			if (pcdPropLists != null) {
				pcdPropLists.release();
			}
		}
		// A document listed at the root also gets "-1" as a parent, so the result covers root
		// filing too; parent ids are not de-duplicated.
		ItemBriefData[] rootObjects = getFolderItems(hbSession, "-1", false);
		for (int i = 0; i < rootObjects.length; ++i) {
			if (rootObjects[i].getId().equals(docNumber)) {
				ids.add("-1");
				break;
			}
		}
		return (String[]) ids.toArray(new String[0]);
	}

	public static Set getUsedFieldNames(Query query) {
		// Gathers every property a query touches: its selected properties, the property names in
		// its expression, and three fixed fields that the search results always need.
		Set usedFields = new HashSet();
		for (int i = 0; i < query.getSelectionPropertyCount(); ++i)
			usedFields.add(query.getSelectionProperty(i));
		QueryExpression queryExpr = query.getQueryExpression();
		if (queryExpr != null) {
			for (int i = 0; i < queryExpr.getExpressionElementCount(); ++i) {
				QueryExpressionElement queryExprElem = queryExpr.getExpressionElement(i);
				// Element type 0 marks a property comparison; parentheses and logical operators
				// carry no property name.
				if (queryExprElem.getType() == 0)
					usedFields.add(queryExprElem.getPropertyName());
			}
		}
		usedFields.add("APP_ID");
		usedFields.add("DOCNUM");
		usedFields.add("DOCNAME");
		return usedFields;
	}


	public static String parseFullTextCriteria(QueryExpression queryExpression) throws InvalidQueryException {
		// Builds a full-text criteria string from the expression, using <AND>, <OR> and <NOT>
		// tokens instead of SQL keywords.
		StringBuffer criteria = new StringBuffer();
		for (int queryExpElemIndex = 0; queryExpElemIndex < queryExpression.getExpressionElementCount(); ++queryExpElemIndex) {
			QueryExpressionElement expElem = queryExpression.getExpressionElement(queryExpElemIndex);
			switch (expElem.getType()) {
			case 0: // property
				if (!expElem.getOperator().equals("=")) {
					throw new InvalidQueryException("Not supported operator: " + expElem.getOperator());
				}
				String criteriaWord = QueryExpression.unquote(expElem.getValue());
				// A bare "*" becomes an empty word. For example WORD='tax' AND PHRASE='annual
				// report' gives tax<AND>"annual report".
				if (criteriaWord.equals("*")) {
					criteriaWord = "";
				}
				// Only PHRASE and WORD contribute text; a comparison on any other property name
				// adds nothing, though the operator check above still applies to it.
				if (expElem.getPropertyName().equalsIgnoreCase("PHRASE")) {
					criteria.append("\"").append(criteriaWord).append("\"");
				}
				if (expElem.getPropertyName().equalsIgnoreCase("WORD")) {
					criteria.append(criteriaWord);
				}
				break;
			case 1: // left parenthesis
				criteria.append("(");
				break;
			case 2: // right parenthesis
				criteria.append(")");
				break;
			case 3: // and
				criteria.append("<AND>");
				break;
			case 4: // or
				criteria.append("<OR>");
				break;
			case 5: // and not
				criteria.append("<AND><NOT>");
				break;
			case 6: // or not
				criteria.append("<OR><NOT>");
				break;
			}
		}
		return criteria.toString();
	}

	public static String initSearchCriteria(HummingbirdSession session, Query query, Map outputPropertyToColumnMap, ProfileForm form)
	throws VeniceBridgeException {
		// Builds the SQL for a search and fills the caller's map with each output property's
		// 1-based column number, which is later used to read result rows.
		QueryExpression queryExpression = query.getQueryExpression();
		IPropertyToSQLSchema schema = form.getSchema();
		if (schema == null)
			throw new VeniceBridgeException("SQL schema not loaded from xml. Search cannot be processed.");

		// An expression that fails its own validity check is rejected before any SQL is built; a
		// null expression means no criteria.
		if (queryExpression != null && !queryExpression.isValidExpression()) {
			throw new UnsupportedActionException("Cannot initialize query");
		}

		HummingbirdSQLQuery sqlQuery = new HummingbirdSQLQuery(schema);

		// Selected properties get columns 1 to n in query order.
		int propCount = query.getSelectionPropertyCount();
		for (int i = 0; i < propCount; ++i) {
			String propName = query.getSelectionProperty(i);
			sqlQuery.addSelectionProperty(propName);
			outputPropertyToColumnMap.put(propName, new Integer(i + 1));
		}

		// Columns for missing fixed fields are numbered from the map size, so the map must start
		// empty. For example, a selection [DOCNAME, AUTHOR] gives DOCNAME=1, AUTHOR=2, DOCNUM=3,
		// APP_ID=4.
		if (!((Set) outputPropertyToColumnMap.keySet()).contains("DOCNUM")) {
			sqlQuery.addSelectionProperty("DOCNUM");
			outputPropertyToColumnMap.put("DOCNUM", new Integer(outputPropertyToColumnMap.size() + 1));
		}

		if (!((Set) outputPropertyToColumnMap.keySet()).contains("DOCNAME")) {
			sqlQuery.addSelectionProperty("DOCNAME");
			outputPropertyToColumnMap.put("DOCNAME", new Integer(outputPropertyToColumnMap.size() + 1));
		}

		if (!((Set) outputPropertyToColumnMap.keySet()).contains("APP_ID")) {
			sqlQuery.addSelectionProperty("APP_ID");
			outputPropertyToColumnMap.put("APP_ID", new Integer(outputPropertyToColumnMap.size() + 1));
		}

		// The last-version-label column always comes last, under whatever name the query builder
		// returns, such as 5 in the example above.
		String propName = sqlQuery.addLastVersionLabelProperty();
		outputPropertyToColumnMap.put(propName, new Integer(outputPropertyToColumnMap.size() + 1));

		if (query.getSearchItemClass() != null) {
			// When the query names an item class, results are limited to rows whose FORM column on
			// the main table equals this form's id.
			String where = schema.getMainTableAlias() + "." + "FORM" + " = " + "'" + form.getId() + "'";
			sqlQuery.addAdditionalWhereExpression(where);
		}

		if (queryExpression != null) {
			int queryExpElemCount = queryExpression.getExpressionElementCount();
			for (int queryExpElemIndex = 0; queryExpElemIndex < queryExpElemCount; ++queryExpElemIndex) {
				QueryExpressionElement expElem = queryExpression.getExpressionElement(queryExpElemIndex);
				switch (expElem.getType()) {
				case 0: // property
					propName = expElem.getPropertyName();
					String operator = expElem.getOperator();
					String criteriaValue = expElem.getValue();
					String cmsType = form.getFieldByName(propName).getCmsType();
					
					// LIKE is allowed only on fields of cmsType "0"; date, age and numeric fields
					// reject it.
					if (!cmsType.equals("0") && operator.equalsIgnoreCase("Like"))
						throw new InvalidQueryException("The LIKE operator is not supported for the \"Age\" and numeric property.");

					if (criteriaValue != null) {
						// A backslash-escaped apostrophe becomes a doubled apostrophe, and a
						// doubled backslash becomes a single one, before the value goes into the
						// SQL.
						criteriaValue = criteriaValue.replaceAll("\\\\\\'", "''");
						criteriaValue = criteriaValue.replaceAll("\\\\\\\\", "\\\\");
						// Date values may be epoch milliseconds or text in the session's date
						// format; either way they are rewritten in the schema's date form. An
						// empty quoted value is kept as it is.
						if (cmsType.equals("1") || cmsType.equals("99")) //Date.
						{
							criteriaValue = QueryExpression.unquote(criteriaValue);
							if (!criteriaValue.equals("")) {
								Date d;
								try {
									// A value such as "1000" is read as milliseconds; any text
									// that is not a long falls through to session.toDate.
									d = new Date(Long.parseLong(criteriaValue));
								} catch (NumberFormatException e) {
									d = session.toDate(criteriaValue);
								}
								criteriaValue = schema.dateToString(d);
							}
						}

						// The six comparison operators are passed through unchanged with the
						// processed value.
						if (operator.equals("=")) {
							sqlQuery.addCriteriaElement(propName, operator, criteriaValue);
						} else if (operator.equals("<>")) {
							sqlQuery.addCriteriaElement(propName, operator, criteriaValue);
						} else if (operator.equals("<")) {
							sqlQuery.addCriteriaElement(propName, operator, criteriaValue);
						} else if (operator.equals(">")) {
							sqlQuery.addCriteriaElement(propName, operator, criteriaValue);
						} else if (operator.equals("<=")) {
							sqlQuery.addCriteriaElement(propName, operator, criteriaValue);
						} else if (operator.equals(">=")) {
							sqlQuery.addCriteriaElement(propName, operator, criteriaValue);
						} else if (operator.equalsIgnoreCase("Like")) {
							// Literal _ and % are escaped first, then unescaped * and ? become %
							// and _, and finally \* and \? become literal * and ?. For example
							// a_b* becomes a\_b% and x\* becomes x*.
							criteriaValue = criteriaValue.replaceAll("_", "\\\\_");
							criteriaValue = criteriaValue.replaceAll("%", "\\\\%");
							criteriaValue = criteriaValue.replaceAll("(?<=[^\\\\])\\*", "%");
							criteriaValue = criteriaValue.replaceAll("(?<=[^\\\\])\\?", "_");
							criteriaValue = criteriaValue.replaceAll("\\\\\\*", "*");
							criteriaValue = criteriaValue.replaceAll("\\\\\\?", "?");
							sqlQuery.addCriteriaElement(propName, operator, criteriaValue);
						} else if (operator.equalsIgnoreCase("IsNull")) {
							// IsNull and IsNotNull ignore any value given and produce IS NULL or
							// IS NOT NULL.
							sqlQuery.addCriteriaElement(propName, "IS", "NULL");
						} else if (operator.equalsIgnoreCase("IsNotNull")) {
							sqlQuery.addCriteriaElement(propName, "IS", "NOT NULL");
						} else {
							throw new UnsupportedActionException("Cannot initialize query. Unsupported operator: "
									+ operator);
						}
					} else {
						// Without a value, only the two null tests are accepted; every other
						// operator throws.
						if (operator.equalsIgnoreCase("IsNull")) {
							sqlQuery.addCriteriaElement(propName, "IS", "NULL");
						} else if (operator.equalsIgnoreCase("IsNotNull")) {
							sqlQuery.addCriteriaElement(propName, "IS", "NOT NULL");
						} else {
							throw new UnsupportedActionException("Cannot initialize query. Operator: " + operator
									+ "cannot be used without value.");
						}
					}
					break;
				case 1: // left parenthesis
					sqlQuery.addCriteriaElement(" ( ");
					break;
				case 2: // right parenthesis
					sqlQuery.addCriteriaElement(" ) ");
					break;
				case 3: // and
					sqlQuery.addCriteriaElement(" AND ");
					break;
				case 4: // or
					sqlQuery.addCriteriaElement(" OR ");
					break;
				case 5: // and not
					sqlQuery.addCriteriaElement(" AND NOT ");
					break;
				case 6: // or not
					sqlQuery.addCriteriaElement(" OR NOT ");
					break;
				default:
					throw new UnsupportedActionException("Cannot initialize query. Unsupported element type.");
				}
			}
		}
		// Ordering is applied only when the query names an order-by property.
		if (query.getOrderByProperty() != null)
			sqlQuery.addOrderBy(query.getOrderByProperty());

		return sqlQuery.getQuery();
	}

	protected static Map getWhereUsed(HummingbirdSession hbSession, String docNumber) throws IOException, VeniceBridgeException {
		// Maps each parent folder id of the document to that folder's DOCNAME, with one name
		// lookup per where-used row.
		Map parentIDNames = new HashMap();
		PCDPropertyLists pcdPropLists = null;
		try {
			pcdPropLists = hbSession.createPCDPropertyLists();
			pcdPropLists.setObjectType("ContentsCollection");
			pcdPropLists.setProperty("%CONTENTS_DIRECTIVE", "%CONTENTS_WHERE_USED");
			pcdPropLists.setProperty("DOCNUMBER", docNumber);
			pcdPropLists.execute();
			checkError(pcdPropLists);
			while (pcdPropLists.nextRow() > 0) {
				// A document filed twice in one folder produces one map entry, because the parent
				// id is the key.
				String parentID = pcdPropLists.getPropertyValue("PARENT").toString();
				String folderName = getFolderNameByID(hbSession, parentID);
				parentIDNames.put(parentID, folderName);
			}
		} finally {
			if (pcdPropLists != null) {
				pcdPropLists.release();
			}
		}
		return parentIDNames;
	}

	protected static void findAllPaths(HummingbirdSession hbSession, String docNumber, String path, Set paths) throws IOException, VeniceBridgeException {
		// Walks up through every parent, building each path from the top down by putting the
		// parent's name in front of the text collected so far.
		Map parentIDs2Names = getWhereUsed(hbSession, docNumber);
		if (parentIDs2Names == null || parentIDs2Names.size() == 0) {
			// A document with no parents ends a path. For example 933 in folder B (20), and B in A
			// (10), which has no parents, gives "/A/B/".
			paths.add("/" + path);
		} else {
			for (Iterator iterator = parentIDs2Names.keySet().iterator(); iterator.hasNext();) {
				String parentID = (String) iterator.next();
				String folderName = (String) parentIDs2Names.get(parentID);
				// Each parent starts its own branch, so a document filed in two folders adds two
				// paths to the shared set.
				findAllPaths(hbSession, parentID, folderName + "/" + path, paths);
			}
			return;
		}
	}

	protected static String getFolderNameByID(HummingbirdSession hbSession, String docNumber) throws IOException, VeniceBridgeException {
		PCDSearch pcdSearch = null;
		try {
			pcdSearch = hbSession.createPCDSearch();
			// Searches the default profile by DOCNUM and returns the first row's DOCNAME; it is
			// also used for plain documents, not only folders.
			pcdSearch.setSearchObject(hbSession.getDefProfileName());
			pcdSearch.addSearchCriteria("DOCNUM", docNumber);
			pcdSearch.addReturnProperty("DOCNAME");
			pcdSearch.execute();
			checkError(pcdSearch);
			// The result of nextRow is not checked, so the DOCNAME read relies on the search
			// having found a row.
			pcdSearch.nextRow();
			checkError(pcdSearch);
			return pcdSearch.getPropertyValue("DOCNAME").toString();
		} finally {
			if (pcdSearch != null) {
				try {pcdSearch.releaseResults();}
				catch(IOException ioe){}
				finally {pcdSearch.release();}
			}
		}
	}

	public static String[] getAllPaths(HummingbirdSession hbSession, String docNumber) throws IOException, VeniceBridgeException {
		Set paths = new HashSet();
		// The paths collected end with "/", and the document's own name is appended to each; a
		// document with no parents yields "/" plus its name.
		findAllPaths(hbSession, docNumber, "", paths);
		String[] result = (String[]) paths.toArray(new String[0]);
		String docName = getFolderNameByID(hbSession, docNumber);
		for (int i = 0; i < result.length; i++) {
			result[i] += docName;
		}
		return result;
	}


	/**
	 * Manual harness that logs in, builds a session, loads profile forms and computes the folder
	 * paths of three document numbers, discarding the results.
	 */
	public static void main(String[] args) throws IOException, VeniceBridgeException {
		String host = "203.0.113.10";
		String dsName = host;
		String library = "FINLIB";
		String user = "Administrator";
		String password = "<password>";
		AuthInfo.setDefault(host, user, password);
		PCDLogin pcdLogin = new PCDLogin(dsName);
		// Two logins are registered on one PCDLogin before execute, and checkError confirms the
		// combined login before the session is built.
		short seekingType = 0; // user login
		pcdLogin.addLogin(seekingType, library, user, password);
		seekingType = 8; // database login
		pcdLogin.addLogin(seekingType, dsName, user, password);
		pcdLogin.execute();
		checkError(pcdLogin);
		// The session gets the login's DST and library, with "M/d/yyyy" as its date format and
		// "MSSQL" as its database type.
		HummingbirdSession session = new HummingbirdSession(dsName, pcdLogin.getDST(), pcdLogin.getLoginLibrary(), "M/d/yyyy", "MSSQL");
		System.out.println("Logged on");
		ProfileFormsList forms = new ProfileFormsList();
		forms.init(session);

		// Each call walks the where-used graph upward, which exercises getWhereUsed and
		// getFolderNameByID against the live library.
		HummingbirdUtil.getAllPaths(session, "101");
		HummingbirdUtil.getAllPaths(session, "933");
		HummingbirdUtil.getAllPaths(session, "102");
	}


	public static String getVersionID(VersionInfo[] versions, String versionLabel)
		throws VeniceBridgeException {
		// Turns a version label into its server version id by returning the first version whose
		// label matches exactly, with a case-sensitive comparison.
		for (int i = 0; i < versions.length; ++i) {
			if (versions[i].getLabel().equals(versionLabel))
				return versions[i].getVersionID();
		}
		// An unmatched label, including the case of an empty array, always ends in
		// ItemNotFoundException, never in null.
		throw new ItemNotFoundException("The supplied version is invalid");
	}


	/**
	 * @param hbSession HBSession.
	 * @param docNumber DocNumber of the document.
	 * @param version version number of the document.
	 * @return version number.
	 * @throws com.tallalin.vbr.client.VeniceBridgeException
	 */
	public static String checkVersionLabel(HummingbirdSession hbSession, String docNumber, String version) throws IOException, VeniceBridgeException {
		// A null or empty version is returned as it is, without querying versions.
		if (version == null || version.length() <= 0) {
			return version;
		}
		VersionInfo[] versionInfos = getObjectVersions(hbSession, docNumber);
		boolean found = false;
		// Only labels of versions other than "0" can match, because getObjectVersions leaves those
		// rows out.
		for (int i = 0; i < versionInfos.length; ++i) {
			if (version.equals(versionInfos[i].getLabel())) {
				found = true;
				break;
			}
		}
		if (!found) {
			throw new VersionNotFoundException("Invalid version ID (" + version + ")");
		}
		// On success the caller's text is returned unchanged; the method only validates and never
		// converts the label to an id.
		return version;
	}

}
