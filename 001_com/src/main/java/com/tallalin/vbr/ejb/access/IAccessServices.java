package com.tallalin.vbr.ejb.access;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.ConfigurationException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.ConversionException;
import com.tallalin.vbr.client.DataMap;
import com.tallalin.vbr.client.FactoryClassNotFactoryException;
import com.tallalin.vbr.client.FactoryClassNotFoundException;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidDataMapException;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidLogonIDException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.InvalidRepositoryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemDeletionException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.MultiQuery;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.ProcessImageException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.ResultSet;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.SimpleResultSet;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.UpdatePasswordException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.ViewServicesCreationException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.ConfigurationTree;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.log.AuditInfo;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * This is the primary interface to the venice bridge. It includes methods for
 * session management, repository information, and for getting, filing,
 * updating, inserting and deleting repository items. 
 */

public interface IAccessServices {

    /**
     * Interface fields are implicitly public, static and final, so this is a single shared
     * constant.
     */
    static final long serialVersionUID = -775285035055128312L;
    
    
    /**
     * checks to see if the Venice Bridge server is operative
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public boolean getIsEnabled() throws VeniceBridgeException, RemoteException;
    
    /**
     * Create a session between the caller and the server
     * @param callerID is a string that identifies the caller to the 
     * Venice Bridge server
     * @return a session token
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public byte[] createSession(String callerID) 
        throws VeniceBridgeException, RemoteException;

    /**
     * Associates a RTU key and its associated digest with a session.
     * This method must be called prior to any method for which the 
     * client must supply an RTU key.
     * @param logonId
     * @param key RTU key
     * @param digest a digest created by performing a MD5 hash of the RTU
     * key and prepending the resulting byte array to the uncompressed
     * RTU key and then zipping the result.
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public byte[] acquireRTU(String logonId, String key, int digest)
        throws VeniceBridgeException, RemoteException;

    /**
     * Terminates a session
     * @param logonId
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void release(String logonId)
        throws VeniceBridgeException, RemoteException;
    
    
    /**
     * Registers AuditInfo with the server so that it can be logged to the
     * audit log along with other customer specific information which can 
     * be harvested from the AuditInfo object. Do consider the overhead 
     * of including this consideration given that the AuditInfo object is 
     * serialized to the server as a method parameter. 
     * 
     * @param auditInfo an object to include in the audit log. If null, no AuditInfo will be logged in the audit entry.
     * @throws RemoteException
     */
    public void setAuditInfo(AuditInfo auditInfo) throws RemoteException;
    

    /**
     * creates a "Logon ID" that clients can include as parameters in remote 
     * calls to the various other client methods on this interface. A Logon ID 
     * is a lightweight object that can be passed over the net.
     * 
     * @param repositoryId is the id of the repository to log on to. If null,
     * then the venice bridge server will select a repository id based on the 
     * user id list in the authBundle.
     * @param authBundle contains authentication info
     * @return
     */
    public String logon(String repositoryId, AuthBundle authBundle)
    throws VeniceBridgeException, InvalidRepositoryException, LogonException, RemoteException;
    
    /**
     * Returns true if the passed in logon id is logged on to the server
     */
    public boolean isLoggedOn(String _logonID) throws VeniceBridgeException, RemoteException;
    
    /**
     * Logs off the venice bridge server. This frees up any resources held for this
     * logon on both the client and the server.
     * 
     * @param logonId
     * @throws VeniceBridgeException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws RemoteException
     */
    public void logoff(String logonId)
    throws VeniceBridgeException, InvalidLogonIDException, NotLoggedOnException, RemoteException;
    
    
    
    /**
     * Updates a password for the user identified in the authBundle passed in and logged on by the passed
     * in logon id. The authBundle must consist of a StringPasswordAuthData instance, which contains both
     * the old password and the new password to update to.
     * 
     * @param logonId
     * @param authBundle
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException 
     * @throws UpdatePasswordException 
     */
    public boolean updatePassword(String logonId, AuthBundle authBundle)
    throws VeniceBridgeException, RemoteException, InvalidLogonIDException, NotLoggedOnException,
    PermissionDeniedException, UnsupportedActionException, UpdatePasswordException;
    
