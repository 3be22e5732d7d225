package com.tallalin.vbr.ejb.bridge.contentmgr;
import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKChildCollection;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFolder;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeRelationDefICM;
import com.ibm.mm.sdk.common.DKLobICM;
import com.ibm.mm.sdk.common.DKNVPair;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.DKSequentialCollection;
import com.ibm.mm.sdk.common.DKTextICM;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkResource;
import com.ibm.mm.sdk.common.dkResultSetCursor;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.util.StringUtils;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Maps repository items to Content Manager DDOs and back. Property names use '/' to address child
 * components, and the folder id "-1" stands for the repository root.
 */
public class ContentMgrBridge extends BaseBridge implements Serializable
{
    protected BridgeConfig _config;

    /**
     * Must be filled before a document item's pages are written. A value of 1 for a MIME type asks
     * for a text part instead of a binary part.
     */
    protected HashMap _mimeTypeFlagMap = null;
    /**
     * When either privilege flag is set, getContentFromDDO leaves the update flags alone on items
     * checked out by another user.
     */
    protected boolean _hasAllPriv = false;
    protected boolean _hasItemAdminPriv = false;

    /**
     * Shared by all instances. Property names that are keys here are system metadata, and
     * filterEntityProps never writes them back as attributes.
     */
    protected static Map _systemAttributesCM = new HashMap();

	/**
	 * True only when the root item type has a relation whose target type name equals partName
	 * exactly. A child component type always yields false.
	 */
	protected boolean containsPartDefinition(String entityName, String partName)
	throws DKException, Exception {
		boolean val = false;
		DKComponentTypeDefICM entity = (DKComponentTypeDefICM) getDatastore().datastoreDef().retrieveEntity(entityName);
		// Only root item types carry item type relations, so the cast below is guarded by this
		// check.
		if (entity.isRoot())
		{
			dkIterator iter=((DKItemTypeDefICM)entity).listItemTypeRelations().createIterator();
			while (iter.more())
			{
				DKItemTypeRelationDefICM rel = (DKItemTypeRelationDefICM) iter.next();

				if (rel.getTargetItemTypeName().equals(partName)){
					val = true;
					break;
				}
			}
		}
		return val;
	}

