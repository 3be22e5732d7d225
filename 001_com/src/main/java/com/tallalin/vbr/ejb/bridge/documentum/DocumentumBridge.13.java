package com.tallalin.vbr.ejb.bridge.documentum;
import com.documentum.fc.client.DfQuery;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfDocument;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.client.IDfType;
import com.documentum.fc.client.IDfTypedObject;
import com.documentum.fc.client.IDfUser;
import com.documentum.fc.client.IDfVirtualDocumentNode;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.IDfId;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentLink;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.MultiPartContent;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.Property;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.ejb.util.BranchedVersionComparator;
import com.tallalin.vbr.util.StringUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Documentum Bridge EJB (bridge layer). Responsible for addressing actual end to end
 * implementation of interface functionality, must eventually understand the repository API
 * intricasies, parsing DQL result sets into property objects, content objects, etc.
 * Bridge methods are called by the session bean. The result returned is then translated
 * and returned to the client application.
 */

public class DocumentumBridge extends BaseBridge implements Serializable
{

    /**
     * System id placed in every RepoItemHandle this bridge builds.
     */
    protected String _systemID = null;
    /**
     * Cache of widget types, filled by getCachedWidgetType.
     */
    protected Hashtable _widgetTypes = null;

    /**
     * Translates a Documentum data type code into this bridge's code. Codes 2 and 3 map to the
     * same value. Any code outside 0 to 6 maps to 0, the same as code 6. isRepeating does not
     * change the result.
     */
    protected int documentumToVeniceBridgeDataType(int ndfDataType, boolean isRepeating)
    {
        int outDataType = 0;
        switch(ndfDataType)
        {
            case 0:
                outDataType = 8;
                break;
            case 1:
                outDataType = 3;
                break;
            case 2:
            case 3:
                outDataType = 7;
                break;
            case 4:
                outDataType = 18;
                break;
            case 5:
                outDataType = 4;
                break;
            case 6:
                outDataType = 0;
                break;
            default:
                break;
        }

        // NYI - handle repeating values and arrays of ids
        return outDataType;
    }

