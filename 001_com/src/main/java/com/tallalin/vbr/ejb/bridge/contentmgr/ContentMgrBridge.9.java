package com.tallalin.vbr.ejb.bridge.contentmgr;
import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKChildCollection;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKConfigurationMgmtICM;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKLobICM;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.DKUsageError;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.common.dkResource;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.util.StringUtils;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Bridge that turns Content Manager DDOs into repository folders, content and properties, and
 * writes string property values back onto DDOs as typed attribute data.
 */
public class ContentMgrBridge extends BaseBridge
                    implements java.io.Serializable {

/**
 * Maps a system property name to the DDO property name read for it; VERSIONID, ITEMID and
 * COMPONENTID are read from the pid instead. Static, so shared by every bridge instance.
 */
protected static Map _systemAttributesCM = new HashMap();
/**
 * Maps a system property name to its Short type code; names absent here are reported with type 0.
 */
protected static Map _systemAttrDataTypeCM;

/**
 * Keyed by upper-case item type name; the value is the attribute whose data serves as the item's
 * title.
 */
protected Hashtable _titleTable = null; 
/**
 * Caches the representative attribute per item type; an empty string records that the type has
 * none, so its definition is not fetched again.
 */
protected Hashtable _representsItemTable = null;


/**
 * Builds a folder in a fixed order: plain attributes, then system attributes, which replace any
 * same-named property, then permissions, then null placeholders for whatever is still missing. The
 * name is set before the paths because the path ends with it.
 */
protected Folder getFolderFromDDO(DKDDO filenetFolderDDO)
                        throws DKException, Exception {

    DKPidICM     pid = (DKPidICM) filenetFolderDDO.getPidObject();
    String         itemID = getVbrIdFromPid(pid);
    String         objectType = pid.getObjectType();

    Folder folder = new Folder(itemID);

    ItemClass ic = getItemClass(objectType);
    folder.setItemClassName(objectType);

    setCommonPropertiesForRepoItem(filenetFolderDDO, folder);
    
    populateContent(folder, ic, filenetFolderDDO);
    populateSystemAttributes(folder, ic, filenetFolderDDO);   
    try  {
        // populate permissions for folder
        populatePermissionsArray(folder, filenetFolderDDO, objectType);
    } catch (Exception  e) {
        // A permission failure is only logged, so the folder is still returned, possibly without
        // permissions.
        logDebug("An error occurred while retrieving permissions for the repository item.");
        logDebug("Current user:" + getUsername());
        logDebug("ItemID trying to retrieve:" + itemID);
        logDebug("Excpetion stack:" + e.getStackTrace());
    }
    // Must run after every populate step, since it only adds descriptions that have no property
    // yet.
    populateNullProperties(folder, ic);
    
    String folderName = getFolderNameFromDDO(filenetFolderDDO);
    folder.setName(folderName);

    folder.setPaths(getICMFolderPaths(filenetFolderDDO, folder.getName()));
    

    return folder;

}


// Only the first parent of each folder is followed, so a single path is returned.
protected String[] getICMFolderPaths(DKDDO filenetFolderDDO, String leafFolderName)
        throws DKException, Exception {                 
                                  
    // With no parents the result is just "/" plus the leaf name.
    String folderPath = new String("/" + leafFolderName);
    

    DKDDO[] parents = getParentDDOs(filenetFolderDDO);

    DKDDO parentDDO = null;
    if (parents.length > 0) {
        parentDDO = parents[0];
    }
    
    while (parentDDO != null) {
        
        // The parent is retrieved before its name or its own parents are read.
        parentDDO.retrieve(2);

        String thisParentsName = getFolderNameFromDDO(parentDDO);
    
        // Names are prepended, so leaf "C" under "B" under "A" gives "/A/B/C".
        folderPath = "/" + thisParentsName + folderPath;
        // just going to take first parent
        parents = getParentDDOs(parentDDO);
        if (parents.length > 0) {
            parentDDO = parents[0];
        } else {
            break;
        }
    }
    
    return new String[] {folderPath};

}




/**
 * Each system property is read and converted separately; a failure is logged and the loop moves
 * on, so one bad attribute doesn't stop the rest.
 */
protected void populateSystemAttributes(RepoItem repoItem,    ItemClass ic,
                                 DKDDO sourceDDO) {

    Object[] propValues;

    PropertyDescription[] propDescArray = ic.getPropertyDescriptions();
    int propDescCount = propDescArray.length;

    for (int i = 0; i < propDescCount; i++) {
        try {
            if (!propDescArray[i].getIsSystemProperty()) {
                continue; // this is not a system property
            }
            String name = propDescArray[i].getName();

            propValues = getPropertyValue(sourceDDO, name);


            // if there's already a Property in the content with the same name then remove it
            Property overridenProperty = repoItem.getPropertyByName(name);
            if (overridenProperty != null) {
                // Removing first keeps a single property per name.
                repoItem.removeProperty(overridenProperty);
            }

            Property property = new Property(propDescArray[i]);
            
            // Element 0 is the raw value and element 1 its Short type code, the same shape
            // returnSystemAttributeValue returns.
            property.setValue(convertAttrValueToString(propValues[0], ((Short) propValues[1]).intValue()));
            property.setIsValueChanged(false);

            repoItem.addProperty(property);

        } catch (Exception e) {
            // log the exception and continue trying the rest
            logWarning(ConnectorResources.COEN_MSG_CANT_GET_PROP_VALUE);
            logDebug(e);
        }
    }
}


protected Object[] returnSystemAttributeValue(DKDDO dataObject, String name) {
   Object returnValue=null;
   Short returnDataType;
   
   // Names without a mapped type fall back to type code 0.
   returnDataType = _systemAttrDataTypeCM.get(name) == null ? new Short((short)0) : ((Short)_systemAttrDataTypeCM.get(name));
   
   try{
       DKPidICM pid = (DKPidICM)dataObject.getPidObject();
       if(name.equals("VERSIONID"))
           returnValue = pid.getVersionNumber();
       else if(name.equals("ITEMID"))
           returnValue = pid.getItemId();
       else if(name.equals("COMPONENTID"))
           returnValue = pid.getComponentId();
       else{
           // A property id of 0 means the DDO has no such property, and the value stays null.
           short nameId = dataObject.propertyId((String)_systemAttributesCM.get(name));
           
           if(nameId != 0)
               returnValue = dataObject.getPropertyByName( (String)_systemAttributesCM.get(name));
       }
   }catch(DKUsageError dke){
       logWarning(ConnectorResources.COEN_MSG_CANT_GET_PROP_VALUE);
       logDebug(dke);
       // The type code is still returned with a null value, so callers can index both elements.
       returnValue=null;
   }   
   return new Object[] { returnValue, returnDataType } ;
}

   
/**
 * DDO data keys are 1-based and dataCount is inclusive. A failure on one key is logged and the
 * loop goes on with the next.
 */
protected void populateContent(RepoItem repoItem, ItemClass ic, DKDDO sourceDDO)  throws DKException{
	Object propValues;
	short key;
	short numOfElements = sourceDDO.dataCount();

   for (key = 1;key <= numOfElements;key++) {
      
        try {
        
            String propName = sourceDDO.getDataName(key);
            propValues = sourceDDO.getData(key);
            Short propType = (Short) sourceDDO.getDataPropertyByName(key, "type");

            String itemID = repoItem.getHandle().getItemID();

            // child collections of work lists and work packages are not expanded
            if (propType.shortValue() == 1072
                 && !itemID.startsWith("WORKLIST")
                 && !itemID.startsWith("WORKPACKAGE")
                 ) {
               // Child collections are flattened into "parent/child" properties. Entries of type
               // 1072 whose value is not a DKChildCollection add nothing.
               if (propValues instanceof DKChildCollection) {
                    DKChildCollection child = (DKChildCollection) propValues;
                    Vector contentProperties = new Vector();

       
                    getChildProperties(child, ic, propName, contentProperties);
                    Property[] properties = new Property[contentProperties.size()];
                    contentProperties.copyInto(properties);

                    for (int i = 0; i < properties.length; i++) {
                        properties[i].setIsValueChanged(false);
                        repoItem.addProperty(properties[i]);
                       
                    }

               }
            } else {
                // Drops any existing property of the same name so the DDO value replaces it.
                Property overridenProperty = repoItem.getPropertyByName(propName);
                if (overridenProperty != null) {
                    repoItem.removeProperty(overridenProperty);
                }
               
               PropertyDescription pd = ic.getPropertyDescriptionByName(propName);
               if (pd != null) {
                   // Only an exact name match is taken, so a description returned under a
                   // different name is skipped.
                   if (pd.getName().equals(propName)) {
                      Property property = new Property(pd);
                      // Values are trimmed before they are stored.
                      property.setValue(convertAttrValueToString(propValues, propType.intValue()).trim());
                      property.setIsValueChanged(false);
                      repoItem.addProperty(property);

                      // check for the special property
                      if (pd.getName().equals("WORKLISTNAME")) {     
                        // A WORKLISTNAME attribute also becomes the item's name.
                        repoItem.setName(property.getValue());
                      }
                   }
               }
            
        }
    } catch (Exception e) {
        logDebug("Exception " + e + " on " + key + "th Element:" + e );
      
    }
    
	}
}



/**
 * Every description the item still lacks gets a property with a null value, so the item ends up
 * with one property per description.
 */
protected void populateNullProperties(RepoItem repoItem, ItemClass ic) {

     int propDescCount = ic.getPropertyDescriptionCount();   
	
	for (int i = 0; i < propDescCount; i++) {
	    PropertyDescription propDesc = ic.getPropertyDescription(i);
	    
	    if (repoItem.getPropertyByName(propDesc.getName()) == null) {

	        Property property = new Property(propDesc);
	        property.setValue(null);
	        property.setIsValueChanged(false);
	        repoItem.addProperty(property);

	    }
	}
}


/**
 * A single resource fills the content-wide name and mime type (page 0); an aggregate fills
 * per-page values from its parts. Any failure is logged and the content keeps what was set so far.
 */
protected void populateContentPageInfo(Content content, DKDDO sourceDDO) {

    try{
	Vector contentURLs = new Vector();
	  
	// if current object is a Resource,  dont get any pages  ,  we have one blob
	if (sourceDDO instanceof dkResource){
		// just set the filename and mimetype
		if(sourceDDO instanceof DKLobICM)
			setFileNameAndMimeTypeOnContent((DKLobICM)sourceDDO, content, 0, contentURLs);
	}else{

	    // this is an aggregate,  go through all the constituent parts
	    
    	short attrId = sourceDDO.dataId("ATTR", "DKParts"); 
    	// Without a DKParts attribute there are no pages, and no ContentURL property is added.
    	if(attrId == 0){
    		content.setPageCount(0);
    		return;
    	}
    	
	    DKParts filenetParts = (DKParts)sourceDDO.getData(attrId);
	    int filenetPartsCount = filenetParts.cardinality();
	    
	
	    content.setPageCount(filenetPartsCount);
	    dkIterator docIterator = filenetParts.createIterator();
	
	    // get pagenumber info for each page and add to Content's
	    int pageNumber = 1;
	    // Annotation parts are skipped and pageNumber only moves on for real pages. Parts [lob,
	    // annotation, lob] give pages 1 and 2 and two URLs in that order.
	    while(docIterator.more()){
	        DKLobICM filenetLob = (DKLobICM)docIterator.next();
	    
		// one quirk is that Annotation is also part of the ddo
		// this should be filtered out
		if(filenetLob.getPidObject().getObjectType().equals("ICMANNOTATION")){
			// just decrement filnetPartsCount by 1
			content.setPageCount(filenetPartsCount-1);
			continue;
		}
	
		// increment only pageNumber
		setFileNameAndMimeTypeOnContent((DKLobICM)filenetLob, content, pageNumber, contentURLs);
		pageNumber++;
            
	    }
	    
	    
	}

    // Add the content URLs as a single multi-valued property.
    Property contentURLProp = new Property();
    // The URLs are collected in page order, so value i belongs to page i + 1.
    contentURLProp.setName("ContentURL");
    contentURLProp.setType(7);
    contentURLProp.setLabel("Content URL");
    contentURLProp.setValues((String[])contentURLs.toArray(new String[0]));
    contentURLProp.setIsValueChanged(false);
    content.addProperty(contentURLProp);
    
    }catch(Exception e){
    	logWarning(ContentMgrConnectorResources.COEN_MSG_CANT_GET_PAGE_INFO);
    	logDebug(e);
    }

}

/**
 * A pageNumber of 0 means the whole content; a positive value sets that page's mime type and file
 * name. The first URL returned is appended to contentURLs.
 */
protected void setFileNameAndMimeTypeOnContent(DKLobICM filenetBLOB, Content content, int pageNumber, Vector contentURLs) throws Exception {
	String mimeType = filenetBLOB.getMimeType();
	String filenetDocName = filenetBLOB.getOrgFileName();
	if(pageNumber > 0)
	{
		//This is the page number for each page of the aggregate
		if(StringUtils.empty(filenetDocName)){
			
			// name the page after its part number
			int partNumber = filenetBLOB.getPartNumber();
	    	// A page with no original file name is named after its part number, so part 3 becomes
	    	// "Page3".
	    	filenetDocName = "Page" + partNumber;
		}
		
		logDebug("Adding mimetype :" + mimeType + " and original filename :" + filenetDocName + " for page number :" + pageNumber);
		content.setMimeTypeOfPage(mimeType, pageNumber);
		content.setDefaultFileNameOfPage(filenetDocName, pageNumber);
		
	}else{
		logDebug("Adding mimetype " + mimeType + " and original filename " + filenetDocName);
		content.setMimeType(mimeType);
		content.setDefaultFileName(filenetDocName);
	}
	
	String contentURLName=(filenetBLOB.getContentURLs(1, 256, -1, -1, 1))[0];
	
	contentURLs.add(contentURLName);
}

/**
 * Returns the mime type of a single DKLobICM resource, or of the first non-annotation part with a
 * non-empty one. If every part's type is empty, the last part read decides. Returns null when
 * there are no parts or on error.
 */
protected String getMimeTypeFromDDO(DKDDO dataObject){
	String mimeType = null;
	try{
		if(dataObject instanceof dkResource){
			// a single resource: read its mime type
			if(dataObject instanceof DKLobICM){
				DKLobICM ddoBLOB = (DKLobICM)dataObject;
				mimeType = ddoBLOB.getMimeType();
			}
		}else{
		    // this is an aggregate,  go through all the constituent parts
		    
	    	short attrId = dataObject.dataId("ATTR", "DKParts");
	    	if(attrId == 0) return mimeType;
		
		    DKParts filenetParts = (DKParts)dataObject.getData(attrId);
		    filenetParts.cardinality();	
	    
		    dkIterator docIterator = filenetParts.createIterator();

			while(docIterator.more()){

				DKLobICM filenetBLOB = (DKLobICM)docIterator.next();
		
				//one quirk is that Annotation is also part of the ddo
				//this should be filtered out
			
				if(filenetBLOB.getPidObject().getObjectType().equals("ICMANNOTATION")){
					//just go to the next
					continue;
				}
			
				mimeType = filenetBLOB.getMimeType();
				if(!StringUtils.empty(mimeType)){
					break;
				}
		
			}
        }
    }catch(Exception e){
    	logWarning(ContentMgrConnectorResources.COEN_MSG_ERR_GET_MIMETYPE_INFO);
    	logDebug(e);
    }

	return mimeType;

}


/**
 * Returns the title attribute's value if the item type has one, otherwise the first representative
 * attribute's value. Null when neither applies or on any error.
 */
private String getTitlePropOrRepresentsItem(DKDDO dataObject){
	String retval = null;
	try{
		String currentItemType = dataObject.getObjectType();
		
		String enabledTitleProperty = (String)_titleTable.get(currentItemType.toUpperCase());
		if(enabledTitleProperty != null){
			// there's an enabled title property for this item type
			Object value = dataObject.getData(dataObject.dataId("ATTR", enabledTitleProperty));
			if(value != null){
				retval = value.toString(); 
			}

		}else{
			// see if it has a representative attribute	
		    
		    if(_representsItemTable == null)
                _representsItemTable = new Hashtable();
                
		    // Read lazily, so the first item of each type fetches the type definition and later
		    // ones use the cached attribute name.
		    String representedAttribute = (String)_representsItemTable.get(currentItemType);
		    
		    if(representedAttribute == null)
		    {
		        //this is the first lookup for this item type
		        DKComponentTypeDefICM dkCTDICM = (DKComponentTypeDefICM)getDatastore().datastoreDef().retrieveEntity(currentItemType);

		        // first property marked as representative should be used ,  the user needs to simply mark one as representative
		        // any further ones would be constituents   

		        dkIterator dkAttrIter = dkCTDICM.listAllAttributes().createIterator();
		        boolean dontPutInTable=true;
		        while(dkAttrIter.more()){
		        	DKAttrDefICM filenetAttDef = (DKAttrDefICM)dkAttrIter.next();
		            
		            if(!filenetAttDef.isRepresentative())
		            {
		            	continue;
		            }
		            
		            //we want this field to contain the name of the represented value
		            _representsItemTable.put(dkCTDICM.getName(),filenetAttDef.getName());
		            dontPutInTable=false;
		            // now lets get the value for this DDO
		            Object value = dataObject.getData(dataObject.dataId("ATTR", filenetAttDef.getName()));
		            if(value != null){
		            	retval = value.toString(); 
		            }
		            
		            // Only the first representative attribute is used.
		            break;
		            
		        }
		        if(dontPutInTable)
               { 
                   // The empty string caches "no representative attribute" for this type.
                   _representsItemTable.put(dkCTDICM.getName(),"");
                   // there is no represents item , we store "" so that future lookups wont have to happen
               }
		        
		    }else{
		        if(representedAttribute.equals(""))
		        {
		            // if the representedAttribute table had a "" value then no representsItem was loocked up
		                    return retval;     
		        }

		        Object value = dataObject.getData(dataObject.dataId("ATTR", representedAttribute));
		        if(value != null){
		            retval = value.toString(); 
		        }
		        
		    }
		    

		}
	}catch(DKUsageError dke){
		logWarning(ContentMgrConnectorResources.COEN_MSG_CANT_GET_DATEITEM_FOR_DKDDO);
		logDebug(dke);
		
	}catch(Exception e){
		// dont let any of this impact us
		logWarning(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_GET_TITLE_NAME_FOR_DKDDO);
		logDebug(e);
	}
    return retval;
}

/**
 * Never throws; any error is logged and whatever name was found so far is returned.
 */
protected String getContentNameFromDDO(DKDDO dataObject){
	String retval=null;
	String resName=null;
	String docName=null;
	try{

	if(dataObject instanceof dkResource){
		// a single resource: read its resource and file names
		if(dataObject instanceof DKLobICM){
			DKLobICM ddoBLOB = (DKLobICM)dataObject;
			resName=ddoBLOB.getResourceName();
			docName=ddoBLOB.getOrgFileName();
		}
	}else{
	    // this is an aggregate,  go through all the constituent parts
	    
    	short attrId = dataObject.dataId("ATTR", "DKParts");
    	//if attrId is 0, DKParts is not specified by the ddo
    	if(attrId != 0){
	
	    DKParts filenetParts = (DKParts)dataObject.getData(attrId);
	    filenetParts.cardinality();	


	    dkIterator docIterator = filenetParts.createIterator();

		while(docIterator.more()){

			DKLobICM filenetBLOB = (DKLobICM)docIterator.next();
	
			//one quirk is that Annotation is also part of the ddo
			//this should be filtered out
		
			if(filenetBLOB.getPidObject().getObjectType().equals("ICMANNOTATION")){
				//just go to the next
				continue;
			}
		
			resName=filenetBLOB.getResourceName();
			docName=filenetBLOB.getOrgFileName();
			// Parts are scanned until one has a resource name or an original file name.
			if(!StringUtils.empty(resName) || !StringUtils.empty(docName)){
				break;
			}
	
		}
    	}
    }
	
    /*
     * The name is the resource name if there is one, else the title or representative
     * attribute value, else the original file name, else the item id.
     */
    if(!StringUtils.emptyWithTrim(resName)){
    	retval = resName;
    }else{
    	retval=getTitlePropOrRepresentsItem(dataObject);
    }
    if(StringUtils.emptyWithTrim(retval) && !StringUtils.emptyWithTrim(docName)){
		retval = docName;
	}
	// The item id is the last resort, so the name is only null if an exception cut the lookup
	// short.
	if(StringUtils.emptyWithTrim(retval)){
		// get DocID
		DKPidICM pid = (DKPidICM) dataObject.getPidObject();
		retval=pid.getItemId();
	}
	
	}catch(Exception e){
		// dont let any of this impact us
		logWarning(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_GET_CNTNT_NAME);
		logDebug(e);
	}
	
    return retval;
}


/**
 * Falls back to the item id, both when no title or representative value is found and when the
 * lookup throws.
 */
protected String getFolderNameFromDDO(DKDDO FNDataObject){

	String retVal = null;

	try{
		retVal = getTitlePropOrRepresentsItem(FNDataObject);
		if( StringUtils.empty(retVal)){
			// get itemId
			DKPidICM pid = (DKPidICM) FNDataObject.getPidObject();
			retVal=pid.getItemId();			
		}
	}catch(Exception e){
		//something went wrong but we dont let that impact us
		logWarning(ContentMgrConnectorResources.COEN_MSG_ERR_CANT_GET_FLDR_NAME);
		logDebug(e);
		DKPidICM pid = (DKPidICM) FNDataObject.getPidObject();
		retVal=pid.getItemId();
	}

	return retVal;
}

/**
 * Returns null for a DDO that is neither a folder nor a document.
 */
protected String getWorkItemNameFromAttachedDDO(DKDDO sourceDDO) throws DKException{
	// we need to find if the DDO is a folder or Content Item
    String retVal = null;
    if(isFolderType(sourceDDO)){
        retVal = getFolderNameFromDDO(sourceDDO); 
    }else if(isDocumentType(sourceDDO)){
    	retVal = getContentNameFromDDO(sourceDDO);
    }
	
	return retVal;
}

/**
 * Flattens nested child collections depth first, joining names with "/", so child "Street" under
 * "Addr" becomes "Addr/Street". A failure on one entry is logged and that entry is skipped.
 */
protected void getChildProperties(DKChildCollection child, ItemClass ic,
                                  String property, Vector contentProperties)
                                 throws DKException {
    
    dkIterator i = child.createIterator();
   
    while (i.more()) {
        DKDDO ddo = (DKDDO) i.next();
        
        short key;
        short imax = ddo.dataCount();

        for (key = 1; key <= imax; key++){
            try {
                String propName = ddo.getDataName(key);
                Object propValue = ddo.getData(key);
                String fullName = property + "/" + propName;
                logDebug("Populating property " + fullName + " with the value of "
                              + propValue.toString());
                Short propType = (Short) ddo.getDataPropertyByName(key, "type");
                      
                if (propType.shortValue() == 1072) {
                    if (propValue instanceof DKChildCollection) {
                        DKChildCollection child2 = (DKChildCollection) propValue;
                        
                        getChildProperties(child2, ic, fullName, contentProperties);
                    }
                } else {
                    int idx = -1;
                    PropertyDescription pd = ic.getPropertyDescriptionByName(fullName);

                    if (pd != null) {
                        String valueStr = convertAttrValueToString(propValue,
                                                                   propType.intValue());
                        Property property2 = null;
                        // Children with the same full name are merged into one multi-valued
                        // property. Values ["a"] followed by a child with "b" give ["a", "b"].
                        for (idx = 0; idx < contentProperties.size(); idx++) {
                            Property property3 = (Property) contentProperties.get(idx);
                            if (property3.getName().equals(fullName)) {
                                property2 = property3;
                                break;
                            }
                        }

                        if (property2 == null) {
                            Property property3 = new Property(pd);

                            property3.setValues(new String[] {valueStr});

                            contentProperties.add(property3);
                        } else {
                            String[] oldValues = property2.getValues();

                            String[] newValues = new String[oldValues.length + 1];
                            System.arraycopy(oldValues,
                                             0,
                                             newValues,
                                             0,
                                             oldValues.length);
                            newValues[newValues.length - 1] = valueStr;

                            contentProperties.remove(idx);
                            Property property3 = new Property(pd);

                            property3.setValues(newValues);

                            // The merged property is put back at the same index, so the order of
                            // the list is kept.
                            contentProperties.add(idx, property3);
                        }
                    } else {

                        // Names with no description still become a property holding the value's
                        // string form.
                        Property p = new Property();

                        p.setName(fullName);
                        p.setType(0);
                        p.setDefaultEditorType(1);
                        p.setValue(propValue.toString());

                        contentProperties.add(p);
                    }
                }
            } catch (Exception e) {
                logDebug("Exception on " + key + "th Element");
            }
        }
    }
}


/**
 * Converts a string value to the Java type for the attribute's type code; null clears the
 * attribute. For the numeric and date codes a malformed number throws NumberFormatException, and
 * only the time code wraps it in a VeniceBridgeException.
 */
protected void addDDOAttribute(DKDDO ddo, String cmPropertyName, String wbcVal, short cmType) 
      throws DKException, VeniceBridgeException {
    
    short dataId = ddo.dataId("ATTR", parseAttributeNameWithGroup(cmPropertyName));
    
    if(wbcVal == null) {
        ddo.setNull(dataId);
        return;
    }

    switch(cmType) {

        case 1:
        case 2:
            ddo.setData(dataId, wbcVal);
            break;

        case 3:
            ddo.setData(dataId, new Short(wbcVal));
            break;
        case 4:
            ddo.setData(dataId, new Integer(wbcVal));
            break;

        case 8: {
            try {
                Calendar greg = Calendar.getInstance();
                int tz = greg.get(Calendar.ZONE_OFFSET);
                Long xxx = new Long(wbcVal);
                long vFix = xxx.longValue();
                // ZONE_OFFSET leaves out daylight saving. At UTC+1 it is 3600000 ms, so an input
                // of 3600000 is stored as 0.
                vFix -= tz;
                ddo.setData(dataId, new Time(vFix));
                break;
            } catch (RuntimeException e) {
            	VeniceBridgeException vbrExcp = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_CONVERTING_PROP_VALUE_TO_TIME_VALUE, new Object[] {wbcVal}, e);
                logError(vbrExcp);
                throw vbrExcp;
            }
        }

        case 7: {
            // An empty value is rejected here, before the number parse can fail.
            if (wbcVal.equals(""))
            {
            	VeniceBridgeException vbrExcp = new VeniceBridgeException(ConnectorResources.COEN_MSG_CANT_CONVERT_DATE, new Object[] {wbcVal});
                logError(vbrExcp);
                throw vbrExcp;
            }

            Calendar greg2 = Calendar.getInstance();
            int tz2 = greg2.get(Calendar.ZONE_OFFSET);
            Long xxx2 = new Long(wbcVal);
            long vFix2 = xxx2.longValue();
            // shift by the local time zone offset
            vFix2 -= tz2;
            ddo.setData(dataId, new Date(vFix2));
            break;
        }

        case 9: {
            if (wbcVal.equals(""))
            {
            	VeniceBridgeException vbrExcp = new VeniceBridgeException(ConnectorResources.COEN_MSG_CANT_CONVERT_DATE, new Object[] {wbcVal});
                logError(vbrExcp);
                throw vbrExcp;
            }

            // Unlike time and date values, timestamps are stored without the zone-offset shift.
            Long xxx3 = new Long(wbcVal);
            long vFix3 = xxx3.longValue();
            ddo.setData(dataId, new Timestamp(vFix3));
            break;
        }

        case 5:
        case 10:
            ddo.setData(dataId, new Double(wbcVal));
            break;

        case 6: {
            ddo.setData(dataId, new BigDecimal(wbcVal));
            break;
        }

        default: {
            ddo.setData(dataId, wbcVal);
        }

    } // End of switch.

}


protected void retrieveIsPublicAccessEnabled() throws DKException, Exception {
	// Public access counts as enabled only when the configuration parameter equals 1.
	setIsPublicAccessEnabled(((DKConfigurationMgmtICM)getDatastoreAdminICM().configurationManagement()).lsConfigurationMgmt().retrieveConfigParameters().getPublicAccessEnabled()==1?true:false);
	logDebug("Public Access is " +  (getIsPublicAccessEnabled()?" Enabled.":" Disabled."));
}


}