    /**
     * Update the native content and set mime type, orig file name
     *
     */
	protected void updateNativeContent(
	    DKDDO targetDDO,
	    Content content,
	    String entityName)
    throws DKException, ItemCreationException, Exception {
        try
        {
            // A null upload buffer means the native content is unchanged, so the item is left as
            // it is.
            byte[] buffer = content.getNativeContentUploadBuffer();
            if (buffer == null) {
                return;
            }

            // Resource items hold one LOB. The whole buffer replaces it, and the MIME type comes
            // from the default file name.
            if (targetDDO instanceof dkResource) {
                if (targetDDO instanceof DKLobICM) {
                    DKLobICM lobItem = (DKLobICM) targetDDO;

                    content.getName();
                    java.lang.String fileName = content.getDefaultFileName();
                    java.lang.String mimeType = lookupMimeType(fileName);

                    logDebug("adding mimetype " + mimeType + " for file " + fileName);
                    lobItem.setMimeType(mimeType);
                    lobItem.setOrgFileName(fileName);

                    logDebug("Adding native content to " + content.getContentID());
                    lobItem.setContent(buffer);
                }
            }
            else {
               /*****************************************
                * For a document item set the DKParts data
                */
               if (content.getNativeContentUploadBuffer().length == 0) {
                   // Document items must not be created with empty content. A null buffer returned
                   // earlier, so an empty one is rejected here.
                   ItemCreationException itemExc =
                       new ItemCreationException(ConnectorResources.COEN_MSG_CANT_CREATE_ZERO_BYTE_CONTENT);
                   logError(itemExc);
                   throw itemExc;
               }

               // locate the DKParts collection of the item
               short dataId = targetDDO.dataId("DKParts");
               int pageCount = content.getPageCount();
               logDebug("Adding native content of " + pageCount +" pages.");
               // A data id of 0 means the DDO has no DKParts collection, so there is nowhere to
               // store pages.
               if (dataId == 0)
               {
                   ItemCreationException itemExc = new ItemCreationException(
                       ContentMgrConnectorResources.COEN_MSG_ERR_NOT_CONTAIN_DKPARTS);
                   logError(itemExc);
                   throw itemExc;
               }

               DKParts pages = (DKParts) targetDDO.getData(dataId);
               dkIterator iterPages = pages.createIterator();
               int elements = pages.cardinality();

               String itemName = content.getName();

               // get if ICMBASE and/or ICMBASETEXT entities are available
               boolean imageEntityAvail = containsPartDefinition(entityName,"ICMBASE");
               boolean textEntityAvail = containsPartDefinition(entityName,"ICMBASETEXT");

               // Content pages are numbered from 1, while DKParts positions are numbered from 0.
               // Page i+1 maps to the i-th existing part.
               for(int i=0; i<pageCount; i++)
               {
                  byte[] bs = content.getNativeContentUploadBufferOfPage(i+1);
                 // A page without an upload buffer is not written, and the iterator does not move
                 // for it.
                 if (bs != null)
                 {
                     Object newItemPart = null;

                     // Within the existing part count, the old part is removed at the iterator and
                     // the new one goes in at the same place, so page order is kept. Further pages
                     // are appended. For example, with 2 existing parts and 3 pages, parts 1 and 2
                     // are replaced and page 3 is added.
                     if (i < elements)
                     {
                       logDebug("Updating the content page " + (i+1) + " of " + elements);

                       DKLobICM currentDkLob = (DKLobICM) iterPages.next();

                       // skip an annotation part and take the part after it
                       if (currentDkLob.getPidObject().getObjectType().equals("ICMANNOTATION")) {
                           currentDkLob = (DKLobICM) iterPages.next();
                       }

                       // remove the existing page information
                       pages.removeElementAt(iterPages);
                     }
                     else
                     {
                       logDebug("Adding native content for page "+(i+1));
                     }

                    String fileName = content.getDefaultFileNameOfPage(i+1);
                    String mimeType = content.getMimeTypeOfPage(i+1);

                    // When a page has no MIME type, it is derived from the page's file name. If
                    // that also fails, the part gets no MIME type and a warning is logged.
                    if ((mimeType == null) || (mimeType.length() == 0)){
                       mimeType = lookupMimeType(fileName);
                    }

                     // create new item part depending on whether a text part is available and
                     // the mime type contains text related data.
                     Integer charsetFlag = (Integer) _mimeTypeFlagMap.get(mimeType);
                     // A text part is used only when the MIME flag is 1 and the item type relates
                     // to ICMBASETEXT. Every other page becomes an ICMBASE part.
                     if ((charsetFlag != null) && textEntityAvail &&
                           (charsetFlag.intValue() == 1)){
                       newItemPart = (DKTextICM) getDatastore().createDDO(
                               "ICMBASETEXT", 256);
                     }
                     else {
                       newItemPart = (DKLobICM) getDatastore().createDDO(
                               "ICMBASE", 128);
                     }

                     // set mimetype and filename
                     if ((mimeType != null) && (mimeType.length() > 0)){
                         ((DKLobICM) newItemPart).setMimeType(mimeType);
                     }
                     else {
                         logWarning(ConnectorResources.COEN_MSG_ERR_DETERMING_MIME_TYP);
                     }
                     ((DKLobICM) newItemPart).setOrgFileName(fileName);

                     // Set the buffer data
                       ((DKLobICM) newItemPart).setContent(bs);

                     if (i<elements){
                       // insert the element at a particular position
                         pages.insertElementAt(newItemPart, iterPages);
                     }
                     else
                     {
                       // append the element
                       pages.addElement(newItemPart);
                     }

                 }
               }
            }
        }
        catch(DKException e)
        {
            // Every failure, including the ItemCreationExceptions raised above, reaches the caller
            // wrapped in an ItemCreationException with the native content processing message.
            ItemCreationException itemExc =
                new ItemCreationException(ConnectorResources.COEN_MSG_ERR_PROCESSING_NATIVE_CONTENT, e);
            logError(itemExc);
            throw itemExc;
        }
        catch(Exception e)
        {
            ItemCreationException itemExc =
                new ItemCreationException(ConnectorResources.COEN_MSG_ERR_PROCESSING_NATIVE_CONTENT, e);
            logError(itemExc);
            throw itemExc;
        }
    }