    /**
     * Gets the list of repositories supported (registered) with this Server.
     *
     * @return an array of strings where each string is the name of a repository
     * 
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public String[] getRepositoryList() 
       throws VeniceBridgeException, RemoteException;

    
    /**
     * Gets the persistent ID of the named repository.
     * @param repositoryName the user name of the repository to find
     * @return the persistent ID
     */
    public String getPersistentRepositoryID(String repositoryName) 
        throws VeniceBridgeException, RemoteException;
    

    /**
     * Returns a RepositoryProfile with basic information about a repository&#151;including
     * the repository name, the repository id, the system id, and a few
     * repository capabilities.   
     * 
     * @param repositoryId
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidRepositoryException
     */
    public RepositoryProfile getRepositoryProfile(String repositoryId)
        throws VeniceBridgeException, RemoteException, InvalidRepositoryException;
    
    
    /**
     * returns a list of user names for a repository.
     *  
     * @param logonId
     * @return
     * @throws VeniceBridgeException
     */
    public String[] getUserList(String logonId)
        throws VeniceBridgeException, RemoteException,InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException,UnsupportedActionException;
    
    
    /**
     * returns a list of group names for a repository.
     *  
     * @param logonId
     * @return
     * @throws VeniceBridgeException
     */
    public String[] getGroupList(String logonId)
        throws VeniceBridgeException, RemoteException,InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException,UnsupportedActionException;
    
    
    /**
     * returns a list of those item classes defined for a repository which 
     * have a certain item class type (like Document or Folder or Name).
     *  
     * @param logonId
     * @param itemClassType
     * @return
     * @throws VeniceBridgeException
     */
    public String[] getItemClassList(String logonId, int itemClassType)
    throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
    NotLoggedOnException, PermissionDeniedException,UnsupportedActionException;
    
    
    /**
     * Returns an ItemClass object for the named item class. The ItemClass object 
     * contains complete schema information about the item class, including 
     * attribute names, types, flags, default values, and item class names.
     * 
     * @param logonId
     * @param itemClassName
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     */
    public ItemClass getItemClass(String logonId, String itemClassName)
        throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException,UnsupportedActionException, 
        ItemNotFoundException;

    
    /**
     * Returns an ItemClass object for the global item class. The ItemClass object 
     * contains complete schema information about the item class, including 
     * attribute names, types, flags, default values, and item class names.
     * 
     * @param logonId
     * @param globalItemClassID
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     */
    public ItemClass getGlobalItemClass(String logonId, int globalItemClassID)
        throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException,UnsupportedActionException, 
        ItemNotFoundException;

    
    /**
     * This is the basic driving method for getting an item with all of its
     * metadata and schema information. It returns a RepoItem, which is a 
     * collection of repository properties and an ItemClass. 
     * 
     * The best way to understand this object model is as a visual object, like 
     * an entry in a JTable. The RepoItem has rows, like the JTable entry has rows.
     * Each such row in an item in turn contains a collection of VeniceBridgeData
     * instances. The VeniceBridgeData object is an ordered array of LiteralData
     * objects, all of the same kind. Each LiteralData object refers to a value for a 
     * cell&#151;the intersection between a row and a column&#151;in the the table that 
     * corresponds to an attribute in a RepoProperties object. 
     * 
     * @param logonId
     * @param handle
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     */
    public RepoItem getRepoItem(String logonId, RepoItemHandle handle)
        throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException,UnsupportedActionException, 
        ItemNotFoundException, VersionNotFoundException;
    

