package com.tallalin.vbr.ejb.bridge.pdm;

import com.tallalin.vbr.client.IExtendedDataType;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;
import com.tallalin.vbr.ejb.bridge.jcr.IJcrContentMetaData;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;

import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.PathNotFoundException;
import javax.jcr.Property;
import javax.jcr.RepositoryException;
import javax.jcr.Value;
import javax.jcr.Workspace;
import javax.jcr.nodetype.NodeType;
import javax.jcr.nodetype.PropertyDef;
import javax.jcr.query.InvalidQueryException;
import javax.jcr.query.QueryManager;
import javax.jcr.query.QueryResultIterator;
import javax.jcr.query.UnsupportedQueryLanguageException;
import javax.jcr.version.Version;

/**
 * Responsible for maintaining meta data for a connector implementation for the JCR content repositories.
 * The meta data information exists outside of the repository. The information used includes what it
 * should connect to, what are the potential content node and folder node types, what is the workspace name
 * and the name of the root base node to search for content, and what types of properties exist on different nodes.
 */
public class PdmContentMetaData implements IJcrContentMetaData {
    protected static final String BASE_VERSION_STRING = "BASE_VERSION"; //value to indicate the node is on the base version in the repository.

    protected static final String PROPERTIES_FILE_NAME = "pdmContentMetaData.properties"; //default file name where all the meta data exists.

    //Property names and access for pre-defined properties.
    protected static final String WORKSPACE_NAME_KEY = "WorkspaceName"; //property key to access the workspace name.
    protected static final String BASE_PATH_KEY = "BasePath"; //property key to access the root path to kick off searches and content.
    protected static final String CONTENT_LIBRARIES_KEY = "ContentLibraries"; //property key to access a listing of all the root content libraries to search.



    //Variables that contain pre-defined properties.
    protected String _workspaceName = null; //value to specify the correct workspace to connect to when initially configuring a repository session.
    protected String _basePath = null; //Value to specify the location to begin looking for content on the repository.
    protected String[] _configuredRootNodes = null; //Array that holds all of the fully qualified nodes that lead to a valid content library.
    protected String[] _contentNodeTypes = null; //Array holding all of the node types that represent a piece of content.
    protected String[] _folderNodeTypes = null; //Array holding all of the node types that represent a folder.
    protected Properties _pdmContentMetaDataProperties; //Holds all values loaded from the properties file.

    /**
     * Constants to hold the names of the keys in the pdmContentMetaData.properties file.
     */
    private static final String FOLDER_NODE_TYPES_KEY = "FolderNodeTypes";
    private static final String CONTENT_NODE_TYPES_KEY = "ContentNodeTypes";
    
    protected long _bridgeInstanceID;
    
    protected BridgeConfig _bridgeConfig;
    