    /**
     * Set the individual DDO attributes
     */
    protected void setDDOAttributes(
       DKDDO itemDDO,
       Property[] repoProps,
       String itemClassName)
    throws DKException, ItemNotFoundException, Exception {

       DKComponentTypeDefICM itemTypeDef  = (DKComponentTypeDefICM) getDatastore().datastoreDef().
           retrieveEntity(itemClassName);

       // Attribute definitions are keyed by property name and used to find the type of each
       // changed value.
       Hashtable htPropNames = (Hashtable) retrieveEntityAttrDef(itemClassName, null);
       Hashtable htProps = filterEntityProps(repoProps, null);

       Enumeration keys = htProps.keys();
       while(keys.hasMoreElements()) {
          String key = (String)keys.nextElement();
          Property[] arProps = (Property[]) htProps.get(key);

          // update the top level attributes
           if (key.equals("")) {
               DKAttrDefICM attrDefICM = null;

              // Process the top level first object.
              for (int i=0; i<arProps.length; i++) {

                 // only changed values are written
                 if (arProps[i].getIsValueChanged()) {
                    String value = (String) arProps[i].getValue();
                    // Changed properties with no attribute definition on the item type are logged
                    // and skipped, not rejected.
                    attrDefICM = (DKAttrDefICM) htPropNames.get(arProps[i].getName());

                    if (attrDefICM == null) {
                       logWarning(ConnectorResources.COEN_MSG_PROP_NOT_IN_ITEM_CLASS,
                          new Object[]{ arProps[i].getName(), itemClassName });
                       continue;
                    }

                    addDDOAttribute(itemDDO, arProps[i].getName(), value, attrDefICM.getType());
                 }
              }
           }
           else {
               // Find out the child entity
               short targetDataId = itemDDO.dataId("CHILD", key);
               // A data id of 0 means the item type has no child component with this name.
               if (targetDataId == 0)
               {
                 ItemNotFoundException itemExc = new ItemNotFoundException(
                     ContentMgrConnectorResources.COEN_MSG_CANT_FIND_SUB_COMPONENT,
                     new Object[]{key});
                 logError(itemExc);
                 throw itemExc;
               }

               DKChildCollection subChildCollection = (DKChildCollection) itemDDO.getData(targetDataId);
               // A missing child collection is created and attached to the DDO, so
               // setChildDDOAttributes always has a collection to add to.
               if(subChildCollection == null)
           {
            logDebug("Creating New Child Collection...");
               subChildCollection = new DKChildCollection();
               itemDDO.setData(targetDataId, subChildCollection);
           }

               // At the top level, the item class is both the top-level entity and the parent
               // entity.
               setChildDDOAttributes(itemDDO,
                                     subChildCollection,
                                     itemTypeDef,
                                     arProps,
                                     itemClassName,
                                     itemClassName,
                                       key);
           }
        }
    }