    /**
     * Gets the content of an item in its raw form, i.e., with no translation
     * or transformation from the native repository format.
     * 
     * 
     * @param logonId
     * @param repositoryId
     * @param itemLookup
     * @param versionNumber
     * @return  
     * @throws VeniceBridgeException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws RemoteException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     */
    public byte[] getNativeContent(String logonId, String repositoryId, String itemLookup,
                                     int versionNumber)
        throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException,UnsupportedActionException, 
        ItemNotFoundException, VersionNotFoundException;

    
    /**
     * Gets the content of an item in its raw form, i.e., with no translation
     * or transformation from the native repository format. This is a form of
     * getItemContent(), but rather than returning binary content, it
     * returns a URL to the binary content.
     * 
     * @param logonId
     * @param handle
     * @param versionNumber
     * @param token
     * @param contentType
     * @return  a String that consists of a URL
     * @throws VeniceBridgeException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws RemoteException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     */
    public String getNativeContentURL(String logonId, RepoItemHandle handle,
                                      int versionNumber, String token, 
                                      String contentType)
        throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException,UnsupportedActionException, 
        ItemNotFoundException, VersionNotFoundException;
    
    
    
    /**
     * retrieves content from a multi-part-content document. This is conceptually the same
     * as getNativeContent, but retrieves content parts. This method 
     * will only return binary content. It returns multiple byte arrays, representing
     * the various content parts
     * 
     * @param logonId
     * @param repositoryId
     * @param itemId
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public ContentZip getMultiPartNativeContent(String logonId,
            String repositoryId,String itemId)
        throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException,UnsupportedActionException, 
        ItemNotFoundException, VersionNotFoundException;

    
    
    /**
     * Executes the query over the repositories in the query. The ResultSet object that is returned
     * contains rows of results and a ColumnInfo instance that says what kind of objects each column contains.
     * The Query class contains a static method of producing a String formatted as XML that can be passed into
     * the various query factories in ViewServices. Those factories can convert the String into the XML
     * representation of the query that contains instances of the appropriate Query class like RimQuery for
     * filenet.
     * 
     * 
     * @param query
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public ResultSet executeQuery(Query query)
        throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException, ConfigurationException,
        UnsupportedActionException, InvalidQueryException;

   
    /**
     * Executes the query over the repositories in the query.
     * 
     * @param mQuery
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public ResultSet executeMultiQuery(MultiQuery mQuery)
        throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
        NotLoggedOnException,InvalidQueryException, ConfigurationException;
    
    
    
    /**
     * Executes the given Finder and returns a SimpleResultSet. The SimpleResultSet contains
     * a collection of RepoItem's. For those parameters in the Finder which are not actual attributes
     * of an item in the repository (i.e., attributes of an underlying business object in the Venice Bridge
     * like a Document, a Folder, a work item), the result set will omit those properties.
     * If a column is particularly important to a client, it can include it in the list of parameters 
     * in the Finder. If the column is not part of the schema of an underlying repository item, then the 
     * Venice Delegate will report an UnsupportedOperationException.
     * 
     * @param finder
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public SimpleResultSet executeFinder(ItemFinder finder)
        throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException, ConfigurationException,
        InvalidFinderException;


    /**
     * Gets the root folder for a repository. Subfolders can be obtained by 
     * calling executeFinder  on the Folder object Folder object contains a 
     * RepoItemHandle, which becomes convenient.
     *  
     * @param logonId
     */
    public Folder getRootFolder(String logonId)
        throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException,UnsupportedActionException, 
        ItemNotFoundException;
    
    
    
    /**
     * Gets the root queue for a repository. For those repositories that have
     * sub-queues, sub-queues can be obtained by calling executeFinder  on the
     * WorkQueue object. The WorkQueue object contains a RepoItemHandle,
     * which becomes convenient.
     * @param logonId
     */
    public WorkQueue getRootWorkQueue (String logonId)
    throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
    NotLoggedOnException, PermissionDeniedException,UnsupportedActionException, 
    ItemNotFoundException;

    
    


