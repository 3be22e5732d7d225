package com.tallalin.vbr.ejb.bridge.ondemand;

import com.ibm.mm.sdk.common.DKBlobOD;
import com.ibm.mm.sdk.common.DKCommonPrivilege;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFolderOD;
import com.ibm.mm.sdk.common.DKPid;
import com.ibm.mm.sdk.common.DKUsageError;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.server.DKDatastoreExtOD;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.tools.utils.Utilities;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

public class OnDemandBridge extends BaseBridge implements Serializable
{
	//	Class variables
	protected BridgeConfig	_config;

	/**
	 * Resolves the entity name for a DDO according to the bridge's mode.
	 */
	protected String getEntityName(DKDDO dkddo) throws ItemNotFoundException, PermissionDeniedException
	{
		logTrace("Begin - getEntityName()");

		long	entityID = -1;
		String	entityName = "";

		entityID = getEntityIDFromDDO(dkddo);

		// In folder mode the name comes from a datastore lookup by ID and can throw
		// ItemNotFoundException. In app group mode it is read straight from the DDO's object type.
		if (isFolderMode())
		{
			logTrace("getEntityName() - Getting entity Name in folder mode.");
			entityName = getFolderNameFromID(entityID);

		}
		else
		{
			logTrace("getEntityName() - Getting entity name in app group mode.");
			entityName = dkddo.getObjectType();
		}

		logTrace("getEntityName() - Entity name is: " + entityName);
		return entityName;
	}

	/**
	 *	This method retrieves a document via the supplied <code>dkddo</code> and
	 *	returns the mime type of that document, if it exists.
	*/
	protected String getMimeTypeFromDDO(DKDDO dkddo)
	{
		logTrace("Begin - getMimeTypeFromDDO()");

		DKBlobOD	blob = null;
		String		contentMimeType = null;

		try
		{
			// The DDO is retrieved before its blob is read. Any exception from these steps is
			// logged and turned into a null return, so null means either no mime type or a
			// failure.
			retrieveDDO(dkddo);

			//	Get blob from dkddo.
			blob = getBlob(dkddo);

			//	Get page count of ddo.
			getPageCount(dkddo);

			contentMimeType = blob.getMimeType();
			logTrace("End - getMimeTypeFromDDO().  Return value is " + contentMimeType);
		}
		catch (Exception e)
		{
			logException("Unable to get mimetype related information from content.  Nested exception is: " + e.toString());
			return null;
		}

		return contentMimeType;
	}

	protected void getDataItems(DKDDO dkddo)
	{
		try
		{
			short		dataId = -1;

			dataId = dkddo.dataId("DKODDoc");
			// A data id of 0 is treated as "no DKODDoc item", and only a nonzero id is fetched.
			// Only DKUsageError is caught here.
			if (dataId == 0)
			{
				logTrace("Data id is 0.");
			}
			else
			{
				logTrace("Data id is: " + dataId);
				Object data = dkddo.getData(dataId);
				logTrace("Data is of type: " + data.getClass().getName());
			}
		}
		catch (DKUsageError e)
		{
			logException("Could not get data items from ddo.  Nested exception is: " + e.toString());
		}
	}

	protected String getCustomNVPair(String property, boolean quoteValue)
	{
		String	value = _config.getCustomProperties().getProperty(property);

		// A null or blank value yields "", so concatenating the pairs simply omits this property.
		// Only the name is upper-cased and the value is kept as stored. For example, "server" with
		// value "host1" gives "SERVER=(host1);" when quoted and "SERVER=host1;" when not.
		if (value == null || (value.trim().equals("")))
		{
			return "";
		}

		if (quoteValue)
		{
			return (property.toUpperCase() + "=(" + value + ");");
		}
		else
		{
			return (property.toUpperCase() + "=" + value + ";");
		}
	}

	/**
	 * p.getValues() must not be null, since its length is logged.
	 */
	private void printProp(Property p)
	{
		logTrace("Prop name: " + p.getName());
		logTrace("Prop type: " + p.getType());
		logTrace("Prop default editor type: " + p.getDefaultEditorType());
		logTrace("Prop label: " + p.getLabel());
		logTrace("Prop value: " + p.getValue());
		logTrace("Prop values length: " + p.getValues().length);
	}