    // this method needs to take Documentum parms and return the type...
    protected String getContentType(IDfSession ndfSession, String contentMimeType, String contentFileName, Content content) throws DfException, ItemNotFoundException
    {
        // Lookup order: the content's own a_content_type property, then dm_format by mime type,
        // then dm_format by file extension. "unknown" is returned when nothing matches. A
        // DfException is logged and whatever result was reached so far is returned.
        String result = "unknown";
        IDfCollection ndfContentTypes = null;

        try
        {
            // Throws ItemNotFoundException when the property is absent, so the fallback lookups
            // only run when it exists but is blank.
            String contentType = getContentType(content);
            if (contentType != null && !contentType.trim().equals(""))
                result = contentType;
            else
            {
                logDebug("getContentType - fileName : " + contentFileName);

                //NYI - we will first try get a content type string based on the mime type
                //If it can not be found, we will guess that the intended content type based on the file name extention
                if (contentMimeType != null && contentMimeType.trim().length() > 0)
                {
                    logDebug("getContentType - determining contentType for mime type : " + contentMimeType);
                    DfQuery query = new DfQuery();
                    // Single quotes are doubled so the value stays inside the DQL string literal.
                    // Formats with a com_class_id are tried first.
                    query.setDQL("SELECT name FROM dm_format WHERE mime_type = '" + contentMimeType.replace("'", "''") + "' and com_class_id != ' ';");
                    ndfContentTypes = query.execute(ndfSession, 2);
                    Vector matchedFormats = new Vector();
                    while (ndfContentTypes.next())
                    {
                        // Each row overwrites result, so with several matches the last row
                        // returned wins.
                        result = ndfContentTypes.getString("name");
                        matchedFormats.addElement(result);
                    }
                    // Closed here because ndfContentTypes is reassigned below, and the finally
                    // block only closes the last collection assigned.
                    ndfContentTypes.close();
                    if (matchedFormats.size() < 1)
                    {
                        //no ContentType.subclasses defined for the format so lets get a generic generic content type
                        logDebug("getContentType - no com classes associated... getting generic content type");
                        DfQuery query2 = new DfQuery();
                        query2.setDQL("SELECT name FROM dm_format WHERE mime_type = '" + contentMimeType.replace("'", "''") + "';");
                        ndfContentTypes = query2.execute(ndfSession, 2);
                        while (ndfContentTypes.next())
                        {
                            result = ndfContentTypes.getString("name");
                        }
                        ndfContentTypes.close();
                    }
                }

                // Falls back to the extension only when the mime type gave nothing usable.
                if ((result == null || result.equals("unknown") || result.length() == 0) && contentFileName != null && contentFileName.trim().length() > 0)
                {
                    logDebug("getContentType - determining contentType for filename : " + contentFileName);
                    // Takes the text after the last dot, e.g. "a.tar.gz" gives "gz". A name with
                    // no dot is used whole, because lastIndexOf returns -1 and the substring
                    // starts at 0.
                    String fileExt = contentFileName.substring(contentFileName.lastIndexOf('.') + 1);
                    logDebug("getContentType - extension : " + fileExt);

                    DfQuery query = new DfQuery();
                    query.setDQL("SELECT name FROM dm_format WHERE dos_extension = '" + fileExt.replace("'", "''") + "' and com_class_id != ' ';");
                    ndfContentTypes = query.execute(ndfSession, 2);
                    Vector matchedFormats = new Vector();
                    while (ndfContentTypes.next())
                    {
                        result = ndfContentTypes.getString("name");
                        matchedFormats.addElement(result);
                    }
                    ndfContentTypes.close();
                    if (matchedFormats.size() < 1)
                    {
                        //no ContentType.subclasses defined for the format so lets get a generic generic content type
                        logDebug("getContentType - no com classes associated... getting generic content type");
                        DfQuery query2 = new DfQuery();
                        // Second choice is a format with can_index = 1. Only the first row is
                        // taken here and in the last query, unlike the loops above.
                        query2.setDQL("SELECT name FROM dm_format WHERE dos_extension = '" + fileExt.replace("'", "''") + "' and can_index = 1;");
                        ndfContentTypes = query2.execute(ndfSession, 2);
                        if (ndfContentTypes.next())
                        {
                            result = ndfContentTypes.getString("name");
                            matchedFormats.addElement(result);
                        }
                        ndfContentTypes.close();
                    }
                    if (matchedFormats.size() < 1)
                    {
                        //no ContentType.subclasses defined for the format so lets get a generic generic content type
                        logDebug("getContentType - no com classes associated... getting generic content type");
                        DfQuery query2 = new DfQuery();
                        query2.setDQL("SELECT name FROM dm_format WHERE dos_extension = '" + fileExt.replace("'", "''") + "';");
                        ndfContentTypes = query2.execute(ndfSession, 2);
                        if (ndfContentTypes.next())
                        {
                            result = ndfContentTypes.getString("name");
                        }
                        ndfContentTypes.close();
                    }
                }
            }
        }
        catch (DfException dfe)
        {
            logError(ConnectorResources.COEN_MSG_ERR_DETERMING_CONTENT_TYP);
            logDebug(dfe);
        }
        finally
        {
            if (ndfContentTypes != null)
                ndfContentTypes.close();
        }
        logDebug("getContentType - Returning content type : " + result);
        return result;
    }

    private String getContentType(Content content) throws ItemNotFoundException
    {
        Property cTypeProp = content.getPropertyByName(content.getItemClassName() + "." + "a_content_type");
        if (cTypeProp != null)
            return cTypeProp.getValue();
        else
            throw new ItemNotFoundException(ConnectorResources.COEN_MSG_ERR_GETTING_PROP_DESC_FOR_CONTENT);
    }