    /**
     * Retrieves the items in the folder, optionally including all of the subfolders
     * (and their subfolders)
     * 
     * @param logonId
     * @param folderPath
     * @param includeSubfolders
     * @throws UnsupportedActionException
     */
    public IContent[] getFolderContents(String logonId, String folderPath, boolean includeSubfolders)
        throws VeniceBridgeException, RemoteException, InvalidLogonIDException, 
        NotLoggedOnException, PermissionDeniedException,UnsupportedActionException, 
        ItemNotFoundException;
    
    
    
    
    /**
     * MUST perform logon() before calling this.
     * Creates a repository item, uploads any content included in the Content object and sets the 
     * item attributes. Returns the final (persistent) item ID of the repository item.
     * 
     * @param logonID
     * @param content
     * @param itemClass
     * @return
     * @throws NotLoggedOnException 
     * @throws PermissionDeniedException 
     * @throws UnsupportedActionException 
     * @throws ItemCreationException 
     * @throws VeniceBridgeException 
     */
    public String createItem(String logonID, IContent content, String itemClass) 
    throws VeniceBridgeException, InvalidLogonIDException, 
    NotLoggedOnException, RemoteException, PermissionDeniedException, UnsupportedActionException, 
    ItemCreationException;

    /**
     * Takes a logon id obtained from logon(). The size is an int, so it cannot exceed
     * Integer.MAX_VALUE. The URL is returned as a String.
     */
    public String getURLForUpload(String logonId, String name, int size, String contentMimeType)
    throws VeniceBridgeException, InvalidLogonIDException, 
    NotLoggedOnException, RemoteException, PermissionDeniedException, UnsupportedActionException, 
    ItemCreationException;

    
    /**
     * MUST perform logon() before calling this.
     * FileNet Only! Creates a repository item, based on external content (URLs) and sets the 
     * item attributes. Returns the final (persistent) item ID of the repository item.
     * 
     * @param logonID
     * @param content
     * @param URLs
     * @param itemClass
     * @return
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemCreationException
     * @throws VeniceBridgeException
     */
    public String createItemFromURLS(String logonID, IContent content, String[] URLs, String itemClass) 
    throws VeniceBridgeException, InvalidLogonIDException, 
    NotLoggedOnException, RemoteException, PermissionDeniedException, UnsupportedActionException, 
    ItemCreationException;

    
    /**
     * Deletes an item from the repository
     * @param logonId
     * @param content
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws ItemDeletionException
     */
    public void deleteItem(String logonId, IContent content)
    throws VeniceBridgeException, InvalidLogonIDException, NotLoggedOnException,
    PermissionDeniedException, UnsupportedActionException,
    ItemNotFoundException, RemoteException, ItemDeletionException;

    
    /**
     * Files the item in the parent with the folder
     * @param logonId
     * @param parent
     * @param content
     * @throws VeniceBridgeException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws FileItemException
     * @throws RemoteException 
     */
    public void fileItem(String logonId, String parent, IContent content)
    throws VeniceBridgeException, InvalidLogonIDException, NotLoggedOnException,
    PermissionDeniedException, UnsupportedActionException,
    ItemNotFoundException, FileItemException, RemoteException;

    
    /**
     * removes the item to from parent folder
     * @param logonId
     * @param parent
     * @param content
     * @throws VeniceBridgeException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws UnfileItemException
     * @throws RemoteException 
     */
    public void unfileItem(String logonId, String parent, IContent content)
    throws VeniceBridgeException, InvalidLogonIDException, NotLoggedOnException,
    PermissionDeniedException, UnsupportedActionException,
    ItemNotFoundException, UnfileItemException, RemoteException;
    
    
    /**
     * Gets the folders in which this object is filed
     * @param logonId
     * @param content
     * @return
     * @throws ItemNotFoundException
     * @throws UnsupportedActionException
     * @throws PermissionDeniedException
     * @throws NotLoggedOnException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws VeniceBridgeException
     */
    public String[] getFoldersFiledIn(String logonId, IContent content)
    throws VeniceBridgeException, InvalidLogonIDException, RemoteException, NotLoggedOnException,
    PermissionDeniedException, UnsupportedActionException,
    ItemNotFoundException;

    
    /**
     * Updates the security associated with this object. If acls or aces are null, then the
     * acls and aces associated with the browserid are updated. (If they are not null then the
     * acls and aces are updated to those found in the content.
     * @param logonId
     * @param content
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws SecurityUpdateException
     */
    public void updateSecurity(String logonId, IContent content)
    throws VeniceBridgeException, RemoteException, InvalidLogonIDException,
    NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
    ItemNotFoundException, SecurityUpdateException;

    
    /**
     * Updates the contents of the repository item.
     * 
     * @param logonID
     * @param content
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException 
     * @throws ItemUpdateException 
     */
    public String update(String logonID, IContent content)
    throws VeniceBridgeException, InvalidLogonIDException,
           RemoteException, NotLoggedOnException, PermissionDeniedException, 
           UnsupportedActionException, ItemNotFoundException, ItemUpdateException;
    
    
    /**
     * FileNet Only! Updates the contents of the repository based on external content. If the content has external
     * URLs, then those external URLs will be retrieved from the native repository, placed in temp files
     * stored in the Venice Bridge server, and the venice bridge server will construct an Input Stream
     * referencing those files. This input stream will then be sent to the native repository. 
     * 
     * @param logonID
     * @param content
     * @param urls
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException 
     * @throws ItemUpdateException 
     */
    public String updateFromURLS(String logonID, IContent content, String[] urls)
    throws VeniceBridgeException, InvalidLogonIDException,
           RemoteException, NotLoggedOnException, PermissionDeniedException, 
           UnsupportedActionException, ItemNotFoundException, ItemUpdateException;

    
    /**
     * Checks a repository item into a repository. The Content is assumed to be 
     * the latest version of the document&#151;either through a previous Update, or 
     * because it is reflective of the latest version in the repository
     * @param logonID
     * @param content
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException 
     * @throws CheckinException 
     */
    public String checkin(String logonID, Content content)
    throws VeniceBridgeException,  RemoteException, InvalidLogonIDException,
           NotLoggedOnException, PermissionDeniedException, 
           UnsupportedActionException, ItemNotFoundException, CheckinException;
    
    
    /**
     * Checks a repository item into a repository that is based on external content
     * (i.e., docs imported into FileNet through the USMT). Those external
     * docs have URL references retrieved from the repository. The URLS are retrieved
     * from the repository and MUST be stored in the Venice Bridge server as files
     * from which a stream reference is built. This stream reference then is 
     * passed into the native repository. 
     * @param logonID
     * @param content
     * @param content_urls
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException 
     * @throws CheckinException 
     */
    public String checkinFromURLS(String logonID, Content content, String[] content_urls)
    throws VeniceBridgeException,  RemoteException, InvalidLogonIDException,
           NotLoggedOnException, PermissionDeniedException, 
           UnsupportedActionException, ItemNotFoundException, CheckinException;
    
    
    /**
     * checks a document out of a repository.
     * @param logonId
     * @param objectReference
     * @throws VeniceBridgeException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws CheckoutException
     * @throws RemoteException 
     */
    public void checkout(String logonId, String objectReference)
    throws VeniceBridgeException, InvalidLogonIDException,
    NotLoggedOnException, PermissionDeniedException,
    UnsupportedActionException, ItemNotFoundException, CheckoutException, RemoteException;
    
    
    /**
     * Cancels the checkout of the item.
     * @param logonId
     * @param i_itemLookup
     * @throws VeniceBridgeException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws CancelCheckoutException
     * @throws RemoteException 
     */
    public void cancelCheckout(String logonId, String i_itemLookup)
        throws VeniceBridgeException, InvalidLogonIDException,
        NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, CancelCheckoutException, RemoteException;
    
    
    /**
     * Convert the content of the item to the target mime type specified based on the conversion parameters
     * @param logonId
     * @param repositoryId
     * @param nativeContentID
     * @param versionNumber
     * @param mimeType
     * @param conversionParmURI
     * @param saveTransformedContent
     * @return
     * @throws VeniceBridgeException
     * @throws NotLoggedOnException
     * @throws FactoryClassNotFoundException
     * @throws FactoryClassNotFactoryException
     * @throws ViewServicesCreationException
     * @throws InvalidLogonIDException
     * @throws PermissionDeniedException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     * @throws UnsupportedActionException
     * @throws ConversionException
     */
    public ContentZip convertContent(String logonId, String repositoryId, String nativeContentID, int versionNumber, String mimeType, String conversionParmURI, boolean saveTransformedContent)
    throws VeniceBridgeException, NotLoggedOnException, FactoryClassNotFoundException, 
    FactoryClassNotFactoryException, ViewServicesCreationException, InvalidLogonIDException,
    PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, 
    UnsupportedActionException,	ConversionException, RemoteException;
    
    
    /**
     * Process an image based on the image processing parameters
     * @param logonId
     * @param repositoryId
     * @param nativeContentID
     * @param versionNumber
     * @param mimeType
     * @param conversionParmURI
     * @param rotateDegrees
     * @param xBound
     * @param yBound
     * @param saveTransformedContent
     * @return
     * @throws VeniceBridgeException
     * @throws NotLoggedOnException
     * @throws FactoryClassNotFoundException
     * @throws FactoryClassNotFactoryException
     * @throws ViewServicesCreationException
     * @throws InvalidLogonIDException
     * @throws PermissionDeniedException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     * @throws UnsupportedActionException
     * @throws ProcessImageException
     */
    public ContentZip processContent(String logonId, String repositoryId, String nativeContentID, int versionNumber, String mimeType, String conversionParmURI, float rotateDegrees, int xBound, int yBound, boolean saveTransformedContent)
    throws VeniceBridgeException, NotLoggedOnException, FactoryClassNotFoundException, 
    FactoryClassNotFactoryException, ViewServicesCreationException, InvalidLogonIDException,
    PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, 
    UnsupportedActionException,	ProcessImageException, RemoteException;
    
    
    /**
     * Returns true or false, depending on the validity of the image processing parameters
     * 
     * @param nativeContent
     * @param conversionParmURI
     * @return
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public boolean getCanProcessContent(String nativeContent, String conversionParmURI)
    throws VeniceBridgeException, RemoteException, ViewServicesCreationException;

    
    /**
     * Retrieves the item properties for the updatable properties in the item
     * that are cached in the client. A using application can query for this
     * and compare with what is actually on the disk to detect if the item 
     * has been updated.
     * 
     * @param logonId
     * @param repositoryId
     * @param itemLookup
     * @param versionNumber
     */
    public PropertyDescription[] getPropertyDescriptions(String logonId, String repositoryId, String itemLookup, int versionNumber)
    throws VeniceBridgeException, RemoteException, InvalidLogonIDException,
    NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException;

    
    /**
     * Retrieves the annotations for the item. This is only for those repositories 
     * that actually place annotations as separate items in a repository.
     * 
     * @param logonId
     * @param repositoryId
     * @param itemLookup
     * @throws VeniceBridgeException
     * @throws RemoteException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     */
    public Annotation[] getAnnotations(String logonId, String repositoryId, String itemLookup)
    throws VeniceBridgeException, RemoteException, InvalidLogonIDException,
    NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, 
    ItemNotFoundException, VersionNotFoundException;
    
    
    