    /**
     * Creates a PdmContentMetaData based on the properties file pdmContentMetaData.properties and the supplied configuration.
     * Any error during loading is logged, and arrays not yet loaded are left empty.
     *
     * @param config
     * @param bridgeInstanceID
     */
    public PdmContentMetaData(BridgeConfig config, long bridgeInstanceID) {
        try {
            _bridgeConfig = config;
            _bridgeInstanceID = bridgeInstanceID;
            
            //load properties from ClassPath: PROPERTIES_FILE_NAME string contains name of properties file
            _pdmContentMetaDataProperties = new Properties();

            // If the resource is absent or any step below throws, the catch logs it. Fields
            // assigned before the failure keep their values, and arrays not yet assigned are set
            // to empty arrays.
            _pdmContentMetaDataProperties.load(this.getClass().getResourceAsStream(PROPERTIES_FILE_NAME));
            //Set the base path from the properties file
            _basePath = _pdmContentMetaDataProperties.getProperty(BASE_PATH_KEY);
            //set the workspace name from the properties file
            _workspaceName = _pdmContentMetaDataProperties.getProperty(WORKSPACE_NAME_KEY);

            //read the configured content libraries
            String validateBaseNodes = config.getPropertyString(CONTENT_LIBRARIES_KEY);


            //Grab the configured root node names and if they are valid then put them into _configuredRootNodes
            if(validateBaseNodes != null && validateBaseNodes.trim().length() > 0) {
                //This will hold all of the temporary root node names after parsing
                String[] validParsing = null;

                //Split on the delimiter
                String[] parseOptions = new String[] {"&"};
                // split takes a regular expression. "&" has no special meaning there, so it is a
                // literal delimiter. With base path "/root" and "LibA & LibB", the result is
                // "/root/LibA" and "/root/LibB". Trailing empty pieces are dropped by split.
                validParsing = validateBaseNodes.split(parseOptions[0].toString());

                //loop through each potential root node and prefix it with the base path
                _configuredRootNodes = new String[validParsing.length];

                for(int index = 0, size = validParsing.length; index < size; index++) {
                    _configuredRootNodes[index] = _basePath + "/" + validParsing[index].trim();
                }//end of for to loop through the _configuredRootNodes array

            } else {
                // An empty array, not null, is what makes getExistingRootNodes fall back to
                // querying under the base path.
                _configuredRootNodes = new String[0];
            }//end of if and else ensuring no blank configured libraries are set in meta data

            //Update the folder and content nodes based on the metadata populated while loading the properties.
            _folderNodeTypes = _pdmContentMetaDataProperties.getProperty(FOLDER_NODE_TYPES_KEY).split(",");

            // Each comma-separated entry is kept as written, without trimming.
            _contentNodeTypes = _pdmContentMetaDataProperties.getProperty(CONTENT_NODE_TYPES_KEY).split(",");


        } catch (Exception e) {
            logDebug(e);
            if(_configuredRootNodes == null) {
                _configuredRootNodes = new String[0];
            }
            if(_folderNodeTypes == null) {
                _folderNodeTypes = new String[0];
            }
            if(_contentNodeTypes == null) {
                _contentNodeTypes = new String[0];
            }
        }
    }//end of default Constructor