	protected void printBlob(DKBlobOD blob)
	{
		try
		{
			blob.getAffiliatedData();


			logTrace("Blob size is: " + blob.getSize());
			logTrace("Blob is content changed: " + blob.isContentChanged());
			logTrace("Blob is open synchronous: " + blob.isOpenSynchronous());
			logTrace("Blob isSet() - " + blob.isSet());
			logTrace("Blob open handler: " + blob.getOpenHandler());
			logTrace("Blob affiliated type - " + blob.getAffiliatedType());

			byte	content[] = blob.getContent();
			logTrace("Blob content length: " + content.length);

			logTrace("Getting blob content to file C:CONTENT...");
			blob.getContentToClientFile("C:\\CONTENT.afp", 1);

			logTrace("Blob content Type: " + blob.getContentType());
			logTrace("Blob entity id: " + blob.getEntityId());

			if (blob.getExtension("dkAnnotationExt") == null)
			{
				logTrace("There are no annotations for this blob.");

			}
			else
			{
				logTrace("There are annotations for this blob!");

			}

			if (blob.getExtension("DKViewDataDefOD") == null)
			{
				logTrace("view data def od is null.");
			}
			else
			{
				logTrace("view data def od is NOT NULL!");
			}

			if (blob.getExtension("DKFixedViewDataOD") == null)
			{
				logTrace("Fixed view ext is null.");
			}
			else
			{
				logTrace("Fixed view ext is NOT NULL!");
			}
			logTrace("Mime type of this blob is: " + blob.getMimeType());
			logTrace("Object type is: " + blob.getObjectType());
			logTrace("Blob rank is: " + blob.getRank());
			logTrace("Blob size is: " + blob.getSize());

		}
		catch (DKException e)
		{
			logException("Exception occurred printing blob.  Nested exception is: " + e.toString());
		}
		catch (Exception e)
		{
			logException("Exception occurred printing blob.  Nested exception is: " + e.toString());
		}
	}

	private String getValidPID()
	{
		try
		{
			byte[]	b = com.tallalin.vbr.ejb.util.Utilities.readBinaryFile("C:\\PID.txt");
			// The bytes are decoded with the platform default charset.
			String	pid = new String(b);
			logTrace("Pid from file: " + pid);
			return pid;

		}
		catch (Exception e)
		{
			logException("Exception occurred trying to get valid pid from file.  Nested exception is: " + e.toString());
			return null;
		}
	}

	private String getValidPIDString()
	{
		try
		{
			byte[]	b = com.tallalin.vbr.ejb.util.Utilities.readBinaryFile("C:\\PIDSTRING.txt");
			// The bytes are decoded with the platform default charset. Any read failure returns
			// null.
			String	pid = new String(b);
			logTrace("Pid from file: " + pid);
			return pid;

		}
		catch (Exception e)
		{
			logException("Exception occurred trying to get valid pid from file.  Nested exception is: " + e.toString());
			return null;
		}
	}