    /**
     * Gets the names of all data maps defined in the Venice Bridge.
     * @param repositoryId
     * @return
     * @throws VeniceBridgeException
     */
    public String[] getDataMapList(String repositoryId) throws VeniceBridgeException, RemoteException;

    
    /**
     * Gets a data map based on its name.  See getDataMapList().
     * 
     * @param repositoryId
     * @param mapName
     * @return
     * @throws VeniceBridgeException
     */
    public DataMap getDataMap(String repositoryId, String mapName) 
        throws VeniceBridgeException, RemoteException, InvalidDataMapException;
    
    
    
    /**
     * Unlike most methods here, this one declares ConfigurationException, so callers must handle
     * configuration failures.
     */
    public void testServerResultSet() throws ConfigurationException, VeniceBridgeException, RemoteException; 
    
    
    /**
     * Provides a "raw" call by custom client methods that are not part of 
     * the standard venice bridge methods.
     * @param sessionString
     * @param o is an object that must be passed into the remote method
     * @return either an object, an exception, or null
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public Serializable customAction(String sessionString, Serializable o)
        throws VeniceBridgeException, RemoteException;
    
    
    /**
     * gets the list of rendition types as understood by the Conversion Engine
     * 
     * @param logonId
     * @return
     * @throws VeniceBridgeException
     * @throws InvalidLogonIDException
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws RemoteException
     */
    public String[] getRenditionTypes(String logonId) throws VeniceBridgeException, RemoteException, InvalidLogonIDException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException;


