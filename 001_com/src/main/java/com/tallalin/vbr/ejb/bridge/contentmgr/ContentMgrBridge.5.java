package com.tallalin.vbr.ejb.bridge.contentmgr;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKFolder;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.server.DKDatastoreExtICM;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentBase;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.ItemDeletionException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.Serializable;
import java.util.Vector;

/**
 * Bridge between VBR client objects and a content manager datastore. Each public operation checks
 * the logon first, then a per-action privilege, then works on a DDO built from the object's VBR
 * ID.
 */
public class ContentMgrBridge
    extends BaseBridge implements Serializable  {

  /**
   * If any of these three flags is true, the per-action userHasPrivilege lookups in the public
   * methods are skipped. All three start false.
   */
  protected boolean _hasSysAdminPriv = false;

  protected boolean _hasItemAdminPriv = false;

  protected boolean _hasAllPriv = false;

  /**
   *  Delete an item or a folder from a content manager repository.
   *
   *  @param object The item or folder to delete
   */
  public void deleteItem(IContent object) throws NotLoggedOnException, com.tallalin.vbr.client.PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, com.tallalin.vbr.client.ItemNotFoundException, com.tallalin.vbr.client.ItemDeletionException {
    verifyLogon();

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemDelete")) {
        PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_PRIV_TO_DELETE_ITEM, new Object[] {getUsername(), object.getContentID()});
        logError(e);
        throw e;
      }
    }

    try {
      String vbrID = object.getContentID();
      String stringVersionNumber = null;
      // Folders are retrieved with option 260 and no version. Content items are retrieved with
      // option 4 and their own version ID.
      int nRetrieve = 260;

      if (object instanceof Content) {
        stringVersionNumber = ((Content) object).getVersionID();
        nRetrieve = 4;
        logDebug("Deleting content:" + vbrID + " VersionID:" + stringVersionNumber);
      }
      else {
        logDebug("Deleting folder:" + vbrID);
      }

      DKPidICM pid = getPidFromVbrId(vbrID, stringVersionNumber); //it can be iDocument or Folder
      DKDatastoreICM datastore = getDatastore();
      DKDDO ddo = datastore.createDDO(pid.pidString());

      // The item is retrieved before deletion, so a failed retrieve stops the method before del is
      // reached.
      try {
        ddo.retrieve(nRetrieve);
      }
      catch (Exception e) {
        ItemNotFoundException ie = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_DELETING_ITEM, e);
        logError(ie);
        throw ie;
      }

      ddo.del(-1);
    }
    catch (DKException de) {
      ItemDeletionException ie = new ItemDeletionException(ConnectorResources.COEN_MSG_ERR_DELETING_ITEM, de);
      logError(ie);
      throw ie;
    }
    catch (Exception e) {
      ItemDeletionException ie = new ItemDeletionException(ConnectorResources.COEN_MSG_ERR_DELETING_ITEM, e);
      logError(ie);
      throw ie;
    }
  }

  /**
   *  'fileItem' is used to file the item in a folder.
   */
  public void fileItem(String folderID, IContent object) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, FileItemException {
    logDebug("fileItem(): begin");
    verifyLogon();

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemAddLink")) {
        PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM);
        logError(e);
        throw e;
      }
    }

    try {
      // folderID is tested for null before its equals calls. A "-1" folder or content ID, or an
      // empty folder ID, is rejected before any datastore access.
      if ((folderID == null) || folderID.equals("-1") || object.getContentID().equals("-1") || folderID.equals("")) {
        ItemNotFoundException e1 = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM1, new Object[] {object.getContentID()});
        logError(e1);
        throw e1;
      }

      DKDatastoreICM ds = getDatastore();
      DKPidICM pidFolder = getPidFromVbrId(folderID, "");
      DKDDO ddoFolder = ds.createDDO(pidFolder.pidString());

      ddoFolder.retrieve(2048);

      // A zero id is treated as the folder having no DKFolder data item, so there is nothing to
      // file into.
      short attrId = ddoFolder.dataId("ATTR", "DKFolder");

      if (attrId == 0) {
        ItemNotFoundException e = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_FIND_DKFOLDER, new Object[] {folderID});
        logError(e);
        throw e;
      }

      DKFolder ddoDkFolder = (DKFolder) ddoFolder.getData(attrId);
      DKPidICM pidVersionedItem = null;

      if (object instanceof Content) {
        String strVersionID = ((Content) object).getVersionID();

        // A blank version ID is replaced by "256" before the pid lookup. fileItem, unfileItem and
        // getFoldersFiledIn all use this default, so the pid strings they build and compare stay
        // consistent.
        if (strVersionID.equals("")) {
          strVersionID = "256";
        }

        pidVersionedItem = getPidFromVbrId(object.getContentID(), strVersionID);
      }
      else {
        pidVersionedItem = getPidFromVbrId(object.getContentID(), "");
      }

      DKDDO ddoVersionedItem = ds.createDDO(pidVersionedItem.pidString());

      logDebug("fileItem(): about to file item:" + pidVersionedItem + " to folder:" + folderID);
      logDebug("fileItem(): checkOut(lock) ddoFolder before update..");

      // The folder is checked out before its contents are scanned and updated. The success path
      // always checks it back in, even when nothing changed.
      ds.checkOut(ddoFolder);

      String strVersionedItemPidString = ddoVersionedItem.getPidObject().pidString();
      dkIterator icmItr = ddoDkFolder.createIterator();
      boolean bItemFiledAlready = false;

      while (icmItr.more()) {
        DKDDO ddo = (DKDDO) icmItr.next();

        String strDDOPidString = ddo.getPidObject().pidString();

        // Entries match on the full pid string, which includes the version. The same item filed at
        // another version counts as a different entry and does not stop this one from being added.
        if (strDDOPidString.compareTo(strVersionedItemPidString) == 0) {
          logDebug("fileItem(): itemddo already in ddoFolder, skip..");
          bItemFiledAlready = true;
          break;
        }
      }

      // Filing an item already in the folder is a no-op, and update is skipped.
      if (!bItemFiledAlready) {
        logDebug("fileItem(): adding itemddo into ddoFolder.");
        ddoDkFolder.addElement(ddoVersionedItem);
        ddoFolder.update();
      }

      ds.checkIn(ddoFolder);
      logDebug("fileItem(): checkIn(unlock) ddoFolder");

      logDebug("fileItem(): end");
    }
    catch (FileItemException fe) {
      logDebug(fe);
      throw fe;
    }
    catch (DKException de) {
      UnsupportedActionException ue = new UnsupportedActionException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM, de);
      logError(ue);
      throw ue;
    }
    catch (Exception e) {
      UnsupportedActionException ue = new UnsupportedActionException(ConnectorResources.COEN_MSG_ERR_FILING_ITEM, e);
      logError(ue);
      throw ue;
    }
  }

  /**
   *  'unfileItem' is used to remove the item from the filing folder.
   */
  public void unfileItem(String folderID, IContent object) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, UnfileItemException {
    logDebug("unfileItem(): begin");
    verifyLogon();

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemRemoveLink")) {
        PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM);
        logError(e);
        throw e;
      }
    }

    try {
      if ((folderID == null) || folderID.equals("-1") || object.getContentID().equals("-1") || folderID.equals("")) {
        ItemNotFoundException e1 = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM1, new Object[] {object.getContentID()});
        logError(e1);
        throw e1;
      }

      DKDatastoreICM ds = getDatastore();
      DKPidICM pidFolder = getPidFromVbrId(folderID, "");
      DKDDO ddoFolder = ds.createDDO(pidFolder.pidString());

      ddoFolder.retrieve(2048);

      short sAttrId = ddoFolder.dataId("ATTR", "DKFolder");

      if (sAttrId == 0) {
        ItemNotFoundException e = new ItemNotFoundException(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_FIND_DKFOLDER, new Object[] {folderID});
        logError(e);
        throw e;
      }

      DKFolder ddoDkFolder = (DKFolder) ddoFolder.getData(sAttrId);
      DKPidICM pidVersionedItem = null;

      if (object instanceof Content) {
        String strVersionID = ((Content) object).getVersionID();

        if (strVersionID.equals("")) {
          strVersionID = "256";
        }

        pidVersionedItem = getPidFromVbrId(object.getContentID(), strVersionID);
      }
      else {
        pidVersionedItem = getPidFromVbrId(object.getContentID(), "");
      }

      DKDDO ddoVersionedItem = ds.createDDO(pidVersionedItem.pidString());

      logDebug("unfileItem(): about to unfile item:" + pidVersionedItem + " from folder:" + folderID);
      logDebug("unfileItem(): checkOut(lock) ddoFolder before update..");

      ds.checkOut(ddoFolder);

      String strVersionedItemPidString = ddoVersionedItem.getPidObject().pidString();
      dkIterator icmItr = ddoDkFolder.createIterator();
      boolean bUpdate = false;

      while (icmItr.more()) {
        DKDDO ddo = (DKDDO) icmItr.next();

        String strDDOPidString = ddo.getPidObject().pidString();

        if (strDDOPidString.compareTo(strVersionedItemPidString) == 0) {
          logDebug("unfileItem(): find & remove itemddo from ddoFolder");
          // removeElementAt takes the iterator, so the current entry is removed in place. Unlike
          // fileItem, the loop does not break, so every entry whose pid string matches is removed.
          ddoDkFolder.removeElementAt(icmItr);
          bUpdate = true;
        }
      }

      // Unfiling an item that is not in the folder still checks the folder out and in, but it
      // skips update.
      if (bUpdate) {
        logDebug("fileItem(): update ddoFolder(make it persistent)");
        ddoFolder.update();
      }

      ds.checkIn(ddoFolder);
      logDebug("unfileItem(): checkIn(unlock) ddoFolder");

      logDebug("unfileItem(): end");
    }
    catch (UnfileItemException ue) {
      logDebug(ue);
      throw ue;
    }
    catch (DKException de) {
      UnsupportedActionException ue = new UnsupportedActionException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM, de);
      logError(ue);
      throw ue;
    }
    catch (Exception e) {
      UnsupportedActionException ue = new UnsupportedActionException(ConnectorResources.COEN_MSG_ERR_UNFILING_ITEM, e);
      logError(ue);
      throw ue;
    }
  }

  /**
   *  Get folders that a particular item is filed in.
   *
   *  @param object The item or folder
   *  @return An array of VBR ids of folders
   */
  public String[] getFoldersFiledIn(IContent object)
      throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException {
    verifyLogon();

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemQuery")) {
        PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_PRIV_TO_LIST_FLDRS_FILED_IN, new Object[] {getUsername(), object.getContentID()});
        logError(e);
        throw e;
      }
    }

    try {
      logDebug("Retrieving folders filed in for content ID " + object.getContentID());

      // A "-1" content ID yields an empty array without touching the datastore, but only after the
      // privilege check.
      if (object.getContentID().equals("-1")) {
        return new String[] {};
      }

      DKPidICM pidVersionedItem = null;

      if (object instanceof Content) {
        String strVersionID = ((Content) object).getVersionID();

        if (strVersionID.equals("")) {
          strVersionID = "256";
        }

        pidVersionedItem = getPidFromVbrId(object.getContentID(), strVersionID);
      }
      else {
        pidVersionedItem = getPidFromVbrId(object.getContentID(), "");
      }

      DKDatastoreICM ds = getDatastore();
      // The DDO is created here but not retrieved before it is passed to the overload.
      DKDDO ddoSource = ds.createDDO(pidVersionedItem.pidString());

      return getFoldersFiledIn(ddoSource);
    }
    catch (DKException e) {
      ItemNotFoundException ie = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDRS_FILED_IN, e);
      logError(ie);
      throw ie;
    }
    catch (Exception e) {
      ItemNotFoundException ie = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_FLDRS_FILED_IN, e);
      logError(ie);
      throw ie;
    }
  }

  /**
   *  Update the security object of an content manager item/folder.
   *
   *  Not supported; always throws UnsupportedActionException.
   *
   *  @param object The updated item that contains the security object inside.
   */
  public void updateSecurity(IContent object) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, SecurityUpdateException {
    // No logon or privilege check is made. Every call fails the same way.
    UnsupportedActionException e = new UnsupportedActionException(ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
    logError(e);
    throw e;
  }

  /**
   *  Update some attributes and annotations of an item.
   */
  public String update(IContent object)
      throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, ItemUpdateException {
    verifyLogon();

    DKDatastoreExtICM datastoreExtICM = null;
    boolean bAlreadyCheckedOut = false;
    DKDDO ddo = null;

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemSetUserAttr")) {
        PermissionDeniedException e1 = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_PERMISSION_TO_UPDATE_ITEM, new Object[] {getUsername(), object.getContentID()});
        logError(e1);
        throw e1;
      }
    }

    try {
      String vbrID = object.getContentID();
      String stringVersionNumber = null;

      if (object instanceof Content) {
        stringVersionNumber = ((Content) object).getVersionID();

        logDebug("Updating content:" + vbrID + " VersionID:" + stringVersionNumber);
      }
      else
        logDebug("Updating folder:" + vbrID);

      DKPidICM pid = getPidFromVbrId(vbrID, stringVersionNumber); //pid of item/folder
      DKDatastoreICM datastore = getDatastore();
      ddo = datastore.createDDO(pid.pidString());
      String strObjectType = ( (DKPidICM) pid).getObjectType();
      int nRetrieve = 544;

      try {
        if (stringVersionNumber == null || stringVersionNumber.trim().equals("")) {
          // With no version ID, 256 is ORed into the flags, so 544 | 256 = 800 is used. Otherwise
          // the version is set on the pid and 544 stays.
          nRetrieve = nRetrieve | 256;
        }
        else {
          pid.setVersionNumber(stringVersionNumber);
        }

        ddo.retrieve(nRetrieve);
      }
      catch (Exception e) {
        ItemNotFoundException ie = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM, e);
        logError(ie);
        throw ie;
      }

      datastoreExtICM = getDatastoreExtICM();

      // A folder that is not checked out is checked out here so it can be updated, and the finally
      // block checks it back in. A content item must already be checked out by the caller.
      if (!datastoreExtICM.isCheckedOut(ddo)) {
        if (object instanceof Folder) {
          bAlreadyCheckedOut = false;
          datastoreExtICM.checkOut(ddo);
        }
        else {
          ItemUpdateException e = new ItemUpdateException(ConnectorResources.COEN_MSG_CANT_UPD_ITEM_WITHOUT_CHECKING_OUT);
          logError(e);
          throw e;
        }
      }
      else if (!datastoreExtICM.checkedOutUserid(ddo).equalsIgnoreCase(getUsername())) {
        // An item checked out by someone else may be updated only with _hasAllPriv,
        // _hasItemAdminPriv or the ItemSuperCheckIn privilege. The user name is compared
        // case-insensitively.
        if (!(_hasAllPriv || _hasItemAdminPriv || userHasPrivilege("ItemSuperCheckIn"))) {
          ItemUpdateException e = new ItemUpdateException(ConnectorResources.COEN_MSG_ITEM_CHECKED_OUT_BY_ANOTHER_USR, new Object[] {object.getContentID(), getUsername()});
          logError(e);
          throw e;
        }
      }

      Property[] aProperties = ( (ContentBase) object).getProperties();

      // only the properties whose values have changed are written
      Vector<Property> vChangedProperties = new Vector<>();
      for (int i = 0; i < aProperties.length; i++) {
        if (aProperties[i].getIsValueChanged()) {
          vChangedProperties.add(aProperties[i]);
        }
      }

      setDDOAttributes(ddo, (Property[]) vChangedProperties.toArray(new Property[0]), strObjectType);

      if (object instanceof Content) {
        Content contentObject = (Content) object;

        updateNativeContent(ddo, contentObject, strObjectType);

        // This annotation privilege check runs after the attributes and native content are set on
        // the DDO but before ddo.update. A denial therefore means this method never calls update.
        if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv || userHasPrivilege("ItemSuperAccess") || userHasPrivilege("ClientModifyAnnotation"))) {
          PermissionDeniedException e = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_PERMISSION_TO_UPDATE_ITEM, new Object[] {getUsername(), object.getContentID()});
          logError(e);
          throw e;
        }

        updateAnnotations(ddo, contentObject, strObjectType);
      }

      ddo.update();
      // The returned VBR ID is built from the DDO's pid after update, not from the pid used to
      // load it.
      pid = (DKPidICM) ddo.getPidObject();

      return getVbrIdFromPid(pid);
    }
    catch (DKException de) {
      ItemUpdateException ie = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM, de);
      logError(ie);
      throw ie;
    }
    catch (Exception e) {
      ItemUpdateException ie = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM, e);
      logError(ie);
      throw ie;
    }
    finally {
      try {
        if (object instanceof Folder) {
          if (!bAlreadyCheckedOut && datastoreExtICM.isCheckedOut(ddo)) {
            datastoreExtICM.checkIn(ddo);
          }
        }
      }
      catch (Exception e2) {
        //silent exception because we are in finally block and
        //an exception we throw here let thru will overwrite any previous
      }
    }
  }

  /**
   *  Check in an Item which has been previously checked out and return the updated item version VBRId.
   *
   *  @param object The updated item that needs to be checked in
   *  @return Vbr Id of the updated item
   */
  public String checkin(Content object)
      throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckinException {
    verifyLogon();

    if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv)) {
      if (!userHasPrivilege("ItemCheckInOut")) {
        PermissionDeniedException e1 = new PermissionDeniedException(ConnectorResources.COEN_MSG_USR_NO_PERMISSION_FOR_CHECK_OUT, new Object[] {object.getContentID()});
        logError(e1);
        throw e1;
      }
    }

    try {
      String strVersionID = object.getVersionID();
      DKPidICM pid = getPidFromVbrId(object.getContentID(), strVersionID);
      DKDatastoreICM datastore = getDatastore();
      DKDDO ddo = datastore.createDDO(pid.pidString());

      DKDatastoreExtICM datastoreExtICM = getDatastoreExtICM();

      // Checkin requires an existing checkout. This is checked before the item is retrieved.
      if (!datastoreExtICM.isCheckedOut(ddo)) {
        CheckinException e = new CheckinException(ConnectorResources.COEN_MSG_CANT_CHECKIN_NOT_CHECKED_OUT);
        logError(e);
        throw e;
      }
      else if (!datastoreExtICM.checkedOutUserid(ddo).equalsIgnoreCase(getUsername())) {
        if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv || userHasPrivilege("ItemSuperCheckIn"))) {
          CheckinException e = new CheckinException(ConnectorResources.COEN_MSG_ITEM_CHECKED_OUT_BY_ANOTHER_USR, new Object[] {object.getContentID(), getUsername()});
          logError(e);
          throw e;
        }
      }

      String objectType = pid.getObjectType();
      logDebug("checkin():" + pid.pidString());

      try {
        // A non-blank version ID uses the default retrieve, and a blank or null one uses option
        // 256.
        if ( (strVersionID != null) && !strVersionID.trim().equals("")) {
          ddo.retrieve();
        }
        else {
          ddo.retrieve(256);
        }
      }
      catch (Exception e) {
        ItemNotFoundException ie = new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, e);
        logError(ie);
        throw ie;
      }

      Property[] properties = ( (ContentBase) object).getProperties();

      // Unlike update, which writes only the properties whose values changed, checkin passes every
      // property to setDDOAttributes.
      setDDOAttributes(ddo, properties, objectType);

      // set its content in, if any
      updateNativeContent(ddo, object, objectType);

      if (!(_hasAllPriv || _hasItemAdminPriv || _hasSysAdminPriv || userHasPrivilege("ItemSuperAccess") || userHasPrivilege("ClientModifyAnnotation"))) {
        PermissionDeniedException e1 = new PermissionDeniedException(ConnectorResources.COEN_MSG_NO_PERMISSION_TO_UPDATE_ITEM, new Object[] {getUsername(), object.getContentID()});
        logError(e1);
        throw e1;
      }
      updateAnnotations(ddo, object, objectType);

      // After update(8192) the item must no longer be checked out. If isCheckedOut still reports
      // true, the checkin is treated as failed even though update returned normally.
      ddo.update(8192);

      if (datastoreExtICM.isCheckedOut(ddo)) {
        CheckinException e = new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN);
        logError(e);
        throw e;
      }

      logDebug("Item is checked in succesfully.");

      pid = (DKPidICM) ddo.getPidObject();

      return getVbrIdFromPid(pid);
    }
    catch (DKException de) {
      CheckinException ce = new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, de);
      logError(ce);
      throw ce;
    }
    catch (Exception e) {
      CheckinException ce = new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, e);
      logError(ce);
      throw ce;
    }
  }

  protected void updateAnnotations(DKDDO source, Content object, String strObjectType) throws ItemUpdateException {
    try {
      // check whether there is an annotation part
      if (object.getHasAnnotations() && !containsPartDefinition(strObjectType, "ICMANNOTATION")) {
        ItemUpdateException e = new ItemUpdateException(ContentMgrConnectorResources.COEN_MSG_ERR_CRT_ANNOTATION_MISSING_PART, new Object[] {strObjectType});
        logError(e);
        throw e;
      }

      saveCMAnnotations(source, object);
    }
    catch (ItemUpdateException ie) {
      throw ie;
    }
    catch (Exception e) {
      ItemUpdateException ie = new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_PROCESSING_ANNOTATION);
      logError(ie);
      throw ie;
    }
  }

}
