package com.tallalin.vbr.ejb.bridge.contentmgr;

import com.ibm.mm.sdk.common.DKACLData;
import com.ibm.mm.sdk.common.DKAccessControlListICM;
import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKAuthorizationMgmtICM;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKDatastoreAdminICM;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKMimeTypeDefICM;
import com.ibm.mm.sdk.common.DKMimeTypeMgmtICM;
import com.ibm.mm.sdk.common.DKPrivilegeSetICM;
import com.ibm.mm.sdk.common.DKSequentialCollection;
import com.ibm.mm.sdk.common.DKUserMgmtICM;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.server.DKDatastoreExtICM;
import com.tallalin.vbr.client.ContentBase;
import com.tallalin.vbr.client.IPermissioned;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.Permissions;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.util.ResourceLoader;
import com.tallalin.vbr.util.StringUtils;
import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Maps CM datastore items, ACLs, attribute definitions and mime types onto VBR permissions,
 * property descriptions and content types.
 */
public class ContentMgrBridge extends BaseBridge implements Serializable
{
	protected BridgeConfig _config;
	protected Hashtable _mimeTypeTable = null;
	protected HashMap _mimeTypeExtMap = null;
	protected HashMap _mimeTypeFlagMap = null;
	protected Hashtable _titleTable = null;
	/**
	 * When true, each flag skips the matching userHasPrivilege call. _hasAllPriv also grants read,
	 * delete and update in setItemPermissions without consulting any ACL.
	 */
	protected boolean _hasAllPriv = false;
	protected boolean _hasSysAdminPriv = false;

	/**
	 * Determines if this user has permissions to do various functions on this item.
	 * @param p the permissioned object that should store the permission values
	 */
	protected void setItemPermissions(IPermissioned p) throws DKException, Exception
	{
		Permissions perms = null;
		Permissions eachPerms = null;

		//Check to see if the user has super privileges (Super User Privs, or All Privileges)
		if (_hasAllPriv ||(userHasPrivilege("ItemSuperAccess")))
		{

			//With super privilege the user can read this item.
			p.setCanRead(true);

			//With super privilege the user can delete this item.
			p.setCanDelete(true);

			//With super privilege the user can update this item.
			p.setCanUpdate(true);
		}
		else
		{
			//user does not have super privilege;
			// set all to false initially. Then check for partial privileges from
			// the ACLs on this item.
			p.setCanRead(false);
			// Rights start from none, and the checks below only ever turn a right on. The result
			// is the union of every ACL entry that applies.
			p.setCanDelete(false);
			p.setCanUpdate(false);
			p.setCanChangeSecurity(false);


			//If public access is enabled, then check ICMPUBLC user on the ACLs
			// to see what privileges the public has. Add these to the ones that
			// have already been granted.
			if (getIsPublicAccessEnabled())
			{
				// ICMPUBLC entries apply only while public access is enabled, and they are added
				// before the user's own entry.
				perms = getPermissionsForUser("ICMPUBLC", p);
				if(perms != null)
				{
					if (perms.getCanRead()) { p.setCanRead(true); }
					if (perms.getCanDelete()) { p.setCanDelete(true); }
					if (perms.getCanUpdate()) { p.setCanUpdate(true); }
					if (perms.getCanChangeSecurity()) { p.setCanChangeSecurity(true); }
				}
			}

			//Next, check the username of this user on the ACLs to see what
			// privileges have been granted to this user.
			// Add these to the ones that have already been granted.
			perms = getPermissionsForUser(getUsername(), p);
			// Group entries are consulted only when the user has no entry of its own on the ACL.
			// An explicit user entry therefore hides whatever the user's groups would add.
			if (perms != null)
			{
				if (perms.getCanRead()) { p.setCanRead(true); }
				if (perms.getCanDelete()) { p.setCanDelete(true); }
				if (perms.getCanUpdate()) { p.setCanUpdate(true); }
				if (perms.getCanChangeSecurity()) { p.setCanChangeSecurity(true); }
			}
			else
			{
				//Finally, check each group (of which this user is a member) on the ACLs
				// to see what privileges have been granted to them.
				// Add these to the ones that have already been granted.
				String[] groups = null;
				int groupCount = 0;

				// An empty group list leaves groupCount at 0, so no group entries are added.
				dkCollection userGroups = getUserManagerICM().listGroupNamesForUser(getUsername());
				dkIterator iter = userGroups.createIterator();
				groups = new String[userGroups.cardinality()];
				groupCount = 0;
				while(iter.more())
				{
					groups[groupCount] = (String)iter.next();
					groupCount += 1;
				}

				int i = 0;
				for (i = 0; i < groupCount; i++)
				{
					eachPerms = getPermissionsForUser(groups[i], p);
					if (eachPerms != null)
					{
						if (eachPerms.getCanRead()) { p.setCanRead(true); }
						if (eachPerms.getCanDelete()) { p.setCanDelete(true); }
						if (eachPerms.getCanUpdate()) { p.setCanUpdate(true); }
						if (eachPerms.getCanChangeSecurity()) { p.setCanChangeSecurity(true); }
					}
				}
			}
		}
	}