    /**
     * Set the attributes of the child component recursively
     *
     */
   protected void setChildDDOAttributes(
           DKDDO parentDDO,
           DKChildCollection parentChildCollection,
           DKComponentTypeDefICM parentComponent,

           Property[] repoProps,
           String topLevelEntity,
           String parentEntity,
           String childEntity)
   throws DKException, ItemNotFoundException, Exception
   {
       logDebug("Setting DDO attributes for the sub entity " + childEntity);

       DKAttrDefICM attrDefICM = null;

       // retrieve the property names for the particular component
       Hashtable htProps = (Hashtable) retrieveEntityAttrDef(childEntity, parentComponent);
       Vector childvector = new Vector();

       dkIterator iterSubChildren = parentChildCollection.createIterator();
       while (iterSubChildren.more()) {
         DKDDO currentChildDDO = (DKDDO) iterSubChildren.next();
         // Existing children are fully retrieved so their current attributes are present before
         // any are overwritten.
         currentChildDDO.retrieve();

         childvector.add(currentChildDDO);
       }

       // filter the primary attributes of the entity and place the properties with the same
       // parent
       Hashtable htSubProps = filterEntityProps(repoProps, childEntity);

       // retrieve properties of the current entity which are not multi rel type
       String nullKey = new String("");
       Property[] arProps = (Property[]) htSubProps.get(nullKey);

       // check whether the properties are available
       if (nullKey.equals("") && arProps != null) {
          for (int i=0; i<arProps.length; i++) {
             if (arProps[i].getIsValueChanged()){
                String[] arMValues = arProps[i].getValues();

                // A changed property with no values leaves the existing children untouched.
                if (arMValues.length < 1) continue;

                attrDefICM = (DKAttrDefICM) htProps.get(arProps[i].getName());

                if (attrDefICM == null) {
                   logWarning(ConnectorResources.COEN_MSG_PROP_NOT_IN_ITEM_CLASS,
                      new Object[]{ arProps[i].getName(), parentEntity });
                   continue;
                }

                for (int j=0; j<arMValues.length; j++) {
                   DKDDO t_childDDO = null;

                   // create a DDO for the attribute or fetch one from the existing child collection
                   if (childvector.size() <= j) {
                       t_childDDO = getDatastore().createChildDDO(topLevelEntity, childEntity);
                       parentChildCollection.addElement(t_childDDO);
                       childvector.add(t_childDDO);
                   }
                   else {
                      t_childDDO = (DKDDO) childvector.get(j);
                   }

                   addDDOAttribute(
                      t_childDDO,
                      arProps[i].getName(),
                      arMValues[j],
                      attrDefICM.getType());
                }
             }
          }
       }

       // retrieve each entity which are of the multi relationship type and set it.
       Enumeration childEntities = htSubProps.keys();
       // Nested components are handled after the direct attributes, so children created for those
       // values can already receive nested data.
       while (childEntities.hasMoreElements()) {
          String t_subChild = (String) childEntities.nextElement();
          Property[] t_arProps = (Property[]) htSubProps.get(t_subChild);

          if (!t_subChild.equals("")){

             // Nested properties are applied only under the first child. If the component has no
             // child at all, they are not written.
             if (childvector.size() > 0) {
                 DKDDO childDDO = (DKDDO) childvector.get(0);
                 // retrieve the child component
                 DKComponentTypeDefICM childTypeDefICM =
                     (DKComponentTypeDefICM) ((DKDatastoreDefICM)
                             getDatastore().datastoreDef()).retrieveComponentTypeView(childEntity);

                 short targetDataId = childDDO.dataId ("CHILD", t_subChild);

                 if (targetDataId == 0)
                 {
                   ItemNotFoundException itemExc = new ItemNotFoundException(
                       ContentMgrConnectorResources.COEN_MSG_CANT_FIND_SUB_COMPONENT,
                       new Object[]{t_subChild});
                   logError(itemExc);
                   throw itemExc;
                 }

        // Create child Collection object if it is null
                 DKChildCollection t_subChildCollection = (DKChildCollection) childDDO.getData(targetDataId);
                 if(t_subChildCollection == null)
             {
                   logDebug("Creating New Child Collection...");
                   t_subChildCollection = new DKChildCollection();
                   childDDO.setData(targetDataId, t_subChildCollection);
                 }


                 // set child attributes
                 setChildDDOAttributes(
                    childDDO,
                    t_subChildCollection,
                    childTypeDefICM,
                    t_arProps,
                    topLevelEntity,
                    childEntity,
                    t_subChild);
             }
          }
       }
    }

   /**
    * Returns a hashtable with entity as the key and array of properties belonging to that entity
    */
   protected Hashtable filterEntityProps(Property[] repoProps, String parentEntity) {
      Hashtable htProps = new Hashtable();
      int startEntityIndex = 0;
      int nEntityIndex = -1;
      String currentEntity;

      // The vector to store the properties of the entity itself.
      Vector vectDdoAttributes = new Vector();

      // loop through the repository attributes
      for (int i = 0; i<repoProps.length; i++) {
         String propName = (String) repoProps[i].getName();
         startEntityIndex = 0;

         // skip if it is one of the system metadata
         if (_systemAttributesCM.containsKey(propName)) continue;

         // check whether looking below a parent entity
         if (parentEntity != null && !parentEntity.equals("")) {
             if (propName.indexOf(parentEntity) >= 0) {
               // The +1 skips the '/' after the parent name.
               startEntityIndex = propName.indexOf(parentEntity) + parentEntity.length() + 1;
             }

             // find the end of the sub entity name
             nEntityIndex = propName.indexOf("/", startEntityIndex);
             if (nEntityIndex > startEntityIndex) {
                 currentEntity = propName.substring(startEntityIndex, nEntityIndex);
             }
             else {
                 currentEntity = "";
             }
         }
         else {
             nEntityIndex = propName.indexOf("/");

             if (nEntityIndex > startEntityIndex)
                 currentEntity = propName.substring(startEntityIndex, nEntityIndex);
             else
                 currentEntity = "";
         }

         // the property belongs to a sub entity
         if (nEntityIndex > 0) {
            Property[] arProps = null;

            // retrieve the previous instance
            arProps = (Property[]) htProps.get(currentEntity);

           if (arProps == null) {
               htProps.put(currentEntity, new Property[]{ repoProps[i]} );
           }
           else {
               // Arrays grow by one per property, so each bucket keeps the input order.
               Property[] t_arProps = new Property[arProps.length + 1];
               System.arraycopy (arProps, 0, t_arProps, 0, arProps.length);
               t_arProps[t_arProps.length-1] = repoProps[i];
               htProps.put(currentEntity, t_arProps);
           }
         }
         else {
            vectDdoAttributes.add(repoProps[i]);

            // The "" bucket is rebuilt from the vector on every top-level property, so it always
            // holds all of them found so far.
            Property[] t_arProps = new Property[vectDdoAttributes.size()];
            vectDdoAttributes.copyInto(t_arProps);
            htProps.put("", t_arProps);
         }
      }

      return htProps;
   }

