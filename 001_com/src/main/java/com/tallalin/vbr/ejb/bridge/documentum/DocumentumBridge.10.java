package com.tallalin.vbr.ejb.bridge.documentum;

import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfDocument;
import com.documentum.fc.client.IDfFolder;
import com.documentum.fc.client.IDfPersistentObject;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.IDfTime;
import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionChange;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

public class DocumentumBridge extends BaseBridge implements Serializable 
{



    /** applies the permission changes of the given content to the Documentum object **/
    public void updateSecurity(IContent object) throws
        NotLoggedOnException,
        PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, SecurityUpdateException 
    {
        int changeCount = object.getPermissionChangeCount();
        logDebug("updateSecurity - " + object.getContentID() + " change count=" + changeCount);
        if (changeCount <= 0)
            return; //just return, nothing to do
        try 
        {
            IDfSession session = getSession();
            String objectId = object.getContentID();
            //get the documentum item to update
            IDfPersistentObject dfObject = session.getObject(new DfId(objectId));
            if (!(dfObject instanceof IDfSysObject)) 
            {
                //this object isn't a Documentum document.
                ItemNotFoundException err = 
                    new ItemNotFoundException(
                            DocumentumConnectorResources.COEN_MSG_ITEM_NOT_DOCUMENT_OR_FLDR);
                logError(err);
                throw err;
            }
            IDfSysObject dfContent = (IDfSysObject) dfObject;
            // The three checks run in the order delete, update, read, and each later one can undo
            // an earlier one. Example: a user holding WRITE (6) with canDelete=1 and canUpdate=0
            // is first raised to DELETE (7), then lowered to READ (3) because 7 >= 6, so READ is
            // what gets granted. A change value other than 0 or 1 leaves that level as it is.
            for (int i=0; i<changeCount; i++) 
            {
                PermissionChange change = object.getPermissionChange(i);
                logDebug("permission change=" + change.toString());
                String extendedPermission = null;
                //get the current permission for the user     
                int currentPermission = 
                    getBasicPermissionForUser(dfContent, change.getUserName());
                logDebug("current permission=" + permissionToString(currentPermission));
                //figure out if we need to change the current basic permission
                //(a change value of 1 grants the permission, 0 takes it away)
                if (change.getCanDelete() == 1) 
                {
                    logDebug("getCanDelete=TRUE");
                    logDebug("granting DELETE");
                    // DELETE is assigned without comparing, because 7 is the highest level
                    // permissionToString knows.
                    currentPermission = 7;
                } 
                else if (change.getCanDelete() == 0) 
                {
                    logDebug("getCanDelete=FALSE");
                    if (currentPermission >= 7) 
                    {
                        logDebug("lowering to WRITE");
                        currentPermission = 6;
                    } 
                }   
                if (change.getCanUpdate() == 1) 
                {
                    logDebug("getCanUpdate=TRUE");
                    if (currentPermission < 6) 
                    {
                        logDebug("granting WRITE");
                        currentPermission = 6;
                    } 
                } 
                else if (change.getCanUpdate() == 0) 
                {
                    logDebug("getCanUpdate=FALSE");
                    if (currentPermission >= 6) 
                    {
                        logDebug("lowering to READ");
                        currentPermission = 3;
                    } 
                }   
                if (change.getCanRead() == 1) 
                {
                    logDebug("getCanRead=TRUE");
                    if (currentPermission < 3) 
                    {
                        logDebug("granting READ");
                        currentPermission = 3;
                    } 
                } 
                else if (change.getCanRead() == 0) 
                {
                    // A read value of 0 always ends at NONE (1), whatever the delete and update
                    // checks set above it.
                    logDebug("lowering to NONE");
                    currentPermission = 1;
                }   
                
                if (session.isACLDocbase() &&
                    change.getCanChangeSecurity() == 1) 
                {
                    extendedPermission = "change_permit";
                } 
                else if (session.isACLDocbase() &&
                        change.getCanChangeSecurity() == 0) 
                {
                    logDebug(
                        "revoking change_permit for user=" + change.getUserName());
                    // The revoke runs before the grant below, so a grant with a null extended
                    // permission follows the revoke.
                    dfContent.revoke(change.getUserName(), "change_permit");
                }                           
                logDebug("executing grant for " + change.getUserName() + " permission = " +
                    permissionToString(currentPermission) + " exPermission=" + extendedPermission);
                // A grant is issued for every change, even when the level did not move.
                // extendedPermission is still null here unless the docbase uses ACLs and
                // change_permit was granted.
                dfContent.grant(change.getUserName(), currentPermission, extendedPermission);            
            }
            logDebug("saving permission changes to object");
            // Changes are saved once, after all of them are applied. If any change throws, the
            // loop stops and this save is never reached.
            dfContent.save();
        } 
        catch (DfException err) 
        {
            SecurityUpdateException ex = 
                new SecurityUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_SECURITY, err);
            logError(ex);
            throw ex;
        } 
        catch (RuntimeException err) 
        {
            SecurityUpdateException ex = 
                new SecurityUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_SECURITY, err);
            logError(ex);
            throw ex;
        }
    }
    
    
    /**
     * Returns the basic permit of the first accessor whose name equals the user exactly, with case
     * counting. A user with no entry is treated as NONE (1), so a grant starts from the lowest
     * level.
     */
    private int getBasicPermissionForUser(IDfSysObject object, String user) throws DfException 
    {
        int accessorCount = object.getAccessorCount();
        for (int i=0; i < accessorCount; i++) 
        {
            if (object.getAccessorName(i).equals(user)) 
            {
                // The permit is read as a string and parsed. A non-numeric value throws
                // NumberFormatException.
                return Integer.parseInt(object.getAccessorPermit(i));
            }
        }
        return 1;    
    }
    
    private boolean getHasAccessorChangeSecurityPermission(
            IDfSysObject object,
            int accessorIndex) throws DfException 
    {
        int extendedPermissions = 0;    
        //131072 = 0x20000 = change_permit
        if ((object.getAccessorXPermit(accessorIndex) & 131072) == 131072) 
        {
            return true;
        }
        return false;
    }
    
    /**
    * gets the user's extended permission (change permit)
    * based on the Documentum user name
    */
    private boolean getHasChangeSecurityPermission(
        IDfSysObject docObject,
        String userName) throws DfException
    {
        boolean toBeReturned =
            docObject.hasPermission("_allow_change_permit", userName);
        logDebug("getHasChangeSecurityPermission user=" + userName + " is " + toBeReturned);
        return toBeReturned;
    }
    
    
    /**
     * Used only to build log text. Any value outside 1 to 7 reads as INVALID.
     */
    private String permissionToString(int permission) 
    {
        switch (permission) 
        {
            case 1: 
                return "DF_PERMIT_NONE"; 
            case 2: 
                return "DF_PERMIT_BROWSE"; 
            case 3: 
                return "DF_PERMIT_READ";                            
            case 4: 
                return "DF_PERMIT_RELATE";                          
            case 5: 
                return "DF_PERMIT_VERSION";                         
            case 6: 
                return "DF_PERMIT_WRITE"; 
            case 7: 
                return "DF_PERMIT_DELETE"; 
            default: 
                return "INVALID";   
        }
    }
 
    /** updates the given object's name and properties from the Venice property sets */
    public String update( IContent obj )   
            throws NotLoggedOnException,
            PermissionDeniedException, UnsupportedActionException,
            ItemNotFoundException, ItemUpdateException 
    {
        try 
        {
            logDebug("update(IContent)-begin id=" + obj.getContentID());
            
            IDfSession session = getSession();
            
            //Fetch the current document that is being modified from the docbase
            IDfSysObject currentDocFromDocbase = (IDfSysObject) session.getObject(
                                                        new DfId(obj.getContentID()));
                                                        
            //Update document properties
            updateProperties(obj, currentDocFromDocbase);
            // Only a Content can carry multi-part children, so other IContent objects skip the
            // virtual document update.
            if (obj instanceof Content)
            {
                Content contentObj = (Content) obj;
                if (contentObj.getIsMultiPart()) 
                {
                    updateVirtualDocument(session, 
                                        currentDocFromDocbase, 
                                        contentObj.getMultiPartContent());
                }
            }
            // Properties and children are applied first, then the name, and a single save commits
            // all of them.
            currentDocFromDocbase.setObjectName(obj.getName());
            
            currentDocFromDocbase.save();
            
            logDebug("update(IContent)-end id=" + obj.getContentID());
            
            return obj.getContentID();
            
        }
        catch (DfException err) 
        {
            ItemUpdateException ex = 
                new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM, 
                                        err);
            logError(ex);
            throw ex;
        } 
        catch (RuntimeException err) 
        {
            ItemUpdateException ex = 
                new ItemUpdateException(ConnectorResources.COEN_MSG_ERR_UPDATING_ITEM, 
                                        err);
            logError(ex);
            throw ex;
        }
    }
    
    /** checks in the given content, updating its name, properties,
     * native content and virtual document children first
      */
    public String checkin(Content c) 
        throws NotLoggedOnException,
        PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, CheckinException 
    {   

        try 
        {
            IDfSession session = getSession();
            IDfPersistentObject dfObject = session.getObject(new DfId(c.getContentID()));
            if (!(dfObject instanceof IDfSysObject)) 
            {
                //this object cannot be checked in
                CheckinException err = 
                    new CheckinException(
                        ConnectorResources.COEN_MSG_ITEM_NO_SUPP_CHECK_IN);
                logError(err);
                throw err;
            }
            
            IDfSysObject dfContent = (IDfSysObject) dfObject;
            
            // A property failure becomes a CheckinException before anything else is changed on the
            // object.
            try 
            {
                updateProperties(c, dfContent);
            }   catch (ItemUpdateException err) 
                {
                CheckinException ex = 
                    new CheckinException(ConnectorResources.COEN_MSG_ERR_UPDATING_PROP, err);
                logError(ex);
                throw ex;
            }
            
            dfContent.setObjectName(c.getName());
            // Native content is replaced only when an upload buffer is present. Otherwise the
            // stored content stays as it is.
            if (c.getNativeContentUploadBuffer() != null) 
            {
                updateNativeContent(c, dfContent);
            }
            // The virtual document flag is always set here: true for multi-part content, false
            // otherwise. A single-part checkin therefore clears an existing flag.
            if (c.getIsMultiPart()) 
            {
                dfContent.setIsVirtualDocument(true);
                try 
                {
                    updateVirtualDocument(session, dfContent, c.getMultiPartContent());
                 } 
                 catch (Exception err) 
                 {
                    CheckinException ex = 
                        new CheckinException(
                            ConnectorResources.COEN_MSG_ERR_UPDATING_MULTI_PART_CONTENT,
                            err);
                    logError(ex);
                    throw ex;
                }   
            } 
            else 
            {
                dfContent.setIsVirtualDocument(false);
            }
            String version = "CURRENT";
            
            //for a new major version, label it one above the highest existing major version
            if (c.getCheckinType() == 2) 
            {
                IDfCollection versions = dfContent.getVersions("r_version_label");
                int highestVersion = 0;
                try
                {
                    while (versions.next()) 
                    {
                        String docVersion = getVersionIDFromCurrentRow(versions);
                        int dotIndex = docVersion.indexOf(".");
                        // Labels without a dot, or that start with one, are skipped. A non-numeric
                        // part before the dot throws NumberFormatException, which is reported as a
                        // checkin error.
                        if (dotIndex > 0) 
                        {
                            int versionNumber = new Integer(docVersion.substring(0, dotIndex));
                            if (versionNumber >= highestVersion) 
                            {
                                highestVersion = versionNumber;
                            }
                        }
                    }
                } 
                finally 
                {
                    // The collection is closed even when parsing a label throws, so it is not left
                    // open on the session.
                    if (versions != null)
                    {
                        versions.close();
                    }
                }            
                version = (highestVersion + 1) + "," + version;
            }
            
            // Every change above is set on the object before this one checkin call. There is no
            // separate save.
            dfContent.checkin(false, version);
        } 
        catch (DfException err) 
        {
            CheckinException ex = 
                new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, err);
            logError(ex);
            throw ex;
        } 
        catch (IOException err) 
        {
            CheckinException ex = 
                new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, err);
            logError(ex);
            throw ex;
        } 
        catch (RuntimeException err) 
        {        
            CheckinException ex = 
                new CheckinException(ConnectorResources.COEN_MSG_ERR_CHECKING_IN, err);
            logError(ex);
            throw ex;
        }

        return c.getContentID();
        
    }
    
    /** checks out the given content */
    public void checkout(String documentID)
        throws NotLoggedOnException,
        PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, CheckoutException
    {
        try 
        {
            IDfSession session = getSession();
            IDfPersistentObject dfObject = session.getObject(new DfId(documentID));
            if (!(dfObject instanceof IDfSysObject)) 
            {
                //this object cannot be checked out
                CheckoutException err = 
                    new CheckoutException(
                        ConnectorResources.COEN_MSG_ITEM_NO_SUPP_CHECK_OUT);
                logError(err);
                throw err;
            }
            
            IDfSysObject dfContent = (IDfSysObject) dfObject;   
            //at least VERSION permission is needed to check out
            if (dfContent.getPermit() < 5) 
            {
                CheckoutException err = 
                    new CheckoutException(
                            ConnectorResources.COEN_MSG_USR_NO_PERMISSION_FOR_CHECK_OUT);
                logError(err);
                throw err;
            }
            
            dfContent.checkout();
        } 
        catch (DfException err) 
        {
            CheckoutException ex = 
                new CheckoutException(ConnectorResources.COEN_MSG_ERR_CHECKING_OUT, err);
            logError(ex);
            throw ex;
        }
        catch (RuntimeException err) 
        {
            CheckoutException ex = 
                new CheckoutException(ConnectorResources.COEN_MSG_ERR_CHECKING_OUT, err);
            logError(ex);
            throw ex;
        } 
    }
    
    /** cancels the previously checkedOut version of the given object */
    public void cancelCheckout(String documentID)
        throws NotLoggedOnException,
            PermissionDeniedException, UnsupportedActionException,
            ItemNotFoundException, CancelCheckoutException
    {
        try 
        {
            IDfSession session = getSession();
            IDfPersistentObject dfObject = session.getObject(new DfId(documentID));
            if (!(dfObject instanceof IDfSysObject)) 
            {
                //this object does not support cancelling a check out
                CancelCheckoutException err = 
                    new CancelCheckoutException(
                                    ConnectorResources.COEN_MSG_ITEM_NO_SUPP_CANCEL_CHECK_OUT);
                logError(err);
                throw err;
            }
            IDfSysObject dfContent = (IDfSysObject) dfObject;   
            dfContent.cancelCheckout();     
        } 
        catch (DfException err) 
        {
            CancelCheckoutException ex = 
                new CancelCheckoutException(ConnectorResources.COEN_MSG_ERR_CANCEL_CHECK_OUT, 
                                            err);
            logError(ex);
            throw ex;
        }
        catch (RuntimeException err) 
        {
            CancelCheckoutException ex = 
                new CancelCheckoutException(ConnectorResources.COEN_MSG_ERR_CANCEL_CHECK_OUT, 
                                            err);
            logError(ex);
            throw ex;
        }       
        
    }
        
        
    /** gets property descriptions for all properties available for the given contextItem */
    public PropertyDescription[] getPropertyDescriptions(
        String contextItemID,
        String versionID,
        int itemType) 
            throws NotLoggedOnException,
            PermissionDeniedException, ItemNotFoundException,
            VersionNotFoundException, VeniceBridgeException, RemoteException 
    {
        PropertyDescription[] descriptions = null;
        switch (itemType) 
        {
            case 2: //folder
                descriptions = getContentPropertyDescriptions(
                                        contextItemID, 
                                        versionID,
                                        2);
                break;
            case 1: //content
                descriptions = getContentPropertyDescriptions(
                                        contextItemID, versionID,
                                        1);
                break;
            // This item type has no properties, so an empty array is returned without contacting
            // the docbase.
            case 8:  
                descriptions = new PropertyDescription[0];
                break;
            case 4: //work item
                descriptions = getWorkItemPropertyDescriptions(contextItemID);
                break;
            // Any item type other than 1, 2, 4 or 8 is rejected before any descriptions are built.
            default: 
                {
                    UnsupportedActionException err = 
                        new UnsupportedActionException(
                                                    ConnectorResources.COEN_MSG_ITEM_UNSUPP_TYP);
                    logError(err);
                    throw err;
                }
        }
        // Every description gets its supported operators, whichever branch built it.
        for (int i=0; i<descriptions.length; i++) 
        {
            setSupportedOperators(descriptions[i]);
        }
        return descriptions;
    }   
    
    
    /** gets description of the available properties */
    public PropertyDescription[] getContentPropertyDescriptions(
        String contentID,
        String versionID,
        int itemType) throws
            NotLoggedOnException, PermissionDeniedException,
            ItemNotFoundException, VersionNotFoundException 
    {
        try 
        {
            Vector descriptions = null;
            if (itemType == 2) 
            {
                //VBR allows for ROOT as the contextItem.
                if (contentID.equals("-1")) 
                {
                    return new PropertyDescription[0];  //this is the root, no properties
                } 
                
                IDfSession session = getSession();   
                IDfPersistentObject dfObject = session.getObject(new DfId(contentID));
                if (!(dfObject instanceof IDfFolder)) 
                {
                    ItemNotFoundException ex = 
                        new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_FLDR);
                    logError(ex);
                    throw ex;
                }
                IDfFolder dfFolder = (IDfFolder) dfObject;  
                descriptions = getContentPropertyDescriptions(dfFolder);
            } 
            else 
            {
                IDfSysObject dfContent = getVersion(getSession(), contentID, versionID);
                if (!(dfContent instanceof IDfDocument)) 
                {
                    //this object isn't a Documentum document. 
                    ItemNotFoundException ex = 
                        new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT);
                    logError(ex);
                    throw ex;
                }
                
                IDfDocument dfDocument = (IDfDocument) dfContent;   
                descriptions = getContentPropertyDescriptions(dfDocument);
            }
            
            PropertyDescription[] theseDescriptions = 
                new PropertyDescription[descriptions.size()];
            // copyInto is skipped when there are no descriptions, and the empty array is returned
            // as is.
            if (descriptions.size() > 0) 
            {
                descriptions.copyInto(theseDescriptions);
            }
            
            return theseDescriptions;
        } 
        
        catch (DfException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(
                    ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT,
                    err);
            logError(ex);
            throw ex;
        } 
        
        catch (RuntimeException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(
                    ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT,
                    err);
            logError(ex);
            throw ex;
        }
    }
       
    /** returns the annotations associated with the content and version */  
    public Annotation[] getAnnotations(
        String contentID,
        String versionID) throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException,
            VersionNotFoundException {
        // Annotations are never supported here; every call throws.
        UnsupportedActionException ex = 
            new UnsupportedActionException(
                ConnectorResources.COEN_MSG_ACTION_NOT_SUPP);
        logError(ex);
        throw ex;
    }
    
    /** get the type of rendered versions that are available */
    public String[] getRenditionTypes() throws NotLoggedOnException,
        PermissionDeniedException, UnsupportedActionException, VeniceBridgeException 
    {
        // These are the only two types createRenditionRequest accepts, compared without regard to
        // case.
        return new String[] {"pdf", "zip_html"};
    }
    
    /** create a request to have one or more renditions created asynchronously */
    public void createRenditionRequest(
        String contentID, 
        String versionID, 
        String renditionType) 
            throws NotLoggedOnException,
                PermissionDeniedException, UnsupportedActionException,
                VeniceBridgeException 
    {   
        try 
        {
            logDebug("createRenditionRequest - started.  Content ID : " + contentID +
                "versionID : " + versionID + " renditionType: " + renditionType);
      
            IDfSession session = getSession();
            IDfSysObject version = getVersion(session, contentID, versionID);      
            if (!(version instanceof IDfDocument)) 
            {
                //this object isn't a Documentum document. 
                ItemNotFoundException ex = 
                    new ItemNotFoundException(
                        ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT);
                logError(ex);
                throw ex;
            }
            IDfDocument document = (IDfDocument) version;
            String id;
            // The two types differ only in the argument string sent to queue. A null renditionType
            // throws NullPointerException, which is reported as a rendition creation error.
            if (renditionType.equalsIgnoreCase("pdf")) 
            {
                id = session.apiGet( "queue",
                                document.getObjectId().getId() +
                                ",dm_autorender_win31,rendition,0,F,,rendition_req_ps_pdf");
           } 
           else if (renditionType.equalsIgnoreCase("zip_html")) 
           {
                id = session.apiGet("queue",
                                document.getObjectId().getId() +
                                ",dm_autorender_win31, rendition, 0, F,, rendition_req_html:html:zip_html");
            } 
            else 
            {
                UnsupportedActionException ex = 
                    new UnsupportedActionException(
                                    ConnectorResources.COEN_MSG_REND_TYP_NOT_SUPP,
                                    new Object[] {renditionType});
                logError(ex);
                throw ex;
            }
            // The id returned by queue is only logged and not given back to the caller.
            logDebug("createRenditionRequest - end.  Return code: " + id);
        } 
        catch (DfException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_CREATING_REND, err);
            logError(ex);
            throw ex;
        } 
        catch (RuntimeException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(
                    ConnectorResources.COEN_MSG_ERR_CREATING_REND,
                    err);
            logError(ex);
            throw ex;
        }
    }
    
    /** returns the renditions that are currently available */
    public Rendition[] getRenditions(
        String contentID,
        String versionID) 
            throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException,
            VersionNotFoundException, VeniceBridgeException 
    {
        try 
        {
            logDebug("getRenditions - started.  Content ID : " + contentID +
                    "versionID : " + versionID);
            
            IDfSession session = getSession();  
            IDfSysObject version = getVersion(session, contentID, versionID);           
            if (!(version instanceof IDfDocument)) 
            {
                //this object isn't a Documentum document. 
                ItemNotFoundException ex = 
                    new ItemNotFoundException(
                        ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT);
                logError(ex);
                throw ex;
            }

            Content content = new Content(version.getObjectId().getId());
            // Security is read once from the version, and its delete right is copied to every
            // rendition below.
            setContentSecurity(content, version);

            Vector renditions = new Vector();
            IDfDocument document = (IDfDocument) version;
            IDfCollection collection = document.getRenditions("r_object_id");
            try 
            {
                int count = 0;
                //the first row is skipped
                while (collection.next()) 
                {
                    if (count != 0) 
                    {
                        String id = collection.getString("r_object_id");
                        IDfPersistentObject renditionObject = session.getObject(new DfId(id));
                        Rendition rendition = new Rendition(contentID, 
                                                            document.getImplicitVersionLabel(),
                                                            id);
                        // The rendition type and the mime type lookup both come from full_format.
                        rendition.setMimeType(getMimeType(session, renditionObject.getString("full_format")));
                        rendition.setName(id);
                        rendition.setRenditionType(renditionObject.getString("full_format"));
                        // Only the last path element of set_file is kept as the default file name.
                        rendition.setDefaultFileName((new File(renditionObject.getString("set_file"))).getName());
                        rendition.setCanDelete(content.getCanDelete());
                        // A bad or unreadable set_time only logs a warning. The rendition is still
                        // added, without a creation date.
                        try 
                        {
                            IDfTime time = renditionObject.getTime("set_time");
                            if (!time.isNullDate() & time.isValid()) 
                            {
                                rendition.setCreationDate(time.getDate());
                            }
                        } 
                        catch (Exception err) 
                        {
                            logWarning(ConnectorResources.COEN_MSG_ERR_GETTING_REND_CREATE_DT);
                            logDebug(err);
                        }
                        renditions.add(rendition);
                    }
                    count++;
                }
            } 
            finally 
            {
                // The collection is closed even when building a rendition throws.
                if (collection != null) 
                {
                    collection.close();
                }
            }
            
            Rendition[] theseRenditions = new Rendition[renditions.size()];
            renditions.copyInto(theseRenditions);
            return theseRenditions;
        } 
        catch (DfException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(
                    ConnectorResources.COEN_MSG_ERR_GETTING_REND,
                    err);
            logError(ex);
            throw ex;
        } 
        catch (RuntimeException err) 
        {
            ItemNotFoundException ex = 
                new ItemNotFoundException(
                    ConnectorResources.COEN_MSG_ERR_GETTING_REND, 
                    err);
            logError(ex);
            throw ex;
        }
    }

}
