package com.tallalin.vbr.ejb.bridge.ondemand;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBDocumentServices;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.sdk.common.DKAnnotationOD;
import com.ibm.mm.sdk.common.DKBlobOD;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPid;
import com.ibm.mm.sdk.common.DKPidXDOOD;
import com.ibm.mm.sdk.common.DKUsageError;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkDataObjectBase;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkXDO;
import com.ibm.mm.viewer.CMBDocument;
import com.ibm.mm.viewer.CMBPage;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import java.io.Serializable;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Hashtable;

/**
 * Bridge that exposes OnDemand documents as Venice Bridge content. Every document is read-only,
 * shown at version 1, and described by its application group.
 */
public class OnDemandBridge
  extends BaseBridge
  implements Serializable {

  /**
   * Both beans must be set before getContentFromDDO runs. The connection is bound to each CMBItem,
   * and the document services load the document through it.
   */
  protected CMBConnection _connBean = null;
  protected CMBDocumentServices _documentServices = null;

  protected Content getContentFromDDO(DKDDO ddo) throws DKException, Exception, ItemNotFoundException {
    logTrace("Begin - getContentFromDDO()");

    int docID = 0;
    int documentVersion = 0;
    String mime = "";
    int pageCount = 0;
    int widthZoom = 0;

    // Make sure the ddo has retrieved its pid, attributes, and content.
    retrieveDDO(ddo);
    DKPid pid = ddo.getPidObject();

    Content cnt = new Content();

    // Get the mime type for the ddo.
    cnt.setMimeType(getMimeType(ddo));

    // Get the entity name, which is the corresponding application group.
    String entName = ddo.getObjectType();

    logTrace("getContentFromDDO() - Entity name is: " + entName);

    // If the entity name is null, Venice Bridge won't be
    // able to find the corresponding ItemClass.
    if (entName == null) {
      throw new PermissionDeniedException("Could not get the item class name from VeniceBridge.  Please check that the application group is configured in the Admin tool with APPGROUP-ID=AppGroupName");
    }
    cnt.setItemClassName(entName);
    ItemClass ic = getItemClass(entName);

    logTrace("getContentFromDDO() - Populating content object with meta data now...");
    populateContent(cnt, ic, ddo);

    // Get the name for the document.
    String name = getContentName(ddo);

    logTrace("Setting content name to : " + name);
    cnt.setName(name);

    // Get a CMBItem which will be passed to CMBDocumentServices
    // to retrieve the document.    
    CMBItem aodItem = new CMBItem(ddo.getPid().getId());
    aodItem.setItem(ddo, _connBean, "DDO");

    // Get the CMBDocument
    logTrace("getContentFromDDO() - Getting document from document services...");
    CMBDocument document = _documentServices.loadDocument(aodItem);

    String fileExtension = new String(".");
    fileExtension = fileExtension + this.getFileExtension(mime);

    logTrace("getContentFromDDO() - File extension is: " + fileExtension);

    // If the document can paginate, set the max page
    // number, and the default file name for each page.
    if (document.getCanPaginate()) {
      logTrace("getContentFromDDO() - Document can paginate.");

      // Set the page count.
      pageCount = document.getPageCount();

      CMBPage[] pages = document.getPages();

      logTrace("getContentFromDDO() - Document page count: " + document.getPageCount());

      // Set the default file name
      String defaultFileName = null;
      if (name.equalsIgnoreCase("(Unknown)")) {
        // If the document name is unknown, set the default
        // file name to "OnDemandDoc"+"."+file extension.
        defaultFileName = "OnDemandDoc" + fileExtension;
      } else {
        defaultFileName = name + fileExtension;
      }
      logTrace("getContentFromDDO() - Default file name (OnDemandDoc 1) is: " + defaultFileName);
      cnt.setDefaultFileName(defaultFileName);

      cnt.setPageCount(pageCount);

      // Page file names take a 1-based suffix and are keyed by each page's own page number, not by
      // array index. A name " Stmt " gives "Stmt-2" plus the extension for i = 2.
      for (int i = 1; i < pages.length; i++) {
        if (name.equalsIgnoreCase("(Unknown)")) {
          defaultFileName = "OnDemandDoc-" + i + fileExtension;
        } else {
          defaultFileName = name.trim() + "-" + i + fileExtension;
        }
        logTrace("getContentFromDDO() - Default file name (OnDemandDoc " + i + ") is: " + defaultFileName);
        cnt.setDefaultFileNameOfPage(defaultFileName, pages[i].getPageNumber());
        cnt.setMimeTypeOfPage(mime, pages[i].getPageNumber());
      }
    } else {
      // If the document cannot paginate, set the page count
      // to 1, and set the default file name for the document.
      if (name.equalsIgnoreCase("(Unknown)")) {
        cnt.setDefaultFileName("OnDemandDoc" + fileExtension);
      } else {
        cnt.setDefaultFileName(name.trim() + fileExtension);
      }

      cnt.setPageCount(1);
    }

    // Set the permission capabilities.
    cnt.setCanCancelCheckout(false);
    cnt.setCanCheckout(false);
    cnt.setCanDelete(false);
    cnt.setCanRead(true);
    cnt.setCanUpdate(false);
    cnt.setHasAnnotations(false);
    cnt.setCanUpdateAnnotations(false);
    cnt.setIsCheckedOut(false);
    cnt.setIsNativeContentCompressed(false);
    cnt.setCanChangeSecurity(false);

    // Set the content ID
    String contentId = getVBrId(pid.pidString());
    int docVersion = 1;
    
    logTrace("Content ID is set to : " + contentId);

    // Set the handle.

    RepoItemHandle handle = new RepoItemHandle(getSystemId(), contentId, docVersion);

    logTrace("Setting handle : " + handle);
    cnt.setHandle(handle);

    logTrace(cnt.toString());
    logTrace("End - getContentFromDDO()");
    return cnt;
  }

  /**
   * Descriptions come from the document's application group. Every document in a group therefore
   * gets the same descriptions.
   */
  public PropertyDescription[] getPropertyDescriptions(String contentId, String propcontext, int contentVersion) throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException {
    logTrace("Begin - getPropertyDescriptions(), Parameter contentID = " + contentId);
    
    String name = "";

    // Get the DDO for the content id.   
    DKDDO ddo = getDDO(getOnDemandId(contentId));
    retrieveDDO(ddo);

    // Get the entity name, which is the corresponding application group.
    String entName = ddo.getObjectType();

    logTrace("getPropertyDescriptions() - Application group is: " + entName);

    // Get the property descriptions.
    PropertyDescription[] descriptions = getVBRPropertyDescriptions(entName);

    logTrace("End - getPropertyDescriptions()");
    return descriptions;
  }

  /**
   * Get a document's user defined name.  The property that holds
   * the name is looked up in the title table by application group.
   *
   */
  protected String getContentName(DKDDO ddo) throws ItemNotFoundException {
    logTrace("Begin - getContentName()");

    String name = null;
    String entName = "";
    String itemName = "";
    String propName = "";
    String propValue = "";

    // Get the entity name for the ddo
    entName = ddo.getObjectType();

    Hashtable titleTable = getTitleTable();

    if (entName != null) {

      // Title table keys are looked up URL-encoded. A group name with spaces or symbols only
      // matches if it was stored in the same encoded form.
      entName = URLEncoder.encode(entName);

      logTrace("Looking for encoded app group: " + entName);

      if (titleTable.containsKey(entName)) {
        itemName = (String) titleTable.get(entName);

        logTrace("Item name is: " + itemName);

        propName = getPropFromEncodedPropName(itemName);

        logTrace("getContentName() - Prop name is: " + propName);

        if (propName.trim().equals("")) {
          logWarning("getContentName() - Could not find: " + entName + " in the title table, or value is blank.");
        } else {
          logTrace("getContentName() - Found entity: " + entName + " in the title table, " + "it corresponds to property: " + propName);

        }
      } else {
        logWarning("getContentName() - Could not get the name of the property to use for application group: " + entName);
      }

      // A DKUsageError while reading the title attribute is only logged, and the name falls
      // through to the fallback below.
      try {
        name = ddo.getDataByName(propName).toString();
        name = name.trim();

      } catch (DKUsageError due) {
        logException("getContentName() - DKUsage error occurred trying to get data for prop: " + itemName + ".  Exception - " + due.toString());
      }
      logTrace("getContentName() - Content name : " + name);
    }

    // If we were not able to figure out the name of the document for
    // some reason, just set the name to "(unknown)"
    if (name == null || name.trim().length() == 0) {
      logTrace("Unable to find default property for document: " + ddo.getPidObject().getIdString());
      name = "(unknown)";
    }

    logTrace("End - getContentName().  Return value = " + name);
    return name;
  }

  /**
   * Build the Property objects for the given Content object.
   *
   */
  protected void populateContent(Content cnt, ItemClass ic, DKDDO ddo) throws DKException, ItemNotFoundException {
    logTrace("Begin - populateContent()");

    try {
      PropertyDescription[] pdescs = null;
      Property prop = null;

      // Get the property descriptions.
      logTrace("ddo data count: " + ddo.dataCount());

      pdescs = ic.getPropertyDescriptions();

      // Build the properties for this content.
      for (int i = 0; i < pdescs.length; i++) {
        prop = new Property(pdescs[i]);	// Builds the property from its description.

        // If this is the Notes property, set the value
        // to the notes array of this document.
        if (prop.getName().equals("Notes")) {
          prop.setValues(getNotesArray(prop, ddo));
          prop.setIsValueChanged(false);
        } else {

          // Property is not Notes.
          // Get the name of the property in AOD, not
          // the vbr representation of it.
          String propName = this.getPropFromEncodedPropName(prop.getName());
          Object propValueObj = null;

          // Get the value of the property.
          if (pdescs[i].getIsQueryable()) {
            propValueObj = ddo.getDataByName(propName);
          }
          String propValue = null;

          if (propValueObj == null) {
            logTrace("Property value object is null.");
            prop.setValue(propValue);
          } else {

            // Get the type of the property.
            Short attrType = (Short) ddo.getDataPropertyByName(propName, "type");

            String dialogDefsText = null;

            //Convert the AOD date representation to a valid date for VBR.
            try {
              propValue = convertAttrValueToString(propValueObj, attrType.intValue(), "");
            } catch (PermissionDeniedException e) {
              propValue = (String) propValueObj;
              prop.setType(7);
            }

            logTrace("populateContent() - Property value is: " + propValue);

            // Set the default value of the property.
            prop.setValue(propValue);


          }
          prop.setIsValueChanged(false);
        }
        cnt.addProperty(prop);
      }
    } catch (Exception e) {
      String errMsg = "populateContent() - Exception thrown while populating content object with meta data. " + "Nested exception is: " + e.toString();
      logException(errMsg);
      throw new ItemNotFoundException(errMsg, e);
    }

  }

  /*
  * Returns null if the document does not contain notes, or
  * returns a String array of notes if it does.
  */
  protected String[] getNotesArray(Property noteProp, DKDDO ddo) {
    logTrace("Begin - getNotesArray()");

    String[] notesArray = null;

    if (getContainsNotes(ddo)) {

      logTrace("getNotesArray() - This ddo does contain notes.  Retrieving now...");
      notesArray = getNotes(ddo);

      // If this is null, just set the notes array to null.
      if (notesArray == null) {
        return null;
      }
      return notesArray;
    } else {
      logTrace("getNotesArray() - This document contains no notes, returning null.");
      return null;
    }
  }

  /**
   * Builds properties straight from the ddo attributes when no item class is available. Names
   * double as labels.
   */
  protected void populateContentWithoutContentClass(DKDDO ddo, Content cnt) throws PermissionDeniedException {

    try {
      // Get the number of data items this ddo has.
      short dataCount = ddo.dataCount();

      logTrace("There are " + dataCount + " properties for this ddo.");

      // Retrieve data information from the DKDDO and create the needed Property objects

      for (short i = 1; i <= dataCount; i++) {
        String propName = ddo.getDataName(i);
        Object propValue = ddo.getData(i);

        logTrace("Data name: " + propName);
        logTrace("Data value: " + propValue);

        // Get the type of the property.
        Short attrType = (Short) ddo.getDataPropertyByName(i, "type");

        // Only types accepted by isDataPropItem become properties. Object, part and collection
        // attributes are left out.
        if (isDataPropItem(attrType.intValue())) {

          Property property = new Property();
          property.setType(getVbrDataType(attrType, false));
          property.setValue(convertAttrValueToString(propValue, attrType.intValue(), ""));
          property.setDefaultEditorType(getVbrEditorType(attrType));
          property.setName(propName);
          property.setLabel(propName);
          property.setIsValueChanged(false);
          cnt.addProperty(property);
        }
      }
    } catch (DKUsageError due) {
      logException("getVBRPropertyDescriptions() - DKUsageError occurred - " + due.toString());
    }

  }

  /**
  * Tests whether the given property type is accepted by Venice Bridge.
  */
  protected boolean isDataPropItem(int type) {
    switch (type) {
      case 1:
        logTrace("This property is a string.");
        return true;
      case 7:
        logTrace("This property is a date.");
        return true;
      case 12:
        logTrace("This property is an XDO.");
        return false;
      case 48:
        logTrace("This property is a DDO object.");
        return false;
      case 49:
        logTrace("This property is an XDO object.");
        return false;
      case 50:
        logTrace("This property is a data object base.");
        return false;
      case 1072:
        logTrace("This property is a collection DDO.");
        return false;
      case 1073:
        logTrace("This property is a collection XDO.");
        return false;
      default:
        logTrace("Property type is: " + type);
        return true;
    }
  }

  protected String convertAttrValueToString(Object objVal, int attrType, String dialogDefs) throws PermissionDeniedException {

    logTrace("convertAttrValueToString() - value is: " + objVal + ", type is: " + attrType + " format= " + dialogDefs);

    // A null value stays null instead of becoming the text "null".
    if (objVal == null) {
      return null;
    }

    Object aod_value = null;
    String pVStr = null;

    // Conversion of AOD date and timestamp values
    // to a format we can store in VBR.
    switch (attrType) {
      case 7:
      case 9:
        try {
          // In folder mode, or when a format is supplied, the given format is used unchanged.
          // Otherwise type 7 parses as a date only and type 9 as date plus time.
          if ((!isFolderMode()) && (dialogDefs == null || dialogDefs.length() == 0)) {
            dialogDefs = attrType == 7 ? "%Y-%m-%d" : "%Y-%m-%d %T";
          }
          pVStr = (new ODDateFormatter()).parse(objVal.toString(), dialogDefs);
        } catch (ParseException px) {
          String msg = "Unable to parse value as date " + objVal.toString();
          throw new PermissionDeniedException(msg, px);
        }
        break;
      case 8:
        pVStr = objVal.toString();
        break;
      default:
        pVStr = objVal.toString();
        break;
    }
    return pVStr;
  }

  /**
  * Get the entity id of the blob held by the given ddo.
  */
  protected long getEntityIDFromDDO(DKDDO ddo) throws ItemNotFoundException {
    DKBlobOD blob = this.getBlob(ddo);
    return blob.getEntityId();
  }

  /**
   * Logging aid only. Every exception is logged and swallowed.
   */
  protected void printDataItems(DKDDO ddo) {
    try {

      // Retrieve the ddo's data.
      ddo.retrieve();

      for (short i = 1; i <= ddo.dataCount(); i++) {

        Object propValue = ddo.getData(i);


        if (propValue == null) {
          logTrace("Property: " + ddo.getDataName(i) + " is null.");

        } else {


          logTrace("Data name[" + i + "] : " + ddo.getDataName(i));
          logTrace("Data value[" + i + "] : " + propValue);

          logTrace("Data type[" + i + "] : " + propValue.getClass().getName());

          // Iterate through the properties.                
          for (short k = 1; k <= ddo.dataPropertyCount(i); k++) {
            Object propPropertyVal = ddo.getDataProperty(i, k);
            logTrace("\tData prop name[" + i + "][" + k + "] : " + ddo.getDataPropertyName(i, k));
            logTrace("\tData prop value : " + propPropertyVal);
            logTrace("\tData type : " + propPropertyVal.getClass().getName());
          }
        }
      }
    } catch (DKUsageError due) {
      logException("DKUsageError occurred in printDataItems() - " + due.toString());
    } catch (DKException dke) {
      logException("DKException occurred in printDataItems() - " + dke.toString());
    } catch (RemoteException re) {
      logException("RemoteException occurred in printDataItems() - " + re.toString());
    } catch (Exception e) {
      logException("Exception occurred in printDataItems() - " + e.toString());
    }
  }

  protected String[] getNotes(DKDDO ddo) {
    logTrace("Begin - getNotes()");

    String[] notes = null;

    try {
      DKParts aodParts = (DKParts) ddo.getData(ddo.dataId("DKAnnotations"));
      if (aodParts == null) {
        logTrace("getNotes() - There are no notes.  Notes object is null.");
        return null;
      }

      logTrace("There are " + aodParts.cardinality() + " annotations for this document.");

      // The array is sized to every part in the collection, but a slot is filled only for a
      // content-type-8 part. With 3 parts of which 2 are notes, slots 0 and 1 hold text and slot 2
      // stays null.
      notes = new String[aodParts.cardinality()];

      dkIterator it = ((dkCollection) aodParts).createIterator();
      short xdoProt = -1;
      int numParts = 0;
      while (it.more()) {
        Object ob = it.next();
        if (ob instanceof DKBlobOD) {

          dkDataObjectBase part = (dkDataObjectBase) ob;

          xdoProt = part.protocol();
          // Only parts with protocol 12 (logged as XDO in isDataPropItem) are retrieved. Other
          // parts in the annotation collection are passed over.
          if (xdoProt == 12) {

            dkXDO xdo = (dkXDO) part;
            xdo.getPidObject();
            // The part is retrieved before its content and pid type are read.
            xdo.retrieve();

            // Get the contents of the object -- contents
            // will be a byte array.
            byte[] contents = xdo.getContent();

            String ct = new String(contents);

            long ctLen = ct.length();

            long typeObj = ((DKPidXDOOD) xdo.getPidObject()).getType();
            long partId = ((DKPidXDOOD) xdo.getPidObject()).getPartId();
            short contentType = (short) typeObj;

            //Note, the annotations that we are concerned with in the notes
            //section are DK_OD_ANNOTATION.
            if (contentType == 8) {

              numParts++;              
              logTrace("======DK_OD_ANNOTATION (Notes)======");

              DKAnnotationOD annot = (DKAnnotationOD) ((DKBlobOD) xdo).getExtension("dkAnnotationExt");

              // Set the notes array, reflecting the document.
              logTrace("Setting note to note text: " + annot.getText());
              notes[numParts - 1] = annot.getText();
            }
          }
        }

      }
    } catch (DKUsageError due) {
      logException("DKUsageError occurred in getNotes() - " + due.toString());
      return null;
    } catch (DKException dke) {
      logException("DKException occurred in getNotes() - " + dke.toString());
      return null;
    } catch (Exception e) {
      logException("Exception occurred in getNotes() - " + e.toString());
      return null;
    }

    logTrace("End - getNotes()");
    return notes;
  }

  /**
   * A missing annotation collection, an empty one, or any exception all count as no notes.
   */
  protected boolean getContainsNotes(DKDDO ddo) {
    logTrace("Begin - getContainsNotes()");

    int notesVal = 0;

    try {

      // The ddo must be retrieved first, or the annotation item may not be present yet.
      retrieveDDO(ddo);

      int dataId = ddo.dataId("DKAnnotations");

      logTrace("The data id of annotations is: " + dataId);

      DKParts aodParts = (DKParts) ddo.getData(ddo.dataId("DKAnnotations"));

      // To determine if this ddo contains notes, we first check
      // to see if the aodParts object, which represents the
      // annotations collection, is null.  If it is, then
      // this document does not have notes.
      if (aodParts == null) {
        logTrace("getContainsNotes() - This document does not contain any notes.  Returning false.");
        return false;
      } else {

        // If the aodParts collection of notes is present,
        // the second part of the test is to see if
        // the collection has a size which is greater than zero.
        notesVal = aodParts.cardinality();

        logTrace("getContainsNotes() - This document has " + notesVal + " notes.");

        if (notesVal >= 1) {
          logTrace("This document contains " + notesVal + " notes.");
        } else {
          logTrace("End - getContainsNotes().  Return value = false.");
          return false;
        }
      }

    } catch (DKUsageError e) {
      return false;
    } catch (Exception e) {
      return false;
    }

    return true;
  }

  /**
   * Any retrieval failure is reported as ItemNotFoundException naming the pid, so a bad id
   * surfaces as not found.
   */
  protected void retrieveDDOWithContent(DKDDO ddo) throws ItemNotFoundException {
    try {

      // If we have not retrieved attributes or content for this ddo,
      // retrieve them now.  Because we might be dealing with an object
      // that has ddos as its parts, care must be taken to ensure that
      // both the attributes and parts are retrieved.  dataCount
      // will return 0 if attributes or parts have not been retrieved
      // for the ddo.
      if (ddo.dataCount() == 0) {
        logTrace("retrieveDDOWithContent() - Retrieving ddo now, no attributes or content have been previously retrieved.");
        ddo.retrieve();
      } else if (ddo.dataId("DKParts") == 0) {
        logTrace("retrieveDDOWithContent() - DKParts is 0, content has not been retrieved.  Retrieving now...");
        ddo.retrieve();

      } else {
        logTrace("retrieveDDOWithContent() - Content has already been retrieved for this ddo.");
      }
    } catch (DKException dke) {
      String errMsg = "DKException occurred trying to retrieve the DDO.  Check to see that the PID: " + ddo.getPidObject().getId() + " is a valid OnDemand PID.  Nested exception is: " + dke.toString();
      logException(errMsg);
      throw new ItemNotFoundException(errMsg, dke);
    } catch (RemoteException re) {
      String errMsg = "Remote Exception occurred trying to retrieve the DDO.  Check to see that the PID: " + ddo.getPidObject().getId() + " is a valid OnDemand PID.  Nested exception is: " + re.toString();
      logException(errMsg);
      throw new ItemNotFoundException(errMsg, re);
    } catch (Exception e) {
      String errMsg = "Exception occurred trying to retrieve the DDO.  Check to see that the PID: " + ddo.getPidObject().getId() + " is a valid OnDemand PID.  Nested exception is: " + e.toString();
      logException(errMsg);
      throw new ItemNotFoundException(errMsg, e);
    }
  }

}