    /**
    * Returns Contents filed into a specified folder.
    *
    * @param folderId ID of the folder.
    * @param foldersOnly if true, returns only folder Contents.
    * @param maxResults max desired number of Contents returned.
    *
    * @return a vector of DDOs.
    */
    protected Vector getFolderContentsDDO(String folderId, boolean foldersOnly, int maxResults)
    throws DKException, Exception
    {
    Vector resultSet = new Vector();
    DKPidICM folderPid = null;

        String folderBrowseOpt = _config.getPropertyString("FolderBrowseOpt");
    // An empty FolderBrowseOpt falls back to folderHierarchy. The root with any option other than
    // folderHierarchy returns an empty vector.
    if (StringUtils.empty(folderBrowseOpt)) {
      folderBrowseOpt = "folderHierarchy";
    }

    // return empty vector for no hierachy config
    if (folderId.equals("-1") &&
       folderBrowseOpt.equals("noHierarchy")) return resultSet;

    if (folderId.equals("-1") && folderBrowseOpt.equals("folderHierarchy")) {
      String query = "/*[@SEMANTICTYPE=2  AND NOT ./INBOUNDLINK[@LINKTYPE=\"DKFolder\"]]";

      // At the root, only folders that no other folder links to are listed.
      String queryRes = (maxResults > 0) ? ""+maxResults : "" + 0;
      DKNVPair options[] = new DKNVPair[3];
      options[0] = new DKNVPair("MAX_RESULTS", queryRes);
      options[1] = new DKNVPair("RETRIEVE_OPTION", new Integer(258) );
      options[2] = new DKNVPair("End", null);

      dkResultSetCursor cursor = (dkResultSetCursor) getDatastore().
        execute(query, (short) 7, options);
      if (cursor.isValid()) {
        try {
          int count = 0;
          DKDDO currentDDO = null;

          while ((currentDDO = cursor.fetchNext()) != null && (maxResults <= 0 || count < maxResults)) {
            // Resource items at the root are skipped and not counted toward maxResults.
            if (currentDDO instanceof dkResource){
                continue;
            }

             resultSet.add(currentDDO);
             count++;
          }
        }
        catch(Exception e) {
            PermissionDeniedException excep =
                new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR_CONTENTS,
                    new Object[]{"Root"}, e);
            logError(excep);
            throw excep;
        }
        finally {
          if (cursor != null) {
                cursor.destroy();
          }
       }
     }
    }
    else
    {
      if (!folderId.equals("-1")) {
            logDebug("Getting folder contents of folder: " + folderId);

          folderPid = getPidFromVbrId(folderId, "");
       DKDDO folderDDO = (DKDDO) getDatastore().createDDO(folderPid.pidString());
       folderDDO.retrieve(2304);

       short folderDataId = folderDDO.dataId("ATTR", "DKFolder");
       // A data id of 0 means the item is not a folder.
       if (folderDataId == 0)
       {
         ItemNotFoundException itemExc = new ItemNotFoundException(
           ContentMgrConnectorResources.COEN_MSG_ERR_GET_DKFOLDER_PROPS);
           logError(itemExc);
         throw itemExc;
       }

             DKPidICM dkPid = (DKPidICM) folderDDO.getPidObject();

       DKFolder dataObj = (DKFolder) folderDDO.getData(folderDataId);
       if (dataObj == null)
       {
         ItemNotFoundException itemExc = new ItemNotFoundException(
             ConnectorResources.COEN_MSG_ERR_GETTING_FLDR,
             new Object[] {folderId});
         logError(itemExc);
         throw itemExc;
       }

       logDebug("The folder " + folderId +
          " contains " + dataObj.cardinality() + " contents.");

       dkIterator iter = dataObj.createIterator();
       int count = 0;
       while(iter.more() && (maxResults == 0 || count < maxResults)) {
             DKDDO currentChildDDO = (DKDDO) iter.next();
          currentChildDDO.retrieve();

          boolean isFolder = isFolderType(currentChildDDO);

          // Subfolders are returned even when foldersOnly is false. Documents are returned only
          // when foldersOnly is false.
          if (isFolder) {
               // return the folder as it is folder
              resultSet.add(currentChildDDO);
          } else {
            boolean isDocType = isDocumentType(currentChildDDO);

            if (isDocType && !foldersOnly){
                  currentChildDDO.retrieve(544);

                // return the document or folder item
                resultSet.add(currentChildDDO);
               }
               else {
                  String id = getVbrIdFromPid((DKPidICM) currentChildDDO.getPidObject());

                    logDebug("folder content " + id + " is not a valid content or a folder.");
                    // skipped items do not count towards the maximum
                    continue;
               }
          }

          count++;
       }
      }
    }