	/**
	 * Looks at an IPermissioned object and returns a Permission object
	 * that belongs to the userName that was passed in as a parameter
	 * @param userName to look for
	 * @param permissioned object to look through
	 * @return the permission for that user or null if not found
	 */
	protected Permissions getPermissionsForUser(String userName, IPermissioned permissioned)
	{
		int count = permissioned.getPermissionsCount();
		for (int i=0; i < count; i++)
		{
			Permissions tmp = permissioned.getPermissions(i);
			// Names compare case-insensitively and the first matching entry wins. Null means the
			// item has no entry for that name, including when it has no entries at all.
			if (tmp.getUserName().equalsIgnoreCase(userName))
			{
				return tmp;
			}
		}
		return null;
	}


	/**
	* Populates the permissions array with the users, groups and privileges for the specified item.
	* The VBR security model is limited to the privileges: Retrieve Content (Read), Update Content (Update),
	* Delete Content (Delete) and Change Access Rights(ChangeSecurity)
	* Since CM knows nothing about these specific privileges, the connector has to infer the
	* permissions based on these specific CM privileges:
	* 	For Users that don't have System Privileges (SystemQueryUserPrivs) to query the privileges
	*		of another user, this method simply returns.
	*
	*		The connector checks for the following CM privileges to infer the VBR privileges.
	* 	Retrieve Content? (Item Query)
	*		Delete Content? (Item Delete)
	*		Change Access Rights? (Item Set User Attributes)
	*		If a User or Group has the 'SUPER ACCESS' privilege (aka ItemSuperAccess) then the
	*			connector grants all three of these to that User/Group.
	*		The array is only set on documents and folders.
	* @param item to enumerate the permissions for
	* @param ddo used to retrieve the ACLList if the item's ACLs have been enabled
	* @param componentTypeName passed to the getACLListFromItemType in case the item's ACLs have not been enabled
	* @throws DKException
	* @throws Exception
	*/
	protected void populatePermissionsArray(RepoItem item, DKDDO ddo, String componentTypeName) throws DKException, Exception
	{

		//If the user does not have system administration privilege(All Privileges)
		//and also  does not have 'SystemQueryUserPrivs', then return
		if ( (_hasAllPriv || _hasSysAdminPriv || userHasPrivilege("SystemQueryUserPrivs")) == false)
		{
			// Without any of these privileges the method only logs this warning. The item's
			// permissions array is left untouched.
			logWarning(ConnectorResources.COEN_MSG_NO_PRIV_TO_QRY_USR_PRIV , new Object[] {this.getUsername() });
			return;
		}

		Vector permList = new Vector();
		DKAccessControlListICM aclList = null;
		DKACLData aclData = null;
		dkIterator iter = null;

		//get the compTypeDefICM for this item (simple retrieve by name)
		DKComponentTypeDefICM compTypeDefICM =
			(DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity(componentTypeName);

		Permissions tmpPermission = null;


		//if this is a View, we want to use ItemType's ItemLevelACLFlag.
		// As the object retrieved above is an entity in content server, so if it's a View,
		// then it's ItemLevelACLFlag will always be 0. So we need to retrieve the ItemType
		// for this View for this ItemLevelACLFlag.
		short itemLevelACLFlag;
		if (compTypeDefICM.isView())
		{
			//get the component type def icm for this item type (simple retrive by name)
			DKItemTypeDefICM itemTypeDef = (DKItemTypeDefICM)getDatastore().datastoreDef().retrieveEntity(compTypeDefICM.getItemTypeName());

			itemLevelACLFlag = itemTypeDef.getItemLevelACLFlag();
		}
		else
		{
			DKItemTypeDefICM itemTypeDef = null;

			itemTypeDef = (DKItemTypeDefICM)compTypeDefICM;
			// Precondition: a componentTypeName that is not a view names an item type. Otherwise
			// this cast throws ClassCastException.
			itemLevelACLFlag = itemTypeDef.getItemLevelACLFlag();
		}

		//1: item level ACLs are enabled
		if (itemLevelACLFlag == 1)
		{
			// Flag 1 takes the ACL from the item itself. Any other value falls back to the ACL of
			// the component type definition.
			aclList = getACLListFromDDO(ddo);
		}
		else
		{
			aclList = getACLListFromItemType(compTypeDefICM);
		}

		//loop through the aclList and get each ACLData and turn that into a Permission object
		iter = aclList.listACLData().createIterator();
		while(iter.more()) {
			aclData = (DKACLData)iter.next();

			//convert the ACLData into it's correlating Permission object
			tmpPermission = getPermissionsFromACLData(aclData);
			//add the newly created Permission object to the permList
			permList.add(tmpPermission);
		}

		//1: document, 2: folder
		int type = item.getHandle().getItemType();
		// For item types other than these two, the ACL list is still read and converted, but the
		// result is dropped.
		if ( (type == 1) || (type == 2)){
			Permissions []perms = new Permissions[permList.size()];
			permList.copyInto(perms);
			ContentBase contentBase = (ContentBase)item;
			contentBase.setPermissionsArray(perms);
		}
	}

	/**
	 * Converts a CM ACLData object into a VBR Permission object
	 * @param aclData object to use to populate the Permissions object
	 * return Permissions object that is equivalent to the data in the CM ACLData object passed in as a parameter
	 * throws DKException, Exception
	 */
	protected Permissions getPermissionsFromACLData(DKACLData aclData) throws DKException, Exception
	{
		String name = null;
		int type    = 0;   //0 - user; 1 - group
		boolean read = false;
		boolean delete = false;
		boolean changerights= false;
		boolean update = false;

		//set the name
		name = aclData.getUserGroupName();

		//set the type
		if (aclData.isUser())
		{
			type  = 0;
		}
		else
		{
			type = 1;
		}


		//get the privileges
		DKPrivilegeSetICM privSet = (DKPrivilegeSetICM)aclData.getPrivilegeSet();
		String[] privNames = privSet.listPrivilegeNames();


		//Check to see if the permission has super privilege (super user privs, or all privs)
		if (containsPrivilege("ItemSuperAccess", privNames))
		{
			//If it does, then grant read, delete and change rights
			read = true;
			delete = true;
			changerights= true;
		}
		else
		{
			//Permission does not have super privilege;
			// so check for partial privileges from the ACLs on this item.

			if (containsPrivilege("ItemQuery", privNames ))
			{
				read = true;
			}

			if (containsPrivilege("ItemDelete", privNames ))
			{
				delete = true;
			}


			if (containsPrivilege("ItemSetUserAttr", privNames ))
			{
				changerights= true;
			}

		}

		//finally build the Permission object and return it
		Permissions perm = new Permissions(name, type, read, changerights, delete, update);
		return perm;
	}

	/**
	 * Converts the CM attribute type that was passed in into the VBR data type
	 * @param itemType CM attribute type
	 * @return VBR data type, 0 if the type is not known
	 */
	protected int convertToVbrType(short itemType)
	{
		// Several CM types share one VBR type: 1, 2, 19 and 25 all become 7, and 5, 6 and 10
		// become 4. Any code not listed maps to 0.
		switch (itemType)
		{
			case 1:
			case 2:
			case 19:
			case 25:
				return 7;
			case 3:
				return 2;
			case 4:
				return 24;
			case 5:
			case 6:
			case 10:
				return 4;
			case 7:
				return 6;
			case 8:
				return 19;
			case 9:
				return 18;
			default:
				return 0;
		}

	}

	/**
	 * Gets the VBR default editor type for the CM attribute type that was passed in
	 * @param itemType CM attribute type
	 * @return VBR editor type
	 */
	protected int getVbrEditorType(short itemType)
	{
		// CM types not listed get editor type 1.
		switch (itemType)
		{
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 10:
				return 2;
			case 7:
			case 8:
			case 9:
				return 6;
			case 19:
			case 25:
				return 3;
			default:
				return 1;
		}

	}

	/**
	 * Converts a VBR Attribute's Value into a String value.
	 * This method takes into accounts the different data types and converts
	 * appropriately.
	 * @param value the VBR attribute's value to convert into a string
	 * @param dataType the VBR data type of this value
	 * @return the VBR attribute's value converted into a string
	 */
	protected String convertAttrValueToString(Object value, int dataType) throws Exception
	{
		try
		{
			Date dateValue = null;
			Time timeValue = null;
			Timestamp timestampValue = null;
			String result = null;


			// A null value returns null before the type switch, so it is never logged as a
			// conversion error.
			if (value == null)
			{
				return null;
			}

			switch (dataType)
			{
				// Dates and timestamps are sent as milliseconds since the epoch, written as
				// decimal text.
				case 7:
					dateValue = (Date)value;
					result = "" + dateValue.getTime();
					break;

				case 8:
					//add the zone offset at the epoch to the time value
					timeValue = (Time)value;
					Calendar c = Calendar.getInstance();
					c.setTime(new Date(0));
      		// Shifts by the zone offset in force at the epoch, not at the value's own date, and
      		// ignores daylight saving. In a zone at UTC+1, a Time of 00:00:00 has getTime()
      		// -3,600,000; adding 3,600,000 sends 0.
      		result = "" + (timeValue.getTime() + c.get(Calendar.ZONE_OFFSET));

					break;

				case 9:
					timestampValue = (Timestamp)value;
					result = "" + timestampValue.getTime();
					break;

				default:
					result = value.toString();
					break;
			}
			return result;

		}
		catch (Exception ex)
		{
			// Reached mainly when value is not of the class dataType implies; for example, a
			// String with dataType 7 fails the Date cast. The error is logged and rethrown
			// unchanged.
			logError(ResourceLoader.getLoggingResource(ContentMgrConnectorResources.COEN_MSG_ERR_CONVERTING_ATTRIBUTE,
				new Object[] {value, ""+dataType}));
			logDebug(ex);
			throw ex;
		}

	}

	/**
	 * Add the attributes from the sub componenent types of the
	 * component type that was passed in recursively, to the
	 * content class that was passed in.
	 * @param contentClass to place the subcomponent types attributes in
	 * @param compTypeDef the component type to get the subcomponent types from
	 */
	protected void loadSubEntityAttrs(ItemClass contentClass, DKComponentTypeDefICM compTypeDef) throws DKException, Exception
	{
		logDebug( "Adding attributes from the sub entities of the componenent " + compTypeDef.getName() + 
			" to the content class " + contentClass.getName() + ".");

		DKSequentialCollection subEntityList = (DKSequentialCollection)compTypeDef.listSubEntities();

		dkIterator iterSubEntity =subEntityList.createIterator();
		while(iterSubEntity.more())
		{
			//load the attributes of this subentity into the contentClass
			DKComponentTypeDefICM subEntityCompTypeDef = (DKComponentTypeDefICM)iterSubEntity.next();
			DKSequentialCollection allAttrs = (DKSequentialCollection)subEntityCompTypeDef.listAllAttributes();
			dkIterator iterAttrs = allAttrs.createIterator();
			while(iterAttrs.more())
			{
				DKAttrDefICM attrDef = (DKAttrDefICM)iterAttrs.next();
				//Convert the CM Attribute into a PropertyDescription
				PropertyDescription pd = getVbrPropertyDescription(attrDef, false);
				//mark this property as having multiple values
				pd.setAllowsMultipleValues(true);
				//add this property to the contentClass
				contentClass.addPropertyDescription(pd);
			}

			//load all the sublcomponent's subcomponents
			if(subEntityCompTypeDef.hasSubEntities())
			{
				// Depth-first: a sub-entity's own attributes are added before its children's, and
				// its children's before those of its next sibling.
				loadSubEntityAttrs(contentClass, subEntityCompTypeDef);
			}
		}
	}

	/**
	 * Converts a CM attribute into a VBR PropertyDescription object
	 * @param attr the CM attribute to convert into a VBR PropertyDescription
	 * @param systemProp a boolean indicating if this attribute is a system attribute
	 * @return VBR PropertyDescription that matches the CM attribute passed in as a parameter
	 */
	protected PropertyDescription getVbrPropertyDescription(DKAttrDefICM attr, boolean systemProp)
	{

		PropertyDescription pd = new PropertyDescription();
		String tmpString = null;
		String [] labels = null;
		Vector availOps = new Vector();
		if (!systemProp)
		{
			pd.setIsReadOnly(!attr.isUpdatable());

		}
		else
		{
			//DKAttrDefICM does not show CREATEUSERID & LASTCHANGEDUSERID as
			//system attributes. Therefore, we need to explicitly set there
			// extended data type.
			pd.setIsReadOnly(true);
			pd.setIsSystemProperty(true);

			if ( (attr.getName().equals("CREATEUSERID"))||
				(attr.getName().equals("LASTCHANGEDUSERID")) )
			{
				pd.setExtendedDataType(1);
			}
			else if (attr.getName().equals("CREATETS"))
			{
				pd.setExtendedDataType(9);
			}
			else if (attr.getName().equals("LASTCHANGEDTS"))
			{
				pd.setExtendedDataType(8);
			}
		}

		//Set the name of this property description
		//    This is the qualified name, or the DKAttrDefICM's
		//    name if the qualified name is not found.
		tmpString = attr.getQualifiedName();
		if(StringUtils.empty(tmpString))
		{
			tmpString = attr.getName();
		}
		pd.setName(tmpString);


     //Set the label of this property description,
     //   it's "EntityName/AttrName" or just "AttrName" if the entity name
     //   name is not found.
		tmpString = attr.getEntityName();
		if (StringUtils.empty(tmpString))
		{
			pd.setLabel (attr.getName ());
		} else {
			pd.setLabel (tmpString + "/" + attr.getName ());
		}

		//Set the description
		tmpString = attr.getDescription();
		pd.setDescription(tmpString);


		//Set the data type
		if (attr.getName().equals("ACLCODE"))
		{
			// ACLCODE is forced to VBR type 7 whatever its CM type, but its editor type below
			// still follows the CM type.
			pd.setDataType(7);
		}
		else
		{
			pd.setDataType(convertToVbrType (attr.getType()));
		}

		//Set the default editor type
		pd.setDefaultEditorType(getVbrEditorType(attr.getType()));

		//Set the size
		pd.setSize(attr.getSize());

		//Set if it is queryable
		pd.setIsQueryable(attr.isQueryable());


		//Set if it is selectable
		pd.setIsSelectable(attr.isQueryable());

		//isInputRequired is the opposite of is nullable
		pd.setIsInputRequired(!attr.isNullable());

		//Set if it is nullable
		pd.setIsNullable(attr.isNullable());


		//A non-empty default value becomes the only available value
		tmpString = attr.getDefaultValue();
		// A null or empty default leaves the available values unset.
		if (!StringUtils.empty(tmpString))
		{
			labels = new String[1];
			labels[0] = tmpString;
			pd.setAvailableValues(labels);
		}

		if (attr.isUnique() == true)
		{
			// This runs after the system-attribute branch. A unique attribute therefore ends with
			// extended data type 10, even if 1, 8 or 9 was set above.
			pd.setExtendedDataType(10);
		}

		//Set the availableOperations
		// Don't include any operators if the attribute is not queryable
		if ( pd.getIsQueryable() != true )
			labels = new String[0];

		else
		{
			availOps.add("IsNotNull");
			availOps.add("IsNull");
			// no comparison operators for attribute types 19 and 18
			if (attr.getType() != 19 && attr.getType() != 18) {
				availOps.add("=");
				availOps.add(">");
				availOps.add(">=");
				availOps.add("<");
				availOps.add("<=");
				availOps.add("<>");
			}
			if (attr.getType() == 1 || attr.getType() == 2 || attr.getType() == 19) {
				// Like is offered only for CM types 1, 2 and 19.
				availOps.add("Like");

			}

			//Convert the vector into an array of strings...
			labels = new String[availOps.size()];
			availOps.copyInto(labels);
		}

		pd.setSupportedOperators(labels);

		return pd;
	}


	/**
	 * Get the VBR Content Type for the Document or Folder in question
	 * @param ddo the DKDDO to get the Type for.
	 * @return the VBR Content Type for the Document or Folder in question
	 */
	protected short getContentType(DKDDO ddo) throws DKException
	{
		short type = 0;
		// Expects the "item-type" property to hold a Short. 1 is a document and 2 a folder,
		// matching isDocumentType and isFolderType.
		Short tmpType = (Short)ddo.getPropertyByName("item-type");
		type = tmpType.shortValue();
		return type;
	}

	/**
	 * Checks the VBR Content Type for the Document or Folder in question for
	 * the folder value 2.
	 * @param ddo the DKDDO to get the Type for.
	 * @return true if the ddo passed in is a Folder type
	 */
	protected boolean isFolderType(DKDDO ddo) throws DKException
	{
		return (getContentType(ddo) == 2) ? true: false;
	}

	/**
	 * Checks the VBR Content Type for the Document or Folder in question for
	 * the document value 1.
	 * @param ddo the DKDDO to get the Type for.
	 * @return true if the ddo passed in is a Document type
	 */
	protected boolean isDocumentType(DKDDO ddo) throws DKException
	{
		return (getContentType(ddo) == 1) ? true: false;
	}

	/**
	* Get the DKDatastoreAdminICM, to be used to create users and groups.
	*/
	protected DKDatastoreAdminICM getDatastoreAdminICM() throws DKException, Exception
	{
		// Looked up again through datastoreDef on every call; nothing here is cached.
		DKDatastoreAdminICM ret = null;
		ret =(DKDatastoreAdminICM)((

			(DKDatastoreDefICM)(getDatastore().datastoreDef())).datastoreAdmin());

		return ret;
	}


	/**
	 * Get the DKUserMgmtICM, to be used to create users and groups.
	 * @return the user management of the datastore
	 * @throws DKException DKException thrown when interacting with CM.
	 */
	protected DKUserMgmtICM getUserManagerICM() throws DKException, Exception
	{
		DKDatastoreAdminICM dsAdmin = getDatastoreAdminICM();

		DKUserMgmtICM ret = (DKUserMgmtICM)(dsAdmin.userManagement());

		return ret;
	}

	/**
	 * Get the DKAuthorizationMgmtICM of the datastore.
	 * @return the authorization management of the datastore
	 * @throws DKException DKException thrown when interacting with CM.
	 */
	protected DKAuthorizationMgmtICM getAuthorizationMgmtICM() throws DKException, Exception
	{
		return (DKAuthorizationMgmtICM)(getDatastoreAdminICM().authorizationMgmt());
	}

	/**
	 * Return the DKDatastoreExtICM interface
	 * @return the datastore extension
	 */
	protected DKDatastoreExtICM getDatastoreExtICM() throws DKException, Exception
	{
		DKDatastoreExtICM dsExt = (DKDatastoreExtICM)getDatastore().getExtension("DATASTORE_EXTENSION");
		return dsExt;
	}

	/**
	 * Returns a Hashtable that has all the attributes for the entity that was passed in,
	 * keyed by their qualified names
	 * @param entityName name of the entity to look up
	 * @param parentEntity entity to look up the sub entity in, or null to look up a top level entity
	 * @return the attribute definitions keyed by qualified name
	 * @throws ItemNotFoundException if the entity was not found in the system
	 * @throws DKException DKException thrown when interacting with CM.
	 */
	protected Hashtable retrieveEntityAttrDef(String entityName, DKComponentTypeDefICM parentEntity) throws ItemNotFoundException, DKException, Exception
	{
		Hashtable htAttrs = new Hashtable();
		DKComponentTypeDefICM entity = null;

		if (parentEntity == null)
		{
		   entity = (DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity(entityName);
		}
		else
		{
			entity = (DKComponentTypeDefICM)parentEntity.retrieveSubEntity(entityName);
		}

		// The entity found must carry exactly entityName, case included. When nothing is found or
		// the name differs, an ItemNotFoundException is logged and thrown.
		if( (entity == null) || (entity.getName().equals(entityName) == false) )
		{
			//throw an error
			ItemNotFoundException infe = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_CLASS_NOT_FOUND, new Object[] {entityName});
			logError(infe);
			throw infe;
		}

		//get all the attributes for this entity that were passed in
		// and add these to the hashtable
		dkIterator iter = entity.listAllAttributes().createIterator();
		while(iter.more())
		{
			DKAttrDefICM attrDef = (DKAttrDefICM)iter.next();
			// Attributes sharing a qualified name collapse into one entry, the last one listed.
			htAttrs.put(attrDef.getQualifiedName(), attrDef);
		}
		return htAttrs;
	}

	protected DKAttrDefICM getAttributeDefICM(String attrName)
	{
		DKAttrDefICM attrDefICM = null;
		try
		{
			String qualifiedName = parseAttributeName(attrName);
			DKDatastoreDefICM dsDef = (DKDatastoreDefICM)getDatastore().datastoreDef();
			attrDefICM = (DKAttrDefICM)dsDef.retrieveAttr(qualifiedName);
			return attrDefICM;
		}
		catch (Exception ex)
		{
			// Any failure, including an unknown name, is logged as a warning and yields null
			// instead of an exception.
			logWarning(ConnectorResources.COEN_MSG_PROP_NOT_EXIST, new Object[] {attrName});
			logDebug(ex);
			return null;
		}
	}

	/**
	* Look up the mimetype for the file extension found in name, using the
	* extension map that is read from the datastore's mime type definitions.
	* Returns "dummy" if the name has no extension or the extension is not known.
	**/
	protected String lookupMimeType( String name )
	{
		// A name with no dot returns "dummy" without consulting the map.
		int dot = name.lastIndexOf(".");
		if (dot == -1) { return "dummy"; }

		String ext = name.substring(dot + 1);
		// Relies on _mimeTypeExtMap having been filled by initMimeTypeTableNew. Only the text
		// after the last dot counts, lower-cased, so "a.TAR.GZ" looks up "gz".
		String type = (String)_mimeTypeExtMap.get(ext.toLowerCase());

		logDebug("LookupMimetype(): " + name +" mimetype: "+type);

		return (type != null ? type : "dummy");
	}



	/**
	* Populate the mime type table from the MIMETYPE- custom properties
	* of the bridge configuration.
	**/
	private void initMimeTypeTable()
	{
		_mimeTypeTable = new Hashtable();
		Properties p = ((BridgeConfig)_config).getCustomProperties();
		Enumeration en = p.propertyNames();
		while(en.hasMoreElements())
		{
			String key = (String)en.nextElement();
			String value = p.getProperty(key);
			//if the property starts with MIMETYPE-, this is what we're
			//looking for, add the value to hashtable with type key
			if (key.toUpperCase().startsWith("MIMETYPE-"))
			{
				// The type is whatever follows the first hyphen, lower-cased: "MimeType-PDF" is
				// stored under "pdf". Keys that differ only in case land on the same entry, and
				// which one wins depends on enumeration order.
				String aType = key.substring(key.indexOf("-") + 1, key.length());
				_mimeTypeTable.put(aType.toLowerCase(), value);
			}
		}
	}
	
	/**
	* Populate the mime type maps from the mime type definitions of the
	* datastore: extension to mime type, and mime type to mime type flag.
	*/
	private void initMimeTypeTableNew() throws DKException, Exception
	{
		// Both maps are replaced before the listing starts. If the listing fails, they hold only
		// the entries read so far, and the failure is rethrown as a LogonException.
		_mimeTypeExtMap = new HashMap();
		_mimeTypeFlagMap = new HashMap();
		String mimeType = null;
		String extensions = null;
		String [] extNames = null;
		Integer mimetypeFlag = null;
		
		try
		{
			DKMimeTypeMgmtICM mimeTypeMgmtICM = new DKMimeTypeMgmtICM(getDatastore());
			
			for (dkIterator iter = mimeTypeMgmtICM.listMimeTypes().createIterator(); iter.more();)
			{
				DKMimeTypeDefICM mimetypeDef = (DKMimeTypeDefICM)iter.next();
				
					mimeType = mimetypeDef.getMimeType();
					extensions = mimetypeDef.getSuffixes();
					if( extensions != null ){
						extNames = extensions.split(" ");
						for (int i=0; i < extNames.length; i++) {
							// The first mime type that lists an extension keeps it, and later
							// definitions with the same suffix are ignored. Suffixes are split on
							// single spaces and stored lower-cased.
							if (_mimeTypeExtMap.get(extNames[i].toLowerCase()) == null){	
								_mimeTypeExtMap.put(extNames[i].toLowerCase(), mimeType);
							}
						}
					}
					mimetypeFlag = new Integer(((DKMimeTypeDefICM)mimetypeDef).getMimeTypeFlag());
					
					//populate FlagMap with the mimetype as the key
					
					_mimeTypeFlagMap.put(mimeType, mimetypeFlag);
				
			}

		}
		catch (DKException dkEx)
		{
			LogonException isEx = new LogonException(ContentMgrConnectorResources.COEN_MSG_ERR_POPULATING_MIME_TYPE, dkEx);
			logError(isEx);
			throw isEx;

		}
		catch (Exception ex)
		{
			LogonException isEx = new LogonException(ContentMgrConnectorResources.COEN_MSG_ERR_POPULATING_MIME_TYPE, ex);
			logError(isEx);
			throw isEx;
		}

	}	

	private void initTitleTable()
	{
		logDebug("Initializing Title Table properties.");
		_titleTable = new Hashtable();
		Properties p = ((BridgeConfig)_config).getCustomProperties();
		Enumeration en = p.propertyNames();
		while(en.hasMoreElements())
		{
			String key = (String)en.nextElement();
			String value = p.getProperty(key);
			//if the property contains TITLEPROPERTY-, add the title property
			//to hashtable with the content class as key
			if (key.toUpperCase().indexOf("TITLEPROPERTY-") != -1)
			{
				String contentClass = key.substring(key.indexOf("-") + 1, key.length());
				_titleTable.put(contentClass.toUpperCase(), value);
			 	logDebug(value + " has been marked as a title property for content class " + contentClass);
			}
		}
	}
}