    /**
     * Returns the date when the item was created, read from the "jcr:created" property.
     *
     * @param node
     *        The node for which the created date is returned.
     * @return The Date when the item was created.
     */
    public Date getCreationDate(Node node) throws VeniceBridgeException {
        try {
            // getDate returns a Calendar, which is converted to a Date here. Any failure,
            // including a missing property, is logged and rethrown as a VeniceBridgeException.
            return node.getProperty("jcr:created").getValue().getDate().getTime();
        } catch(Exception e) {
            VeniceBridgeException bridgeException = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_POPULATING_PROP, e);
            logError(bridgeException);
            throw bridgeException;
        }//end of try inside doing any work.
    }//end of getCreationDate method

    /**
     * Returns the date when this item version was created, read from the "jcr:lastModified" property.
     *
     * @param node
     *        The node for which the revision date is returned.
     * @return The Date when the item version was created.
     */
    public Date getRevisionDate(Node node) throws VeniceBridgeException {
        try {
            return node.getProperty("jcr:lastModified").getValue().getDate().getTime();
        } catch(Exception e) {
            VeniceBridgeException bridgeException = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_POPULATING_PROP, e);
            logError(bridgeException);
            throw bridgeException;
        }//end of try and catch attempting to return the revision date
    }//end of getRevisionDate method

  
    /**
     * Returns the user who created the current revision of this item, read from the "ibmcm:lastModifier" property.
     * Content libraries return null.
     *
     * @param node
     *        The node for which the revision user is returned.
     * @return the user who created the current revision.
     */
    public String getRevisionUser(Node node) throws VeniceBridgeException {
        try {
            String propertyToRetrieve = "ibmcm:lastModifier"; //need to defined the property to use
            // Content libraries are checked by exact node type name, so subtypes of the library
            // type still read the property.
            if(node.getNodeType().getName().equals("ibmcmnt:contentLibrary")) {
                return null; //content libraries report no revision user
            }//end of if the node is a content library
            //retrieve the value set in the property and return.
            return node.getProperty(propertyToRetrieve).getValue().getString();
        } catch(Exception e) {
            //something has occurred when attempting to retrieve the properties.
            VeniceBridgeException bridgeException = new VeniceBridgeException(ConnectorResources.COEN_MSG_ERR_POPULATING_PROP, e);
            logError(bridgeException);
            throw bridgeException;
        }//end of try and catch during retrieving the revision user.
    }//end of getRevisionUser method

    /**
     * Returns the default filename for a native content, which is the name of the node.
     *
     * @param node
     *        The node for which the filename is returned.
     * @param nativeContentNumber
     *        The 1-based number that identifies which native content should have its filename returned.
     * @return the default filename for a native content.
     */
    public String getNativeContentDefaultFileName(Node node, int nativeContentNumber) {
        //the node name is used as the filename; the native content number is not used.
        return node.getName();
    }//end of getNativeContentDefaultFileName method

    /**
     * Returns the mime type for the native content, read from the "ibmcm:mimeType" property of the single child node.
     * Returns null if the node has no children and throws if it has more than one.
     *
     * @param node
     *        The node for which the mime type is returned.
     * @param nativeContentNumber
     *        The 1-based number that identifies which native content should have its mime type returned.
     * @return the type for the native content.
     */
    public String getNativeContentMimeType(Node node, int nativeContentNumber) throws RepositoryException, ItemNotFoundException {
        String mimeType = null;
        NodeIterator nodeIter = node.getNodes();
        
        if(!nodeIter.hasNext()) {
            return null;
        }//end of if there are no children in this node
        
        Node childNodeToReturn = nodeIter.nextNode();
        
        // The child's property is read before checking for a second child. A missing
        // "ibmcm:mimeType" therefore throws before the more-than-one check is reached.
        mimeType = childNodeToReturn.getProperty("ibmcm:mimeType").getString();
        
        // Content must have at most one child. A second child means the node is not content, and
        // nativeContentNumber is never used to choose between children.
        if(nodeIter.hasNext()) {
            //We have more than one entry when we should only have one max.
            ItemNotFoundException infe = new ItemNotFoundException(ConnectorResources.COEN_MSG_ITEM_NOT_CONTENT);
            logError(infe);
            throw infe;
        }//end of if there are more than one nodes under this node which signifies this node is not content
        
        return mimeType;
    }//end of getNativeContentMimeType method

    
    /**
     * Returns true if the node is searchable via FULLTEXT.
     * 
     * @param node
     * The node to inspect
     * @return
     * True if the node is tagged as searchable
     * @throws RepositoryException 
     * when an error occurs.
     */
    public boolean isFulltextSearchable(Node node) throws RepositoryException {
        // Throws if the property is missing, because no default is applied here.
        return node.getProperty("icm:searchable").getBoolean();
    }//end of isFulltextSearchable method
    
    /**
     * Returns an array of all the node types used for folders.
     * Since the property file is parsed out at construction the array of node types is there.
     *
     * @return a String array containing the node types for a folder.
     */
    public String[] getFolderNodeTypes() {
        return _folderNodeTypes; //already set at construction, no need to parse out.
    }//end of getFolderNodeTypes method

    /**
     * Returns an array of all the node types used for content.
     * Since the property file is parsed out at construction the array of node types are there.
     *
     * @return a String array containing the node types for a piece of content.
     */
    public String[] getContentNodeTypes() {
        return _contentNodeTypes; //already set at construction, no need to parse out.
    }//end of getContentNodeTypes method
    
    /**
     * Returns an array containing all the configured fully qualified node references pointing to the root of the content libraries,
     * built from the base path and the individual configured items.
     *
     * @return a String array containing all of the fully qualified nodes references pointing to all the root nodes to search for all content.
     */
    public String[] getConfiguredRootNodes() {
        return _configuredRootNodes;
    }//end of getConfiguredRootNodes method

    /**
     * Returns the roots in the repository. If no roots are configured, the UUIDs of the nodes under the base path
     * are looked up with a query; otherwise the configured root nodes are returned.
     *
     * @param workspace
     *        the configured workspace that roots should be found for.
     * @return a Collection of the root nodes.
     */
    public Collection getExistingRootNodes(Workspace workspace) {
        if(_configuredRootNodes.length == 0) {
            //Attempt to use a query to find the root nodes
            QueryManager queryManager = workspace.getQueryManager();
            
            try {
                // This branch returns UUIDs of the matching nodes, while the configured branch
                // below returns full paths. Callers receive different kinds of identifiers
                // depending on configuration.
                QueryResultIterator resultIter = queryManager.createQuery(_basePath+"/*", 1).execute();
                if(resultIter.hasNext()) {
                    // The size from getSize is cast to int and used only as the initial capacity.
                    Collection collectionToReturn = new ArrayList((int)resultIter.getSize());
                    
                    while(resultIter.hasNext()) {
                        collectionToReturn.add(resultIter.nextQueryResult().getUUID());
                    }//end of while for returning all the root node ids
                    return collectionToReturn;
                }//end of if there are results under the root node name
                
            } catch(InvalidQueryException e) {
                //Error executing the query
                //Log the error and return an empty collection
                logDebug("getExistingRootNodes - caught unexpected exception. Returning empty Collection.");
                logDebug(e);
                return new ArrayList(0);
            } catch(UnsupportedQueryLanguageException e) {
                //Error executing the query
                //Log the error and return an empty collection
                logDebug("getExistingRootNodes - caught unexpected exception. Returning empty Collection.");
                logDebug(e);
                return new ArrayList(0);
            }//end of try/catch attempting to execute query
        }//end of if there are no configured roots set
        // Also reached when the query returns no rows, which gives an empty list. The list is a
        // fixed-size view of the array, so add or remove throws UnsupportedOperationException.
        return Arrays.asList(_configuredRootNodes);
    }//end of getExistingRootNodes method

    /**
     * Returns the name of the workspace.
     * The workspace is required when setting up the repository.
     * This value is set in the meta data properties file.
     *
     * @return the name of the workspace.
     */
    public String getWorkspaceName() {
        return _workspaceName;
    }//end of getWorkspaceName method

    /**
     * Returns additional data type information for the specified property, or 0 if there is none.
     * @param propertyDef
     *        The property definition for which the data type information is requested.
     * @param nodeType
     *        The node type for which the data type information is requested.
     * @return additional data type information or 0 if there is none.
     */
    public int getExtendedDataType(PropertyDef propertyDef, NodeType nodeType) {
        String nodeTypeName = nodeType.getName();
        String pdName = propertyDef.getName();
                       
        if(nodeTypeName.equals("ibmcmnt:contentLibrary")) {
            return lookupDataTypeProperty(nodeTypeName, pdName);
        } else if(nodeTypeName.equals("ibmcmnt:contentItem")) {
            return lookupDataTypeProperty(nodeTypeName, pdName);
        } else if(nodeTypeName.equals("ibmcmnt:fileResource")) {
            return lookupDataTypeProperty(nodeTypeName, pdName);
        } else if(nodeTypeName.equals("ibmcmnt:contentFolder")) {
            return lookupDataTypeProperty(nodeTypeName, pdName);
        } else {
            // For any other type, declared supertypes are searched depth-first in declaration
            // order, and the first non-zero result wins. The four named types never recurse, even
            // when their lookup gives 0.
            NodeType[] supertypes = nodeType.getDeclaredSupertypes();
            if(supertypes != null) {
                for(NodeType supertype : supertypes) {
                    int eDType = getExtendedDataType(propertyDef, supertype);
                    if(eDType != 0) {
                        return eDType;
                    }//end of if there is a supertype definition
                }//end of for looping through all the supertypes to get the property
            }//end of if there are supertypes
            return 0;
        }//end of if and elseIf checking the node type names to grab data types
    }//end of getExtendedDataType method

    /**
     * Helper that does the actual look up in the pdmContentMetaData.properties file based on the name of the node type and the property definition name.
     * 
     * @param ntName 
     * The node type name representing the node type
     * @param pdName
     * The property definition name
     * @return 
     * The int representing the type of data type.
     */
    protected int lookupDataTypeProperty(String ntName, String pdName) {
        // For example, node type "ibmcmnt:contentItem" and property "p" give the key
        // "EDT.ibmcmnt:contentItem.p".
        StringBuffer keyString = new StringBuffer().append("EDT").append(".").append(ntName).append(".").append(pdName);
        //key of the property in the properties file that is used to look up data type.
        String edtPropKey = keyString.toString();

        // A missing key falls back to the string form of 0, which is passed through the same
        // parser.
        return IExtendedDataType.Util.fromString(_pdmContentMetaDataProperties.getProperty(edtPropKey, IExtendedDataType.Util.toString(0)));
    }//end of lookupDataTypeProperty method

    /**
     * Returns true if the property is a system property, false if not.
     * This comes from a defined property which contains node types and properties
     * 
     * @param propertyDef
     *        The property definition for which the true/false status is to be returned.
     * @param nodeType
     *        The node type for which the system property status is to be returned.
     * @return
     * true if the property is a system property, else false.
     */
    public boolean isSystemProperty(PropertyDef propertyDef, NodeType nodeType) {
        String nodeTypeName = nodeType.getName();
        String pdName = propertyDef.getName();

        if(nodeTypeName.equals("ibmcmnt:contentLibrary")) {
            return lookupBooleanProperty("ISP.ibmcmnt:contentLibrary."+pdName);
        } else if(nodeTypeName.equals("ibmcmnt:contentItem")) {
            return lookupBooleanProperty("ISP.ibmcmnt:contentItem."+pdName);
        } else if(nodeTypeName.equals("ibmcmnt:fileResource")) {
            return lookupBooleanProperty("ISP.ibmcmnt:fileResource."+pdName);
        } else if(nodeTypeName.equals("ibmcmnt:contentFolder")) {
            return lookupBooleanProperty("ISP.ibmcmnt:contentFolder."+pdName);
        } else {
            // One supertype marking the property as a system property is enough. Returns false
            // only if none of them does.
            NodeType[] supertypes = nodeType.getDeclaredSupertypes();
            if(supertypes != null) {
                for(NodeType supertype : supertypes) {
                    if(isSystemProperty(propertyDef, supertype)) {
                        return true;
                    }//end of if the supertype contains the system property
                }//end of for looping through all supertypes
            }//end of if there are supertypes declared
            return false;
        }//end of if/elseIf/else attempting to return if the boolean true/false for the tree hierarchy exists in the meta data properties file.
    }//end of isSystemProperty method


    /**
     * Helper that will return a kvp from the properties file based on the supplied key.
     * This key will be used to determine a boolean value, if the property value is true then
     * this returns true, if the property value is false then this returns false.
     * 
     * @param lookupKey
     *        The string from the property files to look up
     * @return true or false based on whats in the properties file based on the supplied lookup key.
     */
    protected boolean lookupBooleanProperty(String lookupKey) {
        // Boolean.valueOf accepts "true" in any letter case. Any other value, or a missing key,
        // yields false.
        return Boolean.valueOf(_pdmContentMetaDataProperties.getProperty(lookupKey, "false"));
    }//end of lookupBooleanProperty method

    /**
     * Logs the exception
     * @param exception 
     */
    private void logError(VeniceBridgeException exception) {

       // The summary goes through the error call, and the nested stack trace, when present, goes
       // through the debug call.
       logError(exception.toLoggingString());
        
        String nestedStackTrace = exception.getNestedStackTrace();
        
        if(nestedStackTrace != null) {
            StringBuffer sb = new StringBuffer("Exception Details : ").append(nestedStackTrace);
            logDebug(sb.toString());
        }//end of if there is a nested stack trace to add debugging information.
    }//end of logError

    /**
     * Logs the debug with the supplied throwable. Inserts into string buffer and passes down to internal method.
     *
     * @param throwable
     */
    protected void logDebug(Throwable throwable) {
        StringBuffer sb = new StringBuffer("Exception Details : ").append(StringUtils.getStackTrace(throwable));
        logDebug(sb.toString());
    }

    /**
     * Log to the concrete log path
     * @param debug
     */
    private void logDebug(String debug) {
        DebugLog.log(_bridgeInstanceID, getClass(), 0, debug);
    }

    /**
     * Log to the concrete log path
     * @param error
     */
    private void logError(String error) {
        DebugLog.log(_bridgeInstanceID, getClass(), 1, error);
    }

    public boolean isVersioned(Node node) throws RepositoryException {
        // Assumes the repository's nodes are the ICM implementation, so any other Node throws
        // ClassCastException.
        return ((com.ibm.icm.jcr.Node)node).isVersioned();
    }//end of isVersioned method

    
    /**
     * Returns an array of all the version for the given node.  
     * 
     * @param node
     * The node to examing for verions
     * @return
     * The array of all versions.
     * @throws RepositoryException 
     * When an error occurs on the repository when trying to find these nodes
     */
    public String[] getAllVersions(Node node) throws RepositoryException {
        //cast to the ICM node implementation.
        com.ibm.icm.jcr.Node icmNode = (com.ibm.icm.jcr.Node)node;
        
        ArrayList labels = new ArrayList();
        if(icmNode.isVersioned()) {
            Version[] versions = ((com.ibm.icm.jcr.version.Version)icmNode.getRootVersion()).getAllVersions();

            //collect the first label of each version
            String[] nextLabel;
            for(Version next : versions) {
                nextLabel = next.getVersionLabels();
                // Only the first label of each version is collected. Versions with no labels, or
                // whose first label is "", are skipped.
                if(nextLabel != null && nextLabel.length > 0 && !nextLabel[0].equals("")) {
                    labels.add(nextLabel[0]);
                }//end of if there are labels for this version
            }//end of for looping through versions

            //set the base version as its own label if there is no base version or it has no version labels.
            Version latestVersion = icmNode.getBaseVersion();
            // BASE_VERSION is appended when the base version is missing or unlabeled. This lets
            // the current node be requested by that name, and getNodeVersion accepts it.
            if(latestVersion == null) {
               labels.add(BASE_VERSION_STRING);
            } else {
                nextLabel = latestVersion.getVersionLabels();
                if(nextLabel == null || nextLabel.length == 0) {
                    labels.add(BASE_VERSION_STRING);
                }//end of if there are no labels for the base version
             }//end of if the latest version is not set
        }//end of if the node is versioned
        
        return ((String[])labels.toArray(new String[labels.size()]));
    }//end of getAllVersions method

    
    /**
     * Returns the node version that is associated with the provided version.  If the version is "" then it should return the current 
     * live node.
     * 
     * @param node
     * The node to represent a content or folder item in the repository. 
     * @param version
     * The String that represents a version label for a specific node in the repository.
     * @return
     * A node on the repository that represents the specific version label
     * @throws RepositoryException
     * When an error occurs on the repository
     */
    public Node getNodeVersion(Node node, String version) throws RepositoryException {
        com.ibm.icm.jcr.Node nodeToReturn = (com.ibm.icm.jcr.Node)node;

        if(isVersioningEnabled(nodeToReturn)) {
            // Both "" and BASE_VERSION map to the live node, matching what getNodesVersion and
            // getAllVersions report for unlabeled base versions.
            if("".equals(version) || BASE_VERSION_STRING.equals(version)) {
                //no need for special handling, just return node object
                return nodeToReturn;
            }//end of if the node does not have any versions to walk

            //walk through each version to compare the version label requested with the nodes version labels
            Version[] versions = ((com.ibm.icm.jcr.version.Version)nodeToReturn.getRootVersion()).getAllVersions();
            String[] versionLabels = null;

            Version potentialVersionForNode = null;
            //loop through the versions 
            for(Version nextVersion : versions) {
                versionLabels = nextVersion.getVersionLabels();
                // Any label of a version can match, not just the first one collected by
                // getAllVersions. The first matching version in getAllVersions order is returned.
                for(String nextLabel : versionLabels) {
                    if(version.equals(nextLabel)) {
                        potentialVersionForNode = nextVersion;
                        return nodeToReturn.getVersion(potentialVersionForNode);
                    }//end of if the supplied version label matches the next label for the walkthrough version
                }//end of looping through all the version labels for the current version that is walked through
            }//end of looping through versions for the node

            //we looked through all versions and did not find the version label requested.
            return nodeToReturn.getVersionByLabel(version);
        }//end of if versioning is enabled

        //versioning is not enabled so the supplied node is returned.
        return node;
    }//end of getNodeVersion

    /**
     * Helper method to determine if versioning is enabled for the content library containing the node,
     * based on the VERSION entry of the library's "ibmcm:capability" property.
     *
     * @param node
     * The node to examine for versions in the parent hierarchy
     * @return
     * True if the node has verisons
     * @throws RepositoryException
     * When an error occurs on the repository
     */
    protected boolean isVersioningEnabled(Node node) throws RepositoryException {
        if(node == null) {
            //Since there was no node then no versioning will exist
            return false;
        }//end of if the node is null

        String nodePath = node.getPath();

        //find the beginning of the content library
        int firstSlash = nodePath.indexOf('/');
        // Finds the third slash, so the library path is the first two segments. For "/a/b/c",
        // firstSlash is 0, the next slash is at 2, and the one after is at 4, giving "/a/b". A
        // path like "/a/b" yields -1.
        int secondSlash = nodePath.indexOf('/', nodePath.indexOf('/', firstSlash+1)+1);

        if(secondSlash == -1) {
            //the path has no segment below the content library.
            return false;
        }//end of if the node is just lib/doc

        //path of the content library node.
        String libraryNodePath = nodePath.substring(firstSlash, secondSlash);

        // Versioning is decided by the library node, not by the node itself, so every node under
        // one library shares the same answer.
        Node libraryNode = node.getWorkspace().getNodeByAbsPath(libraryNodePath);

        //Return the boolean if the library is versioned or not.
        //The capability values contain an entry of the form VERSION=(ON|OFF).
        Value[] ibmcmCapabilityProp = libraryNode.getProperty("ibmcm:capability").getValues();
        for(Value nextProp : ibmcmCapabilityProp) {
            String nextString = nextProp.getString();
            if(nextString.startsWith("VERSION=")) {
                // Only the first "VERSION=" entry counts. "VERSION=ON" gives true, and any other
                // suffix, such as "VERSION=OFF", gives false. The comparison is case-sensitive.
                return nextString.substring("VERSION=".length()).equals("ON");
            }//end of if the string contains VERSION=
        }//end of for looping through the  array
        //no VERSION entry was found.
        return false;
    }//end of isVersioningEnabled method

    
    /**
     * Returns whether or not the node should be considered 'hidden' by higher level applications
     * 
     * @param node
     *        The node to be examined
     * @return
     *        True if the node should be hidden
     * @throws RepositoryException
     *        An error occured trying to make this determination
     */
    public boolean isHidden(Node node) throws RepositoryException {
        // Only folders can be hidden. A missing property or one without a value counts as visible.
        if (node.isNodeType("ibmcmnt:contentFolder")) {
            try {
                Property p = node.getProperty("ibmcm:hidden");
                
                if (!p.hasValue()) {
                    // ibmcm:hidden has no value 
                    return false;
                } else {
                    return p.getBoolean();
                }                
            } catch (PathNotFoundException e) {
                // Poperty does not exist, must not be a hidden folder
                return false;
            }
        } else {
            // only ibmcmnt:contentFolder nodes are checked for an ibmcm:hidden property
            return false;
        }
    }//end of isHidden
    
    /**
     * Returns the version that is associated with the supplied node.  If the node is not versioned then it should return "".
     * 
     * @param node
     * The node which may be versioned to return the version from.
     * @return
     * The version for the node or "" if the node does not support versioning.
     * @throws RepositoryException 
     * When an error occurs on the repository
     */
    public String getNodesVersion(Node node) throws RepositoryException {
        com.ibm.icm.jcr.Node tempNode = (com.ibm.icm.jcr.Node)node;

        //determine if versioning is enabled for this node.
        if(!isVersioningEnabled(tempNode)) {
            return "";
        }//end of if the node is not versioned

        //return the default latest version for the node
        Version latestVersion = tempNode.getBaseVersion();
        if(latestVersion == null) {
            return BASE_VERSION_STRING;
        }//end of if there is no base version

        String[] latestLabels = latestVersion.getVersionLabels();
        
        // Mirrors getAllVersions. A missing, null or empty first label reports BASE_VERSION, so
        // the value returned can be passed back to getNodeVersion.
        if(latestLabels == null || latestLabels.length == 0 || latestLabels[0] == null || latestLabels[0].length() == 0) {
            //set the base version as its own label if there are no version labels or the first label is empty.       
            return BASE_VERSION_STRING;
        }//end of if the node does not return any labels for the most recent version.
        
        return latestLabels[0];
    }//end of getNodesVersion method


    public String getBasePath() {
        return _basePath;
    }
    
}
//end of PdmContentMetaData class