    /**
     * Creates a single Rendition request that the Conversion Engine will 
     * process and create a rendition for the rendition type specified.
     * 
     * @param logonId
     * @param repositoryId
     * @param itemLookup
     * @param renditionType
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void createRenditionRequest(
            String logonId
            , String repositoryId
            , String itemLookup
            , String renditionType
    ) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException;
    
    
    /**
     * Returns the set of renditions for item.
     * 
     * @param logonId
     * @param repositoryId
     * @param itemLookup
     * @return
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public Rendition[] getRenditions(
            String logonId
            , String repositoryId
            , String itemLookup
    ) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException;
    
    
    /**
     * Retrieves the rendition byte array for a particular rendition type for an item.
     * @param logonId
     * @param repositoryId
     * @param itemLookup
     * @param renditionType
     * @param versionNumber
     * @return
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public byte[] getRenditionNativeContent(
            String logonId
            , String repositoryId
            , String itemLookup
            , String renditionType
            , int versionNumber
    ) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException;
    
    
    
    /**
     * Retrieves the URL to a rendition for an item.
     * 
     * @param logonId
     * @param repositoryId
     * @param itemLookup
     * @param renditionId
     * @param versionNumber
     * @return
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     * @throws VeniceBridgeException
     */
    public String getRenditionNativeContentURL(
            String logonId
            , String repositoryId
            , String itemLookup
            , String renditionId
            , int versionNumber
    ) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException;
    
    
    /**
     * deletes a rendition of a particular type from an item.
     * 
     * @param logonId
     * @param repositoryId
     * @param itemLookup
     * @param renditionId
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VersionNotFoundException
     * @throws ItemDeletionException
     * @throws VeniceBridgeException
     */
    public void deleteRendition(
            String logonId
            , String repositoryId
            , String itemLookup
            , String renditionId
    ) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, ItemDeletionException, VeniceBridgeException, RemoteException;
   
    
    /**
     * gets the list of user names for a work queue
     * @param logonId
     * @param queueHandle
     * @return
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public String[] getQueueUserList(String logonId, RepoItemHandle queueHandle)
                                  throws NotLoggedOnException, PermissionDeniedException, 
                                         UnsupportedActionException, ItemNotFoundException,
                                         VeniceBridgeException, RemoteException;
    
    /**
     * gets the list of group names for a work queue
     * @param logonId
     * @param queueHandle
     * @return
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public String[] getQueueGroupList(String logonId, RepoItemHandle queueHandle)
                                   throws NotLoggedOnException, PermissionDeniedException, 
                                          UnsupportedActionException, ItemNotFoundException,
                                          VeniceBridgeException, RemoteException;
    
    
    /**
     * Get the amount of history that goes with a work item.
     * 
     * @param logonId
     * @param workItem
     * @return
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public String[] getWorkItemHistory(String logonId, RepoItemHandle workItem)
                                   throws NotLoggedOnException, PermissionDeniedException, 
                                          UnsupportedActionException, ItemNotFoundException,
                                          VeniceBridgeException, RemoteException;

    
    /**
     * Return the contents of a work queue
     * 
     * @param logonId
     * @param queueHandle
     * @param next
     * @return
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public RepoItem[] getQueueContents(String logonId, RepoItemHandle queueHandle, boolean next)
                                   throws NotLoggedOnException, PermissionDeniedException, 
                                          UnsupportedActionException, ItemNotFoundException,
                                          VeniceBridgeException, RemoteException;

    
    /**
     * Delete a work item from a queue
     * 
     * @param logonId
     * @param workItem
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void deleteWorkItem(String logonId, RepoItemHandle workItem)
        throws NotLoggedOnException, PermissionDeniedException, 
               UnsupportedActionException, ItemNotFoundException,
               VeniceBridgeException, RemoteException;

    
    /**
     * compete a work item
     * @param logonId
     * @param workItem
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void completeWorkItem(String logonId, WorkItem workItem)
        throws NotLoggedOnException, PermissionDeniedException, 
               UnsupportedActionException, ItemNotFoundException,
               VeniceBridgeException, RemoteException;
    
    
    
    /**
     * lock a work item.
     * @param logonId
     * @param workItem
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void lockWorkItem(String logonId, RepoItemHandle workItem)
        throws NotLoggedOnException, PermissionDeniedException, 
               UnsupportedActionException, ItemNotFoundException,
               VeniceBridgeException, RemoteException;
    
    
    
    /**
     * unlock a work item
     * @param logonId
     * @param workItem
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void unlockWorkItem(String logonId, RepoItemHandle workItem)
        throws NotLoggedOnException, PermissionDeniedException, 
               UnsupportedActionException, ItemNotFoundException,
               VeniceBridgeException, RemoteException;
    
    
    /**
     * suspend a work item
     * @param logonId
     * @param workItem
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void suspendWorkItem(String logonId, RepoItemHandle workItem)
        throws NotLoggedOnException, PermissionDeniedException, 
               UnsupportedActionException, ItemNotFoundException,
               VeniceBridgeException, RemoteException;
    
    
    
    /**
     * resume a work item
     * @param logonId
     * @param workItem
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void resumeWorkItem(String logonId, RepoItemHandle workItem)
        throws NotLoggedOnException, PermissionDeniedException, 
               UnsupportedActionException, ItemNotFoundException,
               VeniceBridgeException, RemoteException;
    
    
    
    /**
     * reassign a work item
     * @param logonId
     * @param workItem
     * @param newOwner
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void reassignWorkItem(String logonId, RepoItemHandle workItem, String newOwner)
        throws NotLoggedOnException, PermissionDeniedException, 
               UnsupportedActionException, ItemNotFoundException,
               VeniceBridgeException, RemoteException;
    
    
    
    /**
     * adhoc route a work item
     * @param logonId
     * @param workItem
     * @param queueHandle
     * @param routingMsg
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void adhocRouteWorkItem(String logonId, RepoItemHandle workItem, RepoItemHandle queueHandle, String routingMsg)
        throws NotLoggedOnException, PermissionDeniedException, 
               UnsupportedActionException, ItemNotFoundException,
               VeniceBridgeException, RemoteException;
    
    
    /**
     * update a workItem
     * @param logonId
     * @param workItem
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemNotFoundException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void updateWorkItem(String logonId, WorkItem workItem)
        throws NotLoggedOnException, PermissionDeniedException, 
               UnsupportedActionException, ItemNotFoundException,
               VeniceBridgeException, RemoteException;
    
    
    
    /**
     * creates a set of work items.
     * @param logonId
     * @param workItem
     * @throws NotLoggedOnException
     * @throws PermissionDeniedException
     * @throws UnsupportedActionException
     * @throws ItemCreationException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public RepoItemHandle[] createWorkItem(String logonId, WorkItem workItem)
        throws NotLoggedOnException, PermissionDeniedException, 
               UnsupportedActionException, ItemCreationException,
               VeniceBridgeException, RemoteException;
    
    
    
    /**
     * Returns the Configuration Tree for the Venice Bridge
     * @return
     */
    public ConfigurationTree getConfigTree() throws RemoteException;
    

    
    /**
     * Changes the location of where the log4J logging configuration file and 
     * its dependencies are. 
     * @param loggingInfo describes the logging configuration to load
     * @throws UnsupportedActionException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void updateLoggingInfo(LoggingInfo loggingInfo) 
        throws UnsupportedActionException, VeniceBridgeException, RemoteException;
    
    
    /**
     * Reloads the Log4J configuration from the original 
     * folder and file name that the server was deployed with.
     * This essentially resets the logging infrastructure back to having
     * the original log4j configuration file as the file being used.
     * @throws UnsupportedActionException
     * @throws VeniceBridgeException
     * @throws RemoteException
     */
    public void resetLoggingInfo() throws UnsupportedActionException, VeniceBridgeException, RemoteException;

}