	protected String getFolderNameFromID(long folderID) throws ItemNotFoundException
	{
		dkIterator		iterator = null;
		DKFolderOD		folder = null;
		String			folderName = "";
		boolean			foundFolderID = false;

		//	Get an iterator of folders from the datastore.
		try
		{
			// Every entity is cast to DKFolderOD. A non-folder entity raises ClassCastException,
			// which the generic catch below reports as ItemNotFoundException.
			iterator = getDatastore().listEntities().createIterator();

			//	Loop through the folders and try to find matched folder_ID value.
			while (iterator.more())
			{
				folder = (DKFolderOD) iterator.next();
				if (folder.getId() == folderID)
				{
					folderName = folder.getName();
					foundFolderID = true;
					break;
				}
			}

			// When no ID matches, control leaves the try and reaches the final throw, so callers
			// only ever see ItemNotFoundException, whether the lookup failed or found nothing.
			if (foundFolderID)
			{
				logTrace("getFolderFromID() - Folder ID: " + folderID + ", Name: " + folderName);

				return folderName;
			}
		}
		catch (DKException e)
		{
			String msg = "Exception occurred trying to get folder name from ID.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}
		catch (RemoteException e)
		{
			String msg = "Exception occurred trying to get folder name from ID.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}
		catch (Exception e)
		{
			String msg = "Exception occurred trying to get folder name from ID.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}

		throw new ItemNotFoundException("Could not find a folder associated with ID: " + folderID);
	}

	protected long getFolderIDFromName(String folderName) throws ItemNotFoundException
	{
		logTrace("Begin - getFolderIDFromName()");

		dkIterator		iterator = null;
		DKFolderOD		folder = null;
		long			folderID = -1;
		boolean			foundFolderID = false;

		//	Get an iterator of folders from the datastore.
		try
		{
			iterator = getDatastore().listEntities().createIterator();

			//	Loop through the folders and try to find matched folder name.
			while (iterator.more())
			{
				folder = (DKFolderOD) iterator.next();
				// The match ignores case and the first match wins. The initial -1 is never
				// returned, because a miss throws instead.
				if (folder.getName().equalsIgnoreCase(folderName))
				{
					folderID = folder.getId();
					foundFolderID = true;
					break;
				}
			}

			if (foundFolderID)
			{
				logTrace("getFolderFromID() - Folder Name: " + folderName + ", ID: " + folderID);

				return folderID;
			}
		}
		catch (DKException e)
		{
			String msg = "Exception occurred trying to get folder ID from name.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}
		catch (RemoteException e)
		{
			String msg = "Exception occurred trying to get folder ID from name.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}
		catch (Exception e)
		{
			String msg = "Exception occurred trying to get folder ID from name.  Exception is: " + e.toString();
			logException(msg);
			throw new ItemNotFoundException(msg);
		}

		throw new ItemNotFoundException("Could not find a folder associated with name: " + folderName);
	}

	public void displayPrivileges(DKDDO dkddo)
	{
		try
		{
			retrieveDDO(dkddo);

			//	Get datastore extension.
			DKDatastoreExtOD	dkdsext = null;
			dkdsext = (DKDatastoreExtOD) getDatastore().getExtension("DATASTORE_EXTENSION");
			logTrace("DSODEXT to string: " + dkdsext.toString());

			String	functions[] = null;
			functions = dkdsext.listFunctions();

			for (int i = 0; i < functions.length; i++)
			{
				logTrace("Functions[" + i + "] = " + functions[i]);
			}

			// isSupported takes the function code as its decimal string, "8192".
			logTrace("Is checkin supported? " + dkdsext.isSupported(new String(Integer.toString(8192))));

			DKCommonPrivilege	dkcp = dkdsext.getCommonPrivilege(dkddo);
			logTrace("Does this user have admin privileges??" + dkcp.hasAdminPrivilege());

			if (dkcp != null)
			{
				logTrace("privileges are:");
				// Only a result of 2 is logged as granted. For view content, notelog and WB, a
				// result of 0 also logs an UNKNOWN line before the "cannot" line.
				if (dkcp.checkAuthorization(2) == 2)
				{
					logTrace("can print document");
				}
				else
				{
					logTrace("cannot print document");
				}
				if (dkcp.checkAuthorization(7) == 2)
				{
					logTrace("can view annotations");
				}
				else
				{
					logTrace("cannot view annotations");
				}
				if (dkcp.checkAuthorization(8) == 2)
				{
					logTrace("can create annotations");
				}
				else
				{
					logTrace("cannot create annotations");
				}
				if (dkcp.checkAuthorization(62) == 2)
				{
					logTrace("can delete annotations");
				}
				else
				{
					logTrace("cannot delete annotations");
				}
				if (dkcp.checkAuthorization(61) == 2)
				{
					logTrace("can change logical views");
				}
				else
				{
					logTrace("cannot change logical views");
				}
				if (dkcp.checkAuthorization(1) == 2)
				{
					logTrace("can view content");
				}
				else
				{
					if (dkcp.checkAuthorization(1) == 0)
					{
						logTrace("UNKNOWN if user can view content.");
					}
					logTrace("cannot view content");
				}
				if (dkcp.checkAuthorization(66) == 2)
				{
					logTrace("can view notelog.");
				}
				else
				{
					if (dkcp.checkAuthorization(66) == 0)
					{
						logTrace("UNKNOWN if user can view notelog");
					}
					logTrace("cannot view notelog");
				}
				if (dkcp.checkAuthorization(44) == 2)
				{
					logTrace("can read WB");
				}
				else
				{
					if (dkcp.checkAuthorization(44) == 0)
					{
						logTrace("UNKNOWN if user can read WB");
					}
					logTrace("cannot read WB");
				}

				if (dkcp.checkAuthorization(44) == 30)
				{
					logTrace("Can search.");
				}
				else
				{
					logTrace("Cannot search.");
				}
			}
		}
		catch (DKException e)
		{
			// Failures go to standard error rather than logException, and this method never
			// throws.
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void testGetRepoItem()
	{
		logTrace("Begin - getRepoItem()");
		try
		{
			logTrace("getRepoItem() - Calling getContentFromDDO()");
			String	pidS = getValidPIDString();
			DKPid	pid = new DKPid(pidS);
			DKDDO	dkddo = new DKDDO(getDatastore(), pid);
			System.out.println("Object type is: " + dkddo.getObjectType());
			printDataItems(dkddo);
		}
		catch (DKException e)
		{
			logError("DKException occurred getting repository item: " + e.toString());
		}
		catch (Exception e)
		{
			logError("Exception occurred getting repository item: " + e.toString());
		}
	}

	/**
	 * Maps a type code to its name, and any unlisted code gives "COULD NOT DETERMINE". Codes 9 and
	 * 10 both give "TIMESTAMP", so the name alone does not identify the code.
	 */
	protected String getODTypeString(short type)
	{
		String retStr = "COULD NOT DETERMINE";

		switch (type)
		{
			case 0:
				retStr = "UNDEFINED";
				break;
			case 1024:
				retStr = "COLLECTION";
				break;
			case 3:
				retStr = "SHORT";
				break;
			case 4:
				retStr = "LONG";
				break;
			case 5:
				retStr = "FLOAT";
				break;
			case 6:
				retStr = "DECIMAL";
				break;
			case 1:
				retStr = "VSTRING";
				break;
			case 17:
				retStr = "VARBINARY";
				break;
			case 15:
				retStr = "REAL";
				break;
			case 8:
				retStr = "TIME";
				break;
			case 9:
				retStr = "TIMESTAMP";
				break;
			case 10:
				retStr = "TIMESTAMP";
				break;
			case 7:
				retStr = "DATE";
				break;
			case 16:
				retStr = "BINARY";
				break;
			case 18:
				retStr = "BLOB";
				break;
			case 2:
				retStr = "FSTRING";
				break;
			case 23:
				retStr = "GRAPHIC";
				break;
			case 24:
				retStr = "VARGRAPHIC";
				break;
			case 19:
				retStr = "CLOB";
				break;
			case 25:
				retStr = "DBCLOB";
				break;
			case 13:
				retStr = "TINYINT";
				break;
			case 11:
				retStr = "BIT";
				break;
			case 12:
				retStr = "NUMERIC";
				break;
			case 119:
				retStr = "LONGVARCHAR";
				break;
			case 118:
				retStr = "LONGVARBINARY";
				break;
			case 125:
				retStr = "LONGVARGRAPHIC";
				break;
			case 48:
				retStr = "DDOOBJECT";
				break;
			case 49:
				retStr = "XDOOBJECT";
				break;
			case 50:
				retStr = "DATAOBJECTBASE";
				break;
			case 1072:
				retStr = "COLLECTIONDDO";
				break;
			case 1073:
				retStr = "COLLECTIONXDO";
				break;
		}

		return retStr;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing OnDemandBridge and logs through
	 * its logTrace. The setters store the caller's array and Vector references as given.
	 */
	class ODQuery
	{
		// class members
		String[]	_selectionProps = null;
		String		_entityName = "";
		Vector		_expressionElements = null;
		String		_orderBy = null;

		public ODQuery() {}

		public void setOrderBy(String ob)
		{
			_orderBy = ob;
		}

		public String getOrderBy()
		{
			return _orderBy;
		}

		public void setSelectionProps(String[] selectionProps)
		{
			_selectionProps = selectionProps;
		}

		public String[] getSelectionProps()
		{
			return _selectionProps;
		}

		public void setExpressionElems(Vector elems)
		{
			_expressionElements = elems;
		}

		public Vector getExpressionElems()
		{
			return _expressionElements;
		}

		public void setEntityName(String entityName)
		{
			_entityName = entityName;
		}

		public String getEntityName()
		{
			return _entityName;
		}

		public void addExpressionElem(QueryExpressionElement eElem)
		{
			// The list is created on first add. After setExpressionElems, adds go into the
			// caller's Vector.
			if (_expressionElements == null)
			{
				_expressionElements = new Vector();
			}
			_expressionElements.add(eElem);
		}

		//*************************************************************************
		// public void printODQuery()
		// - Logs the entity name, selection properties and expression elements
		//   of this query.
		//*************************************************************************
		public void printODQuery()
		{
			//	First, log the entity name of the query.
			logTrace("Entity name is: " + _entityName);

			//	Will log the selection properties.
			logTrace("Selection Properties:");

			if (_selectionProps == null)
			{
				logTrace("Selection props have not yet been set.");
			}
			else
			{
				logTrace("Number of selection props: " + _selectionProps.length);

				for (int i = 0; i < _selectionProps.length; i++)
				{
					logTrace("Selection Property[" + i + "] = " + _selectionProps[ i ]);
				}
			}

			//	Will log the expression elements.
			logTrace("Expression Elements:");
			// A null expression list logs only the heading.
			if (_expressionElements != null)
			{
				for (Enumeration e = _expressionElements.elements(); e.hasMoreElements(); )
				{
					logTrace("Expression Element: " + e.nextElement());
				}
			}
		}
	}
}