    /**
     * Returns the first non-blank mime_type for the named format. It defaults to
     * "application/unknown" for a blank name, no match, or a DfException, which is logged and not
     * rethrown.
     */
    protected String getMimeType(IDfSession session, String formatName) throws DfException
    {
        String mimeType = "application/unknown";
        IDfCollection formatCollection = null;
        try
        {
            logDebug("getMimeType - format : " + formatName);
            if (formatName != null && formatName.trim().length() > 0)
            {
                logDebug("getMimeType - determining mime type for format type : " + formatName);
                DfQuery query = new DfQuery();
                query.setDQL("SELECT mime_type FROM dm_format WHERE name = '" + formatName.replace("'", "''") + "';");
                formatCollection = query.execute(session, 2);
                while (formatCollection.next())
                {
                    if (formatCollection.getString("mime_type").trim().length() > 0)
                    {
                        mimeType = formatCollection.getString("mime_type");
                        break;
                    }
                }
            }
        }
        catch (DfException dfe)
        {
            logError(ConnectorResources.COEN_MSG_ERR_DETERMING_MIME_TYP);
            logDebug(dfe);
        }
        finally
        {
            if (formatCollection != null)
                formatCollection.close();
        }
        logDebug("getMimeType - Returning mime type : " + mimeType);
        return mimeType;
    }

    /**
     * Appends the format's DOS extension when the object name has no extension. For example,
     * "report" with extension "doc" gives "report.doc", while "report.pdf" is returned unchanged.
     * A null or empty name is returned as is.
     */
    protected String getDefaultFileName(IDfSysObject object) throws DfException
    {
        // Get object name
        String objectName = object.getObjectName();

        if (objectName == null || objectName.length() < 1)
            return objectName;

        // The first character is skipped, so a leading dot, as in ".profile", is not counted as an
        // extension.
        int period = objectName.substring(1).indexOf(".");
        if (period == -1)
        {
            String extn = object.getFormat().getDOSExtension();
            if (extn != null && extn.trim().length() > 0)
            {
                StringBuffer res = new StringBuffer();
                res.append(objectName);
                res.append(".");
                res.append(extn);
                return res.toString();
            }
        }

        return objectName;
    }

    /**
     * Only the part after the first dot is tested, e.g. "dm_document.r_object_id" is tested as
     * "r_object_id" and is a system property.
     */
    protected boolean isSystemProperty(String propName)
    {
        String localName = propName;
        if (localName.indexOf('.') >= 0)
            localName = localName.substring(localName.indexOf('.') + 1);

        // NYI get a list of system properties
        if (localName.startsWith("a_") || localName.startsWith("i_") || localName.startsWith("r_"))
            return true;

        return false;
    }

    // NYI get a list of read only properties
    protected boolean isReadOnlyProperty(String propName)
    {
        // Unlike isSystemProperty, a_ names are not read-only here. The special list is matched in
        // lower case.
        String localName = propName;
        if (localName.indexOf('.') >= 0)
            localName = localName.substring(localName.indexOf('.') + 1);

        if (localName.startsWith("i_") || localName.startsWith("r_"))
            return true;

        if (_specialReadOnlyProps.contains(localName.toLowerCase()))
            return true;

        return false;
    }