    return resultSet;
    }

    /**
     * Populate a content from the given DDO
     *
     */
    protected Content getContentFromDDO(DKDDO ddo)
    throws DKException, Exception {
       DKPidICM pid = (DKPidICM) ddo.getPidObject();
       String itemClassName = pid.getObjectType();
       Content vbrContent = new Content();
       String itemId = getVbrIdFromPid(pid);

       RepoItemHandle handle = new RepoItemHandle(getSystemId(), itemId,
           pid.getVersionNumber(), 1);
       vbrContent.setHandle(handle);
       vbrContent.setItemClassName(itemClassName);
       vbrContent.setVersionIDs(getVersions(pid.getItemId()));

       ItemClass vbrItemClass = (ItemClass) getItemClass(itemClassName);
       DKComponentTypeDefICM entDef = (DKComponentTypeDefICM) getDatastore().datastoreDef().retrieveEntity(itemClassName);
       boolean isTextSearchable = entDef.isTextSearchable();
       vbrContent.setIsFullTextSearchable(isTextSearchable);

       // The common properties and contents are populated before the permissions, and missing
       // properties are added after them, so populateNullProperties sees what the earlier calls
       // set.
       setCommonPropertiesForRepoItem(ddo, vbrContent);

       populateContent(vbrContent, vbrItemClass, ddo);
       populateSystemAttributes(vbrContent, vbrItemClass, ddo);
       populateContentPageInfo(vbrContent, ddo);

       // A permission lookup failure is only logged. The content is still returned with whatever
       // permissions were set before the failure.
       try{
         populatePermissionsArray(vbrContent, ddo, itemClassName);
         setItemPermissions(vbrContent);
       }
       catch(Exception ex)
       {
             logDebug("An error occurred while retrieving permissions for the repository item.");
                logDebug("Current user:" + getUsername());
                logDebug("ItemID trying to retrieve:" + handle.getItemID());
                logDebug("Excpetion thrown:" + ex.toString());
       }

       populateNullProperties(vbrContent, vbrItemClass);

       // set the checkout and its related properties
       if (getDatastoreExtICM().isCheckedOut(ddo)) {
          String checkedOutUserID = (String) ddo.getPropertyByName("Checked_Out_UserID");
          vbrContent.setCheckoutUser(checkedOutUserID);
          vbrContent.setCheckoutDate( (Timestamp) ddo.getPropertyByName("Checked_Out_TS"));
          vbrContent.setIsCheckedOut(true);
          vbrContent.setCanCancelCheckout(false);

          // Check if the current user is
          // the one who checked out the item
          if (getUsername().equalsIgnoreCase(checkedOutUserID)) {
             vbrContent.setCanUpdate(true);
             vbrContent.setCanUpdateNativeContent(true);
             vbrContent.setCanUpdateAnnotations(true);
          }
          else {
             // Check if having super role or administration role
             if (_hasAllPriv || _hasItemAdminPriv ||
                 userHasPrivilege("ItemSuperCheckIn"))
             {
                // do nothing
             } else {
                 // Some other user checked out the repository item.
               // The Content Manager adapter does not support cancel checkout.
               vbrContent.setCanUpdate(false);
               vbrContent.setCanUpdateNativeContent(false);
               vbrContent.setCanUpdateAnnotations(false);
             }
          }
       }
       else {
          vbrContent.setCanUpdate(false);
          vbrContent.setCanUpdateNativeContent(false);
          vbrContent.setCanUpdateAnnotations(false);
       }

       // reset if annotations are not allowed
       if (((DKItemTypeDefICM) entDef).getClassification() != 2) {
         vbrContent.setCanUpdateAnnotations(false);
       }

       String contentName = getContentNameFromDDO(ddo);
       vbrContent.setName(contentName);

             vbrContent.setHasAnnotations(hasAnnotations(ddo));

       return vbrContent;
    }

    /**
    * Check whether the item identified by <code>ddo</code> is filed in the repository root.
     * @param ddo
     * @return true if root, else false
     * @throws DKException
     * @throws Exception
     */
    protected boolean isFiledInRootFolder(DKDDO ddo)
    throws ItemNotFoundException, DKException, Exception
    {
        // A failed retrieve is only logged here, and the folder lookup still runs.
        try{
           // parent folder information can be retrieved only if the DDO contains LINK information.
           ddo.retrieve(32);
        } catch (Exception e){
            String msg = ConnectorResources.COEN_MSG_ERR_GETTING_FLDR;
            ItemNotFoundException easyEx = new ItemNotFoundException(msg,
                    new Object[] {ddo.getObjectType() + " " +
                            ddo.getPidObject().getIdString()}, e);
            logError(easyEx);
        }
        boolean filedInRootFolder = false;

        int folderCount = getDatastoreExtICM().getFoldersContainingDDO(ddo).cardinality();
        // An item filed in no folder counts as filed in the root.
        if (folderCount == 0) {
            filedInRootFolder = true;
        }

        return filedInRootFolder;
    }

    /**
     * Get folders being filed into by content managed by ContentManagerBridge
     * @param contentDDO
     * @return Array of folder IDs. If content managed by ContentManagerBridge is not filed
     * anywhere, it is assumed that it's filed in the root folder.
     *
     * So the function returns folder ID "-1" in this case.
     *
     * @throws DKException
     * @throws Exception
     */
    protected String[] getFoldersFiledIn(DKDDO contentDDO)
    throws ItemNotFoundException, DKException, Exception
    {
        DKDDO[] parentFolderDDOs = getParentDDOs(contentDDO);
        String[] folderIDs = new String[parentFolderDDOs.length];

        for (int i = 0; i < folderIDs.length; i++) {
            DKPidICM folderPid = (DKPidICM) parentFolderDDOs[i].getPidObject();
            String vbrId = getVbrIdFromPid(folderPid);

            folderIDs[i] = vbrId;
        }

        // An item filed in no folder is reported as filed in the root, as the single id "-1".
        if (parentFolderDDOs.length == 0){
            folderIDs = new String[1];
            folderIDs[0] = "-1"; // indicate filed in the root folder.
        }

        return folderIDs;
    }

    /**
     * Get parent folder DDOs
     * @param contentDDO
     * @return Array of folder DDOs
     * @throws com.ibm.mm.sdk.common.DKException
     * @throws ItemNotFoundException
     * @throws Exception
     */
    protected DKDDO[] getParentDDOs(DKDDO contentDDO)
    throws DKException, ItemNotFoundException, Exception
    {
        // Unlike isFiledInRootFolder, a failed retrieve here is thrown to the caller.
        try{
           // parent folder information can be retrieved only if the DDO contains LINK information.
            contentDDO.retrieve(32);
        }
        catch(Exception ex)
        {
           ItemNotFoundException easyEx =
              new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDR,
                 new Object[] {contentDDO.getObjectType() + " " +
                        contentDDO.getPidObject().getIdString()}, ex);
            logError(easyEx);
            throw easyEx;
        }

        DKSequentialCollection parentFolders =
                getDatastoreExtICM().getFoldersContainingDDO(contentDDO);
        dkIterator iter = parentFolders.createIterator();

        int idx = 0;
        String[] folderIDs = new String[parentFolders.cardinality()];
        Vector vect = new Vector();
        while(iter.more()) {
            DKDDO folderDDO = (DKDDO) iter.next();
            vect.add(folderDDO);
            idx++;
        }

        // Returns an empty array when the item is filed in no folder. Order follows the
        // datastore's folder collection.
        DKDDO rt[] = new DKDDO[]{};
        return (DKDDO[]) vect.toArray(rt);
    }

}
