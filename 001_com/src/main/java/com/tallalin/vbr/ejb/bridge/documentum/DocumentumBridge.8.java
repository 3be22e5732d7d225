package com.tallalin.vbr.ejb.bridge.documentum;

import com.documentum.fc.client.DfQuery;
import com.documentum.fc.client.IDfACL;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfDocument;
import com.documentum.fc.client.IDfFolder;
import com.documentum.fc.client.IDfPersistentObject;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.client.IDfWorkflow;
import com.documentum.fc.client.IDfWorkitem;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.IDfAttr;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfTime;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PermissionsException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.ResultRow;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Bridge to a Documentum repository.
 */
public class DocumentumBridge
	extends BaseBridge
	implements Serializable
{
	protected String _systemID = null;
	protected AuthBundle _originalAuthBundle = null;
	/**
	 * Resolved once, from the class of the first object passed to getContentSize, and then reused
	 * for every later call on any instance.
	 */
	private static Method _getContentSizeMethod = null;

	/**
	 * This method uses reflection to invoke the getContentSize() method of the given object
	 * because its return type is not the same in every version of the Documentum libraries.
	 * Hence we invoke the method and convert whatever it returns - either int or long.
	 * @param docObject A IDfSysObject object
	 * @return Size of the content of the object
	 * @throws ItemNotFoundException This exception is thrown upon error.
	 */
	private int getContentSize(IDfSysObject docObject)
		throws ItemNotFoundException
	{		
		// Any failure here, including a missing method or a failed invoke, is reported as
		// ItemNotFoundException.
		try {
			//use reflection to invoke the getContentSize method
			//as its return type differs between library versions.
			if (_getContentSizeMethod == null) {
				logDebug("initializing _getContentSizeMethod");
				Class objClass = docObject.getClass();
				_getContentSizeMethod = objClass.getMethod("getContentSize");
			}
			logDebug("calling getContentSize method using reflection");
			Object result = _getContentSizeMethod.invoke(docObject);
			// Stays 0 if the call returns neither an Integer nor a Long.
			int size = 0;
			if (result instanceof Integer){
				Integer i = (Integer)result;
				logDebug("result as Integer = " + i.intValue());
				size = i.intValue();
			}
			if (result instanceof Long){
				Long l = (Long)result;
				logDebug("result as Long = " + l.intValue());
				// A Long is narrowed with intValue(), so sizes above Integer.MAX_VALUE wrap; for
				// example 3000000000 becomes -1294967296.
				size = l.intValue();
			}
			
			return size;
		}
		catch(Exception e) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_DETERMINE_CONTENT_SIZE, e);
			logError(inf);
			throw inf;
		}
	}

	public Folder getRootFolder()
		throws NotLoggedOnException, 
			PermissionDeniedException, 
			UnsupportedActionException,
			ItemNotFoundException
	{
		// The root folder is a synthetic folder with the ID "-1"; it does not
		// correspond to an object in the repository.
		Folder fldrRoot = new Folder();
		fldrRoot.setName("");
		fldrRoot.setContentID("-1");
		fldrRoot.setRepositoryID(this._systemID);

		// The root is readable and permits creating folders (i.e. new cabinets).
		// Modification, deletion, creating new documents and security modification
		// are not permitted on it.
		fldrRoot.setCanRead(true);
		fldrRoot.setCanUpdate(false);
		fldrRoot.setCanDelete(false);
		fldrRoot.setCanChangeSecurity(false);
		fldrRoot.setCanCreateFolder(true);
		fldrRoot.setCanCreateContent(false);

		fldrRoot.addPath("/");

		return(fldrRoot);
	}

	public Folder getFolder(String sContentId)
		throws NotLoggedOnException, 
			PermissionDeniedException, 
			UnsupportedActionException, 
			ItemNotFoundException
	{
		// A null id throws NullPointerException here, before the try block, so it is not wrapped
		// in ItemNotFoundException.
		if (sContentId.equals("-1")) {
			return(getRootFolder());
		}

		IDfPersistentObject dfpo = null;

		try {
			IDfSession dfs = getSession();
			IDfId dfid = new DfId(sContentId);
			dfpo = dfs.getObject(dfid);

			// Also rejects a null result, since instanceof is false for null.
			if (!(dfpo instanceof IDfFolder)) {
				ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_FLDR);

				logError(inf);
				throw(inf);
			}

			IDfFolder dff = (IDfFolder)dfpo;

			Folder vbrf = new Folder();

			vbrf.setContentID(dff.getObjectId().getId());
			vbrf.setName(dff.getObjectName());
			vbrf.setContentClassName(dff.getTypeName());
			vbrf.setRepositoryID(this._systemID);

			IDfTime dfd = dff.getCreationDate();

			// Null dates are skipped, leaving the creation and revision dates unset rather than
			// set to a placeholder.
			if (!dfd.isNullDate()) {
				vbrf.setCreationDate(dfd.getDate());
			}

			vbrf.setRevisionUser(dff.getModifier());
			dfd = dff.getModifyDate();

			if (!dfd.isNullDate()) {
				vbrf.setRevisionDate(dfd.getDate());
			}

			for (int i = 0; i < dff.getFolderPathCount(); i++) {
				vbrf.addPath(dff.getFolderPath(i));
			}

			setContentProperties(vbrf, dff);
			setContentSecurity(vbrf, dff);
			populateSecurityInformation(dff, vbrf);

			return(vbrf);
		}
		catch(DfException dfe) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR, 
				new Object[] { sContentId }, dfe);

			logError(inf);
			throw(inf);
		}
		catch(RuntimeException re) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR, 
				new Object[] { sContentId }, re);

			logError(inf);
			throw(inf);
		}
		catch(PermissionsException pe) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_INFO, 
				new Object[] { sContentId }, pe);

			logError(inf);
			throw(inf);
		}
	}

	public IContent[] getFolderContents(String sFolderID, boolean bFoldersOnly)
		throws NotLoggedOnException, 
			PermissionDeniedException, 
			UnsupportedActionException, 
			ItemNotFoundException
	{
		IDfCollection dfc = null;

		// For the synthetic root the cabinets are returned and bFoldersOnly has no effect.
		if (sFolderID.equals("-1")) {
			return(getCabinets());
		}

		try {
			IDfSession dfs = getSession();
			IDfPersistentObject dfpo = dfs.getObject(new DfId(sFolderID));

			if (!(dfpo instanceof IDfFolder)) {
				ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_FLDR);

				logError(inf);
				throw(inf);
			}

			IDfFolder dff = (IDfFolder)dfpo;
			Vector vecRet = new Vector();

			// The collection is closed in the finally below, so it is released even when
			// getContent or getFolder throws partway through.
			dfc = dff.getContents("r_object_id");

			try {
				while (dfc.next()) {
					String sCurrObj = dfc.getString("r_object_id");
					IDfPersistentObject dfpoCurrObj = dfs.getObject(new DfId(sCurrObj));

					// With bFoldersOnly set, documents fall through to the folder test and are
					// dropped. Objects that are neither documents nor folders are always dropped.
					if ((dfpoCurrObj instanceof IDfDocument) && !bFoldersOnly) {
						try {
							isValidContent((IDfSysObject)dfpoCurrObj);
							vecRet.addElement(getContent(sCurrObj, ""));
						}
						catch(ItemNotFoundException inf) {
							//It's ok.  Just skip the item.
							continue;
						}
					}
					else {
						if (dfpoCurrObj instanceof IDfFolder) {
							// An ItemNotFoundException from a child folder is not caught here, so
							// it aborts the whole listing.
							vecRet.addElement(getFolder(sCurrObj));
						}
					}
				}
			}
			finally {
				if (dfc != null) {
					dfc.close();
				}
			}

			// The array keeps the order in which the repository returned the children.
			IContent[] arrRet = new IContent[vecRet.size()];

			vecRet.copyInto(arrRet);

			return(arrRet);
		}
		catch(DfException dfe) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS, 
				new Object[] { sFolderID }, dfe);

			logError(inf);
			throw(inf);
		}
		catch(VersionNotFoundException vnf) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS, 
				new Object[] { sFolderID }, vnf);

			logError(inf);
			throw(inf);
		}
		catch(RuntimeException re) {
			ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS, 
				new Object[] { sFolderID }, re);

			logError(inf);
			throw(inf);
		}
	}

	public QueryResults executeFinder(ItemFinder finderDesc)
		throws NotLoggedOnException,
			PermissionDeniedException,
			VeniceBridgeException,
			RemoteException,
			InvalidFinderException
	{
		try {
			logDebug("executeFinder: begin");

			QueryResults rsltsRet = new QueryResults();
			RepoItemHandle handleSearchContainer = finderDesc.getSearchContainer();
			// Holds a mix of RepoItemHandle and IDfPersistentObject entries. The processing loop
			// below tells them apart by type.
			Vector vecItemHandles = new Vector();
			String[] arrProperties = new String[finderDesc.getSelectionPropertyCount()];
			int[] arrPropDataTypes = new int[arrProperties.length];
			IDfSession dfsVBR = getSession();

			//
			// First prepare the list of properties which all items in our new
			// result set should have...
			//

			for (int i = 0; i < arrProperties.length; i++) {
				arrProperties[i] = finderDesc.getSelectionProperty(i);
			}

			// ...and now get all of the RepoItemHandles which may correspond to
			// real documents or folders.

			if ((handleSearchContainer != null) && (handleSearchContainer.getItemType() == 8)) {
				// Here, treat this as a request for the queue's contents. This has to feed into the collection
				// of raw handles for items.

				logDebug("executeFinder: checking SearchContainer-queue");
				RepoItemHandle[] arrHandles = getQueueContentsAsHandles(handleSearchContainer, false);

				for (int i = 0; i < arrHandles.length; i++) {
					vecItemHandles.addElement(arrHandles[i]);
				}
			}
			else {
				if ((handleSearchContainer != null) && (handleSearchContainer.getItemType() == 2)) {
					IDfCollection dfcFldrContents = null;

					logDebug("executeFinder: checking SearchContainer-folder=" + handleSearchContainer.toString());

					// For the synthetic root, only cabinets that are public or owned by the
					// original user are listed.
					if (handleSearchContainer.getItemID().equals("-1")) {
						DfQuery dfq = new DfQuery();
						String owner_name = _originalAuthBundle.getUsername();

						// escape quotes so that the user name cannot alter the DQL statement
						if (owner_name != null) {
							// If the user name is null it is concatenated as the text "null", so
							// only public cabinets match.
							owner_name = owner_name.replace("'", "''");
						}

						dfq.setDQL("SELECT r_object_id FROM dm_cabinet WHERE (is_private = 0 OR owner_name='" + owner_name +
							"') and i_is_deleted = 0 and r_object_type = 'dm_cabinet';");
						// query type 3: execread query
						dfcFldrContents = dfq.execute(dfsVBR, 3);
					}
					else {
						IDfPersistentObject dfpoFldr = null;

						try {
							dfpoFldr = dfsVBR.getObject(new DfId(handleSearchContainer.getItemID()));
						}
						catch(DfException dfe) {
							ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR, 
								new Object[] { handleSearchContainer.getItemID() }, dfe);

							logError(inf);
							throw(inf);
						}

						// A non-folder object makes this cast throw ClassCastException. The
						// RuntimeException handler at the end turns that into
						// InvalidFinderException.
						dfcFldrContents = ((IDfFolder)dfpoFldr).getContents("r_object_id");
					}

					try {
						while (dfcFldrContents.next()) {
							IDfId tmpDfiId = dfcFldrContents.getId("r_object_id");
							IDfPersistentObject dfpoCurrObj = null;

							try {
								dfpoCurrObj = dfsVBR.getObject(tmpDfiId);
							}
							catch(DfException dfe) {
								// A failure to fetch one child is recorded in the results and the
								// loop moves on, so one bad item does not fail the finder.
								ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR, 
									new Object[] { tmpDfiId.getId() }, dfe);

								logError(inf);
								rsltsRet.addException(inf);
								continue;
							}

							if (dfpoCurrObj instanceof IDfDocument) {
								try {
									isValidContent((IDfDocument)dfpoCurrObj);
									vecItemHandles.addElement(dfpoCurrObj);
								}
								catch(ItemNotFoundException inf) {
									logDebug("Folder item not Content - skipping -" + inf.toString());
								}
							}
							else {
								if (dfpoCurrObj instanceof IDfFolder) {
									vecItemHandles.addElement(dfpoCurrObj);
								}
								else {
									logDebug("unsupported type - Skipping folder item=" + tmpDfiId.toString());
								}
							}
						}
					}
					finally {
						if (dfcFldrContents != null) {
							dfcFldrContents.close();
						}
					}
				}
			}

			logDebug("executeFinder: selection criteria handles");

			// These handles are appended after the container contents. When maxResults truncates
			// the list, the container items are kept first.
			RepoItemHandle[] arrHandles = finderDesc.getSelectionCriteriaHandles();

			if (arrHandles != null) {
				for (int i = 0; i < arrHandles.length; i++) {
					vecItemHandles.addElement(arrHandles[i]);
				}
			}

			logDebug("executeFinder: processing selectedItemHandles vector - Size=" + vecItemHandles.size());

			// A maxResults of zero or less means no limit. For example, 50 handles with maxResults
			// 20 process only the first 20. Items later skipped with an exception still count
			// toward that limit, so fewer rows can come back.
			int maxItems = vecItemHandles.size();
			int finderMaxResults = finderDesc.getMaxResults();

			if (finderMaxResults > 0) {
				if (finderMaxResults < vecItemHandles.size())
					maxItems = finderMaxResults;
			}

			for (int i = 0; i < maxItems; i++) {
				RepoItemHandle currHandle = null;
				RepoItem currItem = null;
				IDfPersistentObject dfpoCurrObj = null;
				Object objFromVec = vecItemHandles.elementAt(i);

				if (objFromVec instanceof RepoItemHandle) {
					currHandle = (RepoItemHandle)objFromVec;
					new DfId(currHandle.getItemID());

					try {
						currItem = handleGetRepoItemRequest((RepoItemHandle)objFromVec, finderDesc.getCheckNativeContentAccess());
					}
					catch(VeniceBridgeException vbe) {
						ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_CONTENT_OR_FLDR, 
							new Object[] { currHandle.toString() }, vbe);

						logError(inf);
						rsltsRet.addException(inf);
						continue;
					}
				}
				else {
					if (objFromVec instanceof IDfPersistentObject) {
						dfpoCurrObj = (IDfPersistentObject)objFromVec;
						currHandle = getHandleForObject(dfpoCurrObj);

						// Only documents are checked against DF_PERMIT_READ. Folders pass without
						// a permit check.
						if (finderDesc.getCheckNativeContentAccess()) {
							if ((objFromVec instanceof IDfDocument) && (((IDfDocument)objFromVec).getPermit() < IDfACL.DF_PERMIT_READ)) {
								ItemNotFoundException inf = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_GET_ITEM, 
									new Object[] { currHandle.toString() });

								logError(inf);
								rsltsRet.addException(inf);
								continue;
							}
						}
					}
					else {
						InvalidFinderException ife = new InvalidFinderException(
							DocumentumConnectorResources.COEN_MSG_UNXPCTED_SLCTED_ITEM, new Object[] { objFromVec.toString() });

						logError(ife);
						rsltsRet.addException(ife);
						continue;
					}
				}

				// Entries stay null for properties that neither the Documentum object nor the
				// RepoItem provides.
				String[] arrCurrRowData = new String[arrProperties.length];

				for (int j = 0; j < arrProperties.length; j++) {
					String currProp = arrProperties[j];
					String strDmAttr = getDocumentumAttributeName(currProp);

					// dfpoCurrObj is set only for entries that were persistent objects. Entries
					// that came in as RepoItemHandle always take the RepoItem branch below.
					if ((dfpoCurrObj != null) && (dfpoCurrObj.hasAttr(strDmAttr))) {
						IDfAttr dfattrCurr = dfpoCurrObj.getAttr(dfpoCurrObj.findAttrIndex(strDmAttr));

						switch(dfattrCurr.getDataType()) {
						case IDfAttr.DF_BOOLEAN:
							if (dfattrCurr.isRepeating()) {
								int iNumValues = dfpoCurrObj.getValueCount(strDmAttr);
								StringBuffer strbTmp = new StringBuffer();

								for (int k = 0; k < iNumValues; k++) {
									strbTmp.append(new Boolean(dfpoCurrObj.getRepeatingBoolean(strDmAttr, k)).toString() + ", ");
								}

								if (iNumValues > 0) {
									// Drops the trailing ", ". For example, values true and false
									// give "true, false". With no values the entry stays null.
									arrCurrRowData[j] = strbTmp.substring(0, strbTmp.length() - 2);
								}
							}
							else {
								boolean bTmp = dfpoCurrObj.getBoolean(strDmAttr);

								arrCurrRowData[j] = new Boolean(bTmp).toString();
							}

							// The column type array is shared by all rows, so each row overwrites
							// it. The last row that supplies a property decides that column's
							// type.
							arrPropDataTypes[j] = 8;

							break;
						case IDfAttr.DF_INTEGER:
							if (dfattrCurr.isRepeating()) {
								int iNumValues = dfpoCurrObj.getValueCount(strDmAttr);
								StringBuffer strbTmp = new StringBuffer();

								for (int k = 0; k < iNumValues; k++) {
									strbTmp.append(Integer.toString(dfpoCurrObj.getRepeatingInt(strDmAttr, k)) + ", ");
								}

								if (iNumValues > 0) {
									arrCurrRowData[j] = strbTmp.substring(0, strbTmp.length() - 2);
								}
							}
							else {
								int iTmp = dfpoCurrObj.getInt(strDmAttr);

								arrCurrRowData[j] = Integer.toString(iTmp);
							}

							arrPropDataTypes[j] = 3;

							break;
						case IDfAttr.DF_STRING:
							if (dfattrCurr.isRepeating()) {
								int iNumValues = dfpoCurrObj.getValueCount(strDmAttr);
								StringBuffer strbTmp = new StringBuffer();

								for (int k = 0; k < iNumValues; k++) {
									strbTmp.append(dfpoCurrObj.getRepeatingString(strDmAttr, k) + ", ");
								}

								if (iNumValues > 0) {
									arrCurrRowData[j] = strbTmp.substring(0, strbTmp.length() - 2);
								}
							}
							else {
								String strTmp = dfpoCurrObj.getString(strDmAttr);

								arrCurrRowData[j] = strTmp;
							}

							arrPropDataTypes[j] = 7;

							break;
						case IDfAttr.DF_TIME:
							if (dfattrCurr.isRepeating()) {
								int iNumValues = dfpoCurrObj.getValueCount(strDmAttr);
								StringBuffer strbTmp = new StringBuffer();

								for (int k = 0; k < iNumValues; k++) {
									// The separator is put before each value after the first,
									// rather than trimmed off the end as in the other cases.
									if (k > 0) {
										strbTmp.append(", ");
									}

									IDfTime tmpTime = dfpoCurrObj.getRepeatingTime(strDmAttr, k);

									strbTmp.append(getVbrDateTimeValue(tmpTime));
								}

								if (iNumValues > 0) {
									arrCurrRowData[j] = strbTmp.toString();
								}
							}
							else {
								IDfTime tmpTime = dfpoCurrObj.getTime(strDmAttr);

								arrCurrRowData[j] = getVbrDateTimeValue(tmpTime);
							}

							arrPropDataTypes[j] = 18;

							break;
						case IDfAttr.DF_DOUBLE:
							if (dfattrCurr.isRepeating()) {
								int iNumValues = dfpoCurrObj.getValueCount(strDmAttr);
								StringBuffer strbTmp = new StringBuffer();

								for (int k = 0; k < iNumValues; k++) {
									strbTmp.append(Double.toString(dfpoCurrObj.getRepeatingDouble(strDmAttr, k)) + ", ");
								}

								if (iNumValues > 0) {
									arrCurrRowData[j] = strbTmp.substring(0, strbTmp.length() - 2);
								}
							}
							else {
								double dTmp = dfpoCurrObj.getDouble(strDmAttr);

								arrCurrRowData[j] = Double.toString(dTmp);
							}

							arrPropDataTypes[j] = 4;

							break;
						default:
							// Attributes of other types are reported as empty strings.
							arrPropDataTypes[j] = 7;
							arrCurrRowData[j] = "";

							break;
						}
					}
					else {
						// here, we use the RepoItem to query for the attribute, which covers
						// items such as queue entries that have no Documentum object.

						if ((currItem != null) && (currItem.getPropertyByName(arrProperties[j]) != null)) {
							// A single value is used as is. Several values are joined with ", ",
							// and a null array gives an empty string.
							String[] arrValues = currItem.getPropertyByName(arrProperties[j]).getValues();

							if (arrValues == null) {
								arrCurrRowData[j] = "";
							}
							else {
								if (arrValues.length == 1) {
									arrCurrRowData[j] = arrValues[0];
								}
								else {
									StringBuffer multivalBuffer = new StringBuffer();

									for (int k = 0; k < arrValues.length; k++) {
										if (k > 0)
											multivalBuffer.append(", ");
										multivalBuffer.append(arrValues[k]);
									}

									arrCurrRowData[j] = multivalBuffer.toString();
								}
							}

							// Like the Documentum branch, this overwrites the column type for
							// every row.
							arrPropDataTypes[j] = currItem.getPropertyByName(arrProperties[j]).getType();
						}
					}
				}

				// The row is added before its name and MIME type are set. Those setters act on the
				// same object, so the values appear in the results.
				ResultRow rowCurr = new ResultRow(currHandle, arrCurrRowData);

				rsltsRet.addResultRow(rowCurr);

				if (finderDesc.getIncludeItemNames()) {
					if ((dfpoCurrObj != null) && (dfpoCurrObj instanceof IDfSysObject)) {
						IDfSysObject dfsoTmp = (IDfSysObject)dfpoCurrObj;

						rowCurr.setItemName(dfsoTmp.getObjectName());
					}
					else if ((dfpoCurrObj != null) && (dfpoCurrObj instanceof IDfWorkitem)) {
						IDfWorkitem wi = (IDfWorkitem)dfpoCurrObj;
						// The workitem's name is taken from its workflow, which costs one more
						// repository fetch per row.
						IDfWorkflow wf = (IDfWorkflow)dfsVBR.getObject(wi.getWorkflowId());

						rowCurr.setItemName(wf.getObjectName());
					}
					else {
						if (currItem != null) {
							rowCurr.setItemName(currItem.getName());
						}
					}
				}

				if (finderDesc.getIncludeMimeTypes()) {
					IDfDocument dfdTmp = null;

					if ((dfpoCurrObj != null) && (dfpoCurrObj instanceof IDfDocument)) {
						try {
							dfdTmp = (IDfDocument)dfpoCurrObj;
							// Any failure here, such as a document with no format, leaves the MIME
							// type unset for this row only.
							rowCurr.setMimeType(dfdTmp.getFormat().getMIMEType());
						}
						catch(Exception e) { // We'll swallow up the exception and move on, since it's not
						// something that we want to take down the entire method.
						}
					}
					else if (currItem instanceof Content) {
						try {
							rowCurr.setMimeType(((Content)currItem).getMimeType());
						}
						catch(Exception e) { // Log the problem and move on without a MIME type.
							logWarning(ConnectorResources.COEN_MSG_MIME_TYPE_NOT_AVAILABLE, new Object[] { currItem.getName() });
							logDebug(e);
						}
					}
				}
			}

			logDebug("executeFinder: setting datatypes");

			rsltsRet.setColumnDataTypes(arrPropDataTypes);

			logDebug("executeFinder: returning results");

			return(rsltsRet);
		}
		catch(VeniceBridgeException vbe) {
			// Bridge exceptions are rethrown unchanged so callers see the specific failure.
			// Everything else below is wrapped in InvalidFinderException.
			throw(vbe);
		}
		catch(RuntimeException re) {
			InvalidFinderException ife = new InvalidFinderException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, re);

			logError(ife);
			throw(ife);
		}
		catch(Exception e) {
			InvalidFinderException ife = new InvalidFinderException(ConnectorResources.COEN_MSG_ERR_PROCESSING_FINDER, e);

			logError(ife);
			throw(ife);
		}
	}

	public QueryResults executeQuery(Query queryDesc)
		throws NotLoggedOnException,
			PermissionDeniedException,
			UnsupportedActionException,
			InvalidQueryException
	{
		try {
			QueryResults qrRet = null;
			int iQT = queryDesc.getQueryType();

			// -1: all items, 1: workflows, anything else: content
			if (iQT == -1) {
				qrRet = executeAllQuery(queryDesc);
			}
			else if (iQT == 1) {
				qrRet = executeWorkflowQuery(queryDesc);
			}
			else {
				qrRet = executeContentQuery(queryDesc);
			}

			return(qrRet);
		}
		catch(DfException dfe) {
			// Only DfException and RuntimeException are wrapped here. The declared bridge
			// exceptions from the three query helpers pass through unchanged.
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, dfe);

			logError(iqe);
			throw(iqe);
		}
		catch(RuntimeException re) {
			InvalidQueryException iqe = new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, re);

			logError(iqe);
			throw(iqe);
		}
	}
}