    // if versionLabel is null, then the actual object passed is returned, if versionLabel is empty string,
    //then the latest version will be returned, otherwise an attempt is made to match the version label
    protected IDfSysObject getVersion(IDfSession session, String objectId, String versionLabel) throws DfException, NotLoggedOnException, ItemNotFoundException
    {
        // Throws ItemNotFoundException when no version of the object carries the requested label.
        IDfSysObject versionObj = (IDfSysObject) session.getObject(new DfId(objectId));
        if (versionLabel == null)
            return versionObj;
        else if (versionLabel.equals(""))
            return getLatestVersion(versionObj);
        else
        {
            // the version label is specified, so lets go find it
            IDfCollection verCollection = versionObj.getVersions("r_object_id, r_version_label");
            try
            {
                while (verCollection.next())
                {
                    // r_version_label repeats, so every label of each version is compared. The
                    // first version holding the label is returned.
                    int versionCount = verCollection.getValueCount("r_version_label");
                    for (int i = 0; i < versionCount; i++)
                    {
                        if (versionLabel.equals(verCollection.getRepeatingString("r_version_label", i)))
                        {
                            //we found the version of the object
                            String currentRowObjectId = verCollection.getString("r_object_id");
                            IDfSysObject matchedVersion = (IDfSysObject) session.getObject(new DfId(currentRowObjectId));
                            verCollection.close();
                            return matchedVersion;
                        }
                    }
                }
            }
            finally
            {
                if (verCollection != null)
                    verCollection.close();
            }

            ItemNotFoundException infe = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_FIND_VER, new Object[] { versionLabel, objectId });
            logError(infe);
            throw infe;
        }
    }

    /**
     * Returns the argument itself when it already has the latest flag. Otherwise it searches its
     * version tree and throws ItemNotFoundException if no version is flagged latest.
     */
    protected IDfSysObject getLatestVersion(IDfSysObject versionObj) throws DfException, ItemNotFoundException
    {
        // if we are the latest version return ourself
        if (versionObj.getLatestFlag())
            return versionObj;

        IDfSession session = versionObj.getSession();

        // we are not the latest version, so go find the latest one
        IDfCollection verCollection = versionObj.getVersions("r_object_id, i_latest_flag");
        try
        {
            while (verCollection.next())
            {
                if (verCollection.getBoolean("i_latest_flag"))
                {
                    String currentObjectId = verCollection.getString("r_object_id");
                    verCollection.close();
                    return (IDfSysObject) session.getObject(new DfId(currentObjectId));
                }
            }
        }
        finally
        {
            if (verCollection != null)
                verCollection.close();
        }

        ItemNotFoundException infe = new ItemNotFoundException(ConnectorResources.COEN_MSG_CANT_FIND_LATEST_VER, new Object[] { versionObj.getObjectId().getId() });
        logError(infe);
        throw infe;
    }


    /**
     * Returns one version label per version, ordered by BranchedVersionComparator rather than in
     * query order.
     */
    protected String[] getVersionIDs(IDfSysObject object) throws DfException
    {

        IDfCollection ndfVersions = object.getVersions("r_object_id, r_version_label");
        Vector out = new Vector();
        try
        {
            while (ndfVersions.next())
            {
                out.addElement(getVersionIDFromCurrentRow(ndfVersions.getTypedObject()));
            }
        }
        finally
        {
            if (ndfVersions != null)
                ndfVersions.close();
        }
        // now order the out list
        Collections.sort(out, BranchedVersionComparator.BRANCHED_VERSION_COMPARATOR);
        String[] ret = new String[out.size()];
        out.copyInto(ret);
        return ret;
    }

    /**
     * Picks the first label made only of digits and dots that contains a dot. For labels
     * {"CURRENT", "1.2"} it returns "1.2". For {"CURRENT", "draft"} none qualifies, so the last
     * label, "draft", is returned. With no labels it returns "".
     */
    protected String getVersionIDFromCurrentRow(IDfTypedObject currentRow) throws DfException
    {
        int verCount = currentRow.getValueCount("r_version_label");
        String ver = "";
        // Each version has multiple labels, but we need just one of the labels
        // We return the first one that is an actual version number such as 1.2; a symbolic label
        // like CURRENT has no '.' (dot) in it.
        for (int i = 0; i < verCount; i++)
        {
            ver = currentRow.getRepeatingString("r_version_label", i);
            // A label such as "1.0a" contains a dot but fails the digit check below, so the scan
            // goes on.
            if (!StringUtils.empty(ver) && ver.indexOf('.') != -1)
            {
                // it is a valid version, verify that it contains numbers or dots only
                boolean isMajorMinor = true;
                for (int j = 0, len = ver.length(); j < len; j++)
                {
                    char verChar = ver.charAt(j);
                    if (!Character.isDigit(verChar) && verChar != '.')
                    {
                        isMajorMinor = false;
                        break;
                    }
                }
                if (isMajorMinor) //it is a valid 2.3 version, break out
                    break;
            }
            // if no valid major.minor label is found, ver is left set to the last label
        }

        return (ver == null) ? "" : ver;
    }

    protected void updateVirtualDocument(IDfSession ndfSession, IDfSysObject objectToUpdate, MultiPartContent multiPart) throws DfException, ItemUpdateException
    {
        logDebug("updateVirtualDocument-begin-passed link count=" + multiPart.getContentLinkCount());

        //only bother with purging old child nodes if we are not a new object
        if (!(objectToUpdate.isNew()))
        {
            // lets remove any multi-part links if they are not found in the new items
            Hashtable linksToKeep = new Hashtable();
            // Existing link ids sent by the caller are kept. Any current child whose relationship
            // id is not among them is removed below.
            for (int linkIdx = 0; linkIdx < multiPart.getContentLinkCount(); linkIdx++)
            {
                // we need to save off the links so that at the end so we can kill the unneeded links in the table
                ContentLink multiPartLink = multiPart.getContentLink(linkIdx);
                linksToKeep.put(multiPartLink.getLinkID(), multiPartLink);
            }

            // Only direct children of the CURRENT version's root are compared, since
            // fillNodeVector does not descend.
            IDfVirtualDocumentNode rootNodeToLook = objectToUpdate.asVirtualDocument("CURRENT",true).getRootNode();
            Vector allChildNodes = new Vector();
            fillNodeVector(rootNodeToLook,allChildNodes);
            Enumeration en = allChildNodes.elements();
            while(en.hasMoreElements())
            {
                IDfVirtualDocumentNode currentNode = (IDfVirtualDocumentNode)en.nextElement();

                // See if we still want to keep that link
                String relID = currentNode.getRelationshipId().getId();
                if(linksToKeep.get(relID) == null)
                {
                    IDfId relObj = currentNode.getRelationshipId();
                    logDebug("removing multi-part link " + relID + " relationshipID=" + relObj.toString());
                    // Links whose ids are kept are left as they are. Only "-1" links are appended
                    // below, so a kept link's target or version is never changed here.
                    objectToUpdate.removePart(relObj, 0d, false);
                }
            }
        }

        // now lets add the child objects
        DfId id = null;
        String version = null;
        for (int linkIdx = 0; linkIdx < multiPart.getContentLinkCount(); linkIdx++)
        {
            ContentLink link = multiPart.getContentLink(linkIdx);
            logDebug("updateVirtualDocument-processing link=" + link.toString());
            // a link ID of "-1" marks a new multi-part link to be created
            if (link.getLinkID().equals("-1"))
            {
                // Create a new link in the virtual document
                // NYI What kind of addObject to do and is it modal or not
                id = new DfId(link.getContentID());
                version = link.getVersionID();
                // An empty version is turned into null because getVersion treats "" as "latest
                // version" but null as "exactly this object id", so a link with no version checks
                // and appends the object id it names.
                if (version != null && version.equals(""))
                    version = null;
                logDebug("creating multipart content link to document " + id.getId().toString() + " version " + version);

                try
                {
                    //this is just to check to make sure the 'fully' qualified (ie object id, version label) is valid
                    getVersion(ndfSession, id.toString(), version);

                    objectToUpdate.appendPart(id, version, false, false, 0);
                }
                catch (Exception docOrVerNotFound)
                {
                    // since this is the part that knows what 'action' its processing (what data its gonna use), it needs to be the one to throw this exception
                    ItemUpdateException iue = new ItemUpdateException(ConnectorResources.COEN_MSG_INVLD_CONTENT_LINK, new Object[] { id.toString(), version }, docOrVerNotFound);
                    logError(iue);
                    throw iue;
                }
            }

        }
        logDebug("updateVirtualDocument-end");
    }

    /**
     * Adds only the immediate children of node, in child order, and does not recurse into
     * grandchildren.
     */
    protected void fillNodeVector(IDfVirtualDocumentNode node, Vector nodeList) throws DfException
    {
        logDebug("fillNodeVector-begin");
        int childCount = node.getChildCount();
        for(int i=0;i<childCount;i++)
        {
            IDfVirtualDocumentNode currentNode = node.getChild(i);
            IDfId idObj = currentNode.getRelationshipId();
            logDebug("childNode=" + idObj.toString());
            nodeList.addElement(currentNode);
        }
        logDebug("fillNodeVector-end");
    }

    protected MultiPartContent getMultiPartContent(IDfDocument document, String versionSelector) throws DfException, NotLoggedOnException
    {
        //Now add the child objects
        MultiPartContent multiLinkContent = new MultiPartContent(document.getObjectId().getId());

        logDebug("getMultiPartContent-begin");
        // A null or empty selector reads the CURRENT version of the virtual document.
        if (versionSelector == null || versionSelector.equals(""))
            versionSelector = "CURRENT";

        IDfVirtualDocumentNode rootNodeToLook = document.asVirtualDocument(versionSelector,true).getRootNode();
        Vector allChildNodes = new Vector();
        fillNodeVector(rootNodeToLook,allChildNodes);

        Enumeration en = allChildNodes.elements();
        while(en.hasMoreElements())
        {
                        IDfVirtualDocumentNode currentNode = (IDfVirtualDocumentNode)en.nextElement();
            String id="";
            String binding="";
            String relationshipID="";

            // A child with no relationship id ends the loop, so that node and every later child
            // are left out of the result.
            if(currentNode.getRelationshipId() == null)
            {
                logWarning(DocumentumConnectorResources.COEN_MSG_MULTI_PART_CONTENT_LINK_NULL);
                break;
            }

            relationshipID = currentNode.getRelationshipId().getId();
            id = currentNode.getSelectedObject().getObjectId().getId();

            // the node's binding selects the version of the child; an empty binding means none
            binding = currentNode.getBinding();
            // An empty binding is passed on as null, so the handle carries no version.
            if(binding != null && binding.length() == 0)
                binding = null;
            // The handle is built with this bridge's _systemID and the selected object's id.
            ContentLink link = new ContentLink(relationshipID,new RepoItemHandle(_systemID,id,binding,1));
            logDebug("returning content link " + link.toString());
            multiLinkContent.addContentLink(link);
        }
        logDebug("getMultiPartContent-end");
        return multiLinkContent;
    }

    /**
     * Maps the object's permit value onto the content's flags. Values 1 and 2 deny everything; 3
     * to 5 allow read only; 6 adds update and, for folders, creating content and subfolders; 7
     * also adds delete. Any other value leaves these flags unchanged.
     */
    protected void setContentSecurity(IContent contentToSecure, IDfSysObject ndfObject) throws DfException
    {
        IDfSession ndfSession = ndfObject.getSession();

        //set default permissions
        switch (ndfObject.getPermit())
        {
            case 1 :
                contentToSecure.setCanRead(false);
                contentToSecure.setCanUpdate(false);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(false);
                    ((Folder)contentToSecure).setCanCreateFolder(false);
                }
                break;
            case 2 :
                contentToSecure.setCanRead(false);
                contentToSecure.setCanUpdate(false);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(false);
                    ((Folder)contentToSecure).setCanCreateFolder(false);
                }
                break;
            case 3 :
                contentToSecure.setCanRead(true);
                contentToSecure.setCanUpdate(false);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(false);
                    ((Folder)contentToSecure).setCanCreateFolder(false);
                }
                break;
            case 4 :
                contentToSecure.setCanRead(true);
                contentToSecure.setCanUpdate(false);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(false);
                    ((Folder)contentToSecure).setCanCreateFolder(false);
                }
                break;
            case 5 :
                contentToSecure.setCanRead(true);
                contentToSecure.setCanUpdate(false);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(false);
                    ((Folder)contentToSecure).setCanCreateFolder(false);
                }
                break;
            case 6 :
                contentToSecure.setCanRead(true);
                contentToSecure.setCanUpdate(true);
                contentToSecure.setCanDelete(false);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(true);
                    ((Folder)contentToSecure).setCanCreateFolder(true);
                }
                break;
            case 7 :
                contentToSecure.setCanRead(true);
                contentToSecure.setCanUpdate(true);
                contentToSecure.setCanDelete(true);
                if (contentToSecure instanceof Folder)
                {
                    ((Folder)contentToSecure).setCanCreateContent(true);
                    ((Folder)contentToSecure).setCanCreateFolder(true);
                }
                break;
        }


        // check if user can change permissions
        contentToSecure.setCanChangeSecurity(false);
        if (ndfSession.isACLDocbase())
        {
            // if the extended permit bit 0x20000 is set we can also change security
            if ((ndfObject.getXPermit(null) & 0x20000) == 0x20000)
                contentToSecure.setCanChangeSecurity(true);
            else
            {
                // If not, and we are in an ACL docbase, we have to check if
                // we are super user
                IDfUser ntsSession = null;

                // if ntsSession was not found, look for one
                if (ntsSession == null)
                    ntsSession = ndfSession.getUser(ndfSession.getLoginUserName());
                if (ntsSession.isSuperUser())
                {
                    contentToSecure.setCanChangeSecurity(true);
                }
            }
        }
    }

    /**
     * Here we map the property name passed to dm.
     *
     * NOTE: dm name != Tallalin name
     *
     */
    protected String getDocumentumAttributeName(String attrName)
    {
        // "dm_document.title" gives "title". For "a.b.c" only "b" is returned. A name with no dot,
        // or with a dot in the first position, is returned unchanged.
        if(attrName != null && attrName.indexOf('.') > 0)
        {
            StringTokenizer strTokSplit = new StringTokenizer(attrName,".");
            if(strTokSplit.countTokens() > 1)
            {
                strTokSplit.nextToken(); // skip the type name
                return strTokSplit.nextToken();
            }
        }


        // if there is no '.' in the name then we just return the unqualifed name.
        return attrName;
    }

    /*
      * Here we map the property name passed to dm to get the data type
      *
      * NOTE: dm name != Tallalin name
      *
      */
     protected  String getDocumentumTypeName(String propName){

         // "dm_document.title" gives "dm_document". With no dot, or a dot in the first position,
         // the result is "", not null.
         if( propName != null && propName.indexOf('.') > 0  ){

             String typeName = propName.substring(0,propName.indexOf('.'));
             return typeName;
         }
         return "";
     }

    /**
     * Widget types are cached for the life of this bridge instance, keyed on the type name joined
     * directly to the attribute name. Any failure, including an unknown type, is rethrown as
     * ItemNotFoundException.
     */
    protected String getCachedWidgetType(IDfSession ndfSession, String typeName, String attrName) throws ItemNotFoundException
    {
        try
        {
            // The cache is created lazily on first use.
            if (_widgetTypes == null)
                _widgetTypes = new Hashtable();
            String widgetType = (String)_widgetTypes.get(typeName + attrName);
            if (widgetType == null)
            {
                IDfType type = ndfSession.getType(typeName);
                widgetType = type.getTypeWidgetType(0, attrName, null, null);
                _widgetTypes.put(type.getName() + attrName, widgetType);
            }
            return widgetType;
        }
        catch (Exception x)
        {
            ItemNotFoundException infe = new ItemNotFoundException(DocumentumConnectorResources.COEN_MSG_ERR_GETTING_CACHED_WIDGET_TYP, x);
            logError(infe);
            throw infe;
        }
    }

    /**
     * Lower-case names that isReadOnlyProperty treats as read-only in addition to the i_ and r_
     * prefixes.
     */
    private static List _specialReadOnlyProps = new ArrayList();
}
