/*
 * Forwards repository, folder, rendition and workflow requests to per-session AccessServices
 * instances kept in one static SessionCache shared by every instance of this class. A caller must
 * first call initialize or initializeAudit to get a state key, then pass that key to every other
 * method, and finally call freeInstance to release it. Each forwarding method resolves the key
 * through getAccessServices, which throws if the cache has no entry, and then makes the call while
 * holding that instance's monitor, so requests that share a key run one at a time. A few methods
 * reshape results: queries prefetch rows, and folder and queue listings filter or cast arrays into
 * typed ones.
 */
package com.tallalin.vbr.soap.server;

import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.DataMap;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.IItemType;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.MultiQuery;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.RepositoryProfile;
import com.tallalin.vbr.client.ResultSet;
import com.tallalin.vbr.client.SimpleResultSet;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.ejb.access.AccessServices;
import com.tallalin.vbr.ejb.access.IAccessServices;
import com.tallalin.vbr.log.AuditInfo;

import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Each new instance re-runs the logging setup below and may change the cleanup delay of the shared
 * cache, so building a second instance affects sessions created through the first.
 */
public class AccessServicesAPI
{
    /**
     * Name of the properties file this class uses.
     */
    protected static final String PROP_FILE = "AccessServicesAPI.properties";

    /**
     * Optional key in the properties file; when present its value is parsed as a long and handed
     * to the shared cache's setCleanupDelay.
     */
    private static final String CACHE_DELAY_PROP = "cache.cleanup.delay";

    /**
     * Static, so every instance resolves state keys against the same set of sessions; a key
     * created through one instance works through any other.
     */
    private static SessionCache _cache = new SessionCache();

    protected static Logger _logger = Logger.getLogger(AccessServicesAPI.class);



    /**
     * Default constructor.
     */
    public AccessServicesAPI() {
        // These two settings are applied before the properties file is read, so
        // PropertyConfigurator can replace them if the file configures this logger; left at INFO,
        // the debug calls in this class produce no output.
        _logger.setAdditivity(false);
        _logger.setLevel(Level.INFO);

        try {
            Properties logProps = new Properties();
            // The resource name is relative to this class's package; if it is not found,
            // getResourceAsStream returns null, load throws, and the catch below logs it, leaving
            // logging and the cache delay unchanged.
            logProps.load(this.getClass().getResourceAsStream(PROP_FILE));
            PropertyConfigurator.configure(logProps);

            // Only read after logging is configured, so a non-numeric value makes Long.parseLong
            // throw NumberFormatException, which is logged by the newly configured logger while
            // the cache keeps its previous delay.
            if (logProps.containsKey(CACHE_DELAY_PROP)) {
                _cache.setCleanupDelay(Long.parseLong(
                                         logProps.getProperty(CACHE_DELAY_PROP)));
            }

        } catch (Exception exc) {
            // Construction never fails on a bad or missing properties file; the instance is still
            // usable with the default logger settings.
            _logger.error("Error loading properties.", exc);
        }

        _logger.debug("AccessServicesAPI Constructed.");
    }



    public String initialize() throws java.lang.Exception
    {
        _logger.debug("initialize");
        // The returned string is the state key that every other method in this class takes as its
        // first argument.
        return _cache.createNewEntry();
    }

    public String initializeAudit(AuditInfo auditInfo) throws java.lang.Exception
    {
        _logger.debug("initializeAudit");
        // Same as initialize, but the audit information is passed to the cache together with the
        // new entry.
        return _cache.createNewEntry(auditInfo);
    }



    public void freeInstance(String stateKey) throws java.lang.Exception
    {
        _logger.debug("freeInstance begin");
        // Unlike the forwarding methods, this takes no lock on the session's instance, so a call
        // still running under the same key is not waited for here.
        _cache.freeAccessServices(stateKey);
        _logger.debug("freeInstance end");
    }




    /**
     * Single lookup used, directly or through a private helper, by every method except initialize,
     * initializeAudit and freeInstance; a key the cache does not know, including one that was
     * never issued, ends in this exception rather than a null return.
     */
    protected AccessServices getAccessServices(String stateKey) throws Exception
    {
        AccessServices accServ = _cache.getAccessServices(stateKey);

        if (accServ != null) {
            return accServ;
        } else {
            throw new Exception("Invalid StateKey - Call Initialize First!");
        }
    }




    public String logon(String stateKey, String userKey, AuthBundle auth) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        // Locking on the looked-up instance serializes concurrent requests that use the same state
        // key; requests under different keys reach different cached instances and are not blocked
        // by this lock.
        synchronized (accessServices) {
            return accessServices.logon(userKey, auth);
        }
    }

    public boolean isLoggedOn(String stateKey, String userKey) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.isLoggedOn(userKey);
        }
    }

    public void logoff(String stateKey, String userKey) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            accessServices.logoff(userKey);
        }
    }

    public boolean updatePassword(String stateKey, String userKey, AuthBundle auth) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.updatePassword(userKey, auth);
        }
    }

    public String[] getRepositoryList(String stateKey) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getRepositoryList();
        }
    }

    public String getPersistentRepositoryID(String stateKey, String repositoryName) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getPersistentRepositoryID(repositoryName);
        }
    }

    public RepositoryProfile getRepositoryProfile(String stateKey, String repositoryName) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getRepositoryProfile(repositoryName);
        }
    }



    public String[] getUserList(String stateKey, String repositoryName) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getUserList(repositoryName);
        }
    }

    public String[] getGroupList(String stateKey, String repositoryName) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getGroupList(repositoryName);
        }
    }




     /**
      * The item type arrives as a string and is converted with IItemType.Util.fromString before
      * the call; what an unrecognised string yields is decided there.
      */
     public String[] getItemClassList(String stateKey, String repositoryName, String itemTypeStr) throws java.lang.Exception
     {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getItemClassList(repositoryName, IItemType.Util.fromString(itemTypeStr));
        }
     }



     public ItemClass getItemClass(String stateKey, String repositoryName, String clsName) throws java.lang.Exception
     {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getItemClass(repositoryName, clsName);
        }
     }

     public ItemClass getGlobalItemClass(String stateKey, String repositoryName, String itemTypeStr) throws java.lang.Exception
     {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getGlobalItemClass(repositoryName,
                        IItemType.Util.fromString(itemTypeStr));
        }
     }


    public Content getContent(String stateKey, String repositoryId, String contentId, String timeStamp) throws java.lang.Exception
    {
        // Builds a handle from the id and timestamp with a null first argument and 1 as the last
        // argument (getFolder passes 2), then reuses the handle-based lookup so both paths share
        // one locked call.
        RepoItemHandle handle = new RepoItemHandle(null, contentId, timeStamp, 1); 
        return getContentByHandle(stateKey, repositoryId, handle);
    }


    public Content getContentByHandle(String stateKey, String repositoryId, RepoItemHandle handle)
                    throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // The repository item is cast to Content, so a handle that resolves to another kind of
            // item ends in a ClassCastException thrown to the caller.
            return (Content)accessServices.getRepoItem(repositoryId, handle);
        }
    }



    public byte[] getNativeContent(String stateKey, String repositoryId,
                            String contentId, String timeStamp, int privilege)
                                throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Returns the raw bytes; the privilege value is passed through unchanged.
            return accessServices.getNativeContent(repositoryId, contentId, timeStamp, privilege);
        }
    }



    public String getNativeContentURL(String stateKey, String repositoryId,
                    RepoItemHandle itemHandle, int access, String reference, String mimeType)
                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Returns a URL string from the service instead of the bytes themselves; all arguments
            // are passed through unchanged.
            return accessServices.getNativeContentURL(repositoryId, itemHandle, access, reference, mimeType);
        }
    }



    public ContentZip getMultiPartNativeContent(String stateKey, String repositoryId,
                                String contentId, String timeStamp) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Native content made of several parts comes back bundled in one ContentZip.
            return accessServices.getMultiPartNativeContent(repositoryId, contentId, timeStamp);
        }
    }


    public ResultSet executeQuery(String stateKey, Query qry) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
          // prefetchAllRows runs before freeInstance, and both run inside the lock, so all rows
          // are loaded while the session's instance is still held; the same set object is returned
          // after freeInstance.
          ResultSet set = accessServices.executeQuery(qry);
          set.prefetchAllRows();
          set.freeInstance();
          return set;
       }
    }



    public ResultSet executeMultiQuery(String stateKey, MultiQuery query)
        throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
          // Same prefetch-then-free sequence as executeQuery, applied to a multi-query result.
          ResultSet set = accessServices.executeMultiQuery(query);
          set.prefetchAllRows();
          set.freeInstance();
          return set;
       }
    }



    public SimpleResultSet executeItemFinder(String stateKey, ItemFinder itemFinder)
        throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
          // The finder result is returned as it comes, with no prefetch or freeInstance step as in
          // the query methods.
          return accessServices.executeFinder(itemFinder);
        }
    }


    public Folder getRootFolder(String stateKey, String repositoryId)
                throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getRootFolder(repositoryId);
        }
    }


    public Folder getFolder(String stateKey, String repositoryId, String folderId) 
                throws java.lang.Exception
    {
        // Handle with a null timestamp and 2 as the last argument, resolved through
        // getFolderByHandle.
        RepoItemHandle handle = new RepoItemHandle(null, folderId, null, 2);
        return getFolderByHandle(stateKey, repositoryId, handle);
    }

    public Folder getFolderByHandle(String stateKey, String repositoryId, RepoItemHandle handle) 
                throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // The result is cast to Folder, so a handle that resolves to another kind of item
            // throws ClassCastException.
            return (Folder)accessServices.getRepoItem(repositoryId, handle);
		}
    }

    /**
     * Shared by the two public listing methods; foldersOnly is false when content items are wanted
     * and true when only subfolders are wanted.
     */
    private IContent[] getFolderContents(String stateKey, String repositoryId,
                                String folderId, boolean foldersOnly)
                                    throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getFolderContents(repositoryId, folderId, foldersOnly);
        }
    }


    public Content[] getFolderContentItems(String stateKey, String repositoryId,
                                        String folderId) throws java.lang.Exception
    {
        // Fetches the full listing, including folders, and filters it below.
        IContent[] contents = getFolderContents(stateKey, repositoryId,
                                    folderId, false);

        Vector cont = new Vector();

        for (int i = 0; i < contents.length; i++) {
            // Only entries that are Content instances are kept, in their original order; for
            // example, a listing of three items of which one is a folder yields an array of two.
            if (contents[i] instanceof Content) {
                cont.addElement(contents[i]);
            }
        }

        // The array is sized from the filtered count, so an empty or all-folder listing returns a
        // zero-length array, not null.
        Content[] retVal = new Content[cont.size()];

        if (cont.size() > 0) {
            cont.copyInto(retVal);
        }

        return retVal;
    }


    public Folder[] getFolderSubFolders(String stateKey, String repositoryId,
                                            String folderId) throws java.lang.Exception
    {
        try {
            IContent[] contents = getFolderContents(stateKey, repositoryId,
                                        folderId, true);

            // The array has the same length as the listing because every entry is expected to be a
            // folder when foldersOnly is true.
            Folder[] subFolders = new Folder[contents.length];

            for (int i = 0; i < contents.length; i++) {
                // Any entry that is not a Folder makes this cast throw; the catch below prints the
                // stack trace to standard error and rethrows the same exception.
                subFolders[i] = (Folder)contents[i];
            }

            return subFolders;
        } catch (Exception exc) {
            exc.printStackTrace();
            throw exc;
        }
    }


    /**
     * createFolder and createContent differ only in their parameter type; both hand the item to
     * createItem with the class name and return the string the service returns.
     */
    public String createFolder(String stateKey, String repositoryId,
                                    Folder newFolder, String clsName)
                                        throws java.lang.Exception
    {
        return createItem(stateKey, repositoryId, newFolder, clsName);
    }

    public String createContent(String stateKey, String repositoryId,
                                    Content newContent, String clsName)
                                        throws java.lang.Exception
    {
        return createItem(stateKey, repositoryId, newContent, clsName);
    }

    private String createItem(String stateKey, String repositoryId,
                                    IContent newItem, String clsName)
                                        throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // The item class name is passed through unchanged with the new item.
            return accessServices.createItem(repositoryId, newItem, clsName);
        }
    }


    /**
     * Typed public entry points for deletion; both go through deleteItem, so folders and content
     * share one locked call.
     */
    public void deleteFolder(String stateKey, String repositoryId,
                                        Folder folder) throws java.lang.Exception
    {
        deleteItem(stateKey, repositoryId, folder);
    }

    public void deleteContent(String stateKey, String repositoryId,
                                        Content content) throws java.lang.Exception
    {
        deleteItem(stateKey, repositoryId, content);
    }

    private void deleteItem(String stateKey, String repositoryId,
                                        IContent item) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            accessServices.deleteItem(repositoryId, item);
        }
    }


    /**
     * The containerId names the folder to file the item into; folders and content use the same
     * fileItem path.
     */
    public void fileFolder(String stateKey, String repositoryId,
                            String containerId, Folder folder) throws java.lang.Exception
    {
        fileItem(stateKey, repositoryId, containerId, folder);
    }

    public void fileContent(String stateKey, String repositoryId,
                            String containerId, Content content) throws java.lang.Exception
    {
        fileItem(stateKey, repositoryId, containerId, content);
    }

    private void fileItem(String stateKey, String repositoryId,
                            String containerId, IContent item) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            accessServices.fileItem(repositoryId, containerId, item);
        }
    }



    /**
     * Reverse of fileFolder and fileContent, again routed through one private method for both
     * types.
     */
    public void unfileFolder(String stateKey, String repositoryId,
                                String containerId, Folder folder)
                                    throws java.lang.Exception
    {
        unfileItem(stateKey, repositoryId, containerId, folder);
    }

    public void unfileContent(String stateKey, String repositoryId,
                                String containerId, Content content)
                                    throws java.lang.Exception
    {
        unfileItem(stateKey, repositoryId, containerId, content);
    }

    private void unfileItem(String stateKey, String repositoryId,
                                String containerId, IContent item)
                                    throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            accessServices.unfileItem(repositoryId, containerId, item);
        }
    }


    /**
     * Returns the string list the service gives for the folders this item is filed in; both public
     * variants share getFoldersFiledIn.
     */
    public String[] getFoldersFiledInFolder(String stateKey, String repositoryId, Folder folder)
                                throws java.lang.Exception
    {
        return getFoldersFiledIn(stateKey, repositoryId, folder);
    }

    public String[] getFoldersFiledInContent(String stateKey, String repositoryId, Content content)
                                throws java.lang.Exception
    {
        return getFoldersFiledIn(stateKey, repositoryId, content);
    }

    private String[] getFoldersFiledIn(String stateKey, String repositoryId, IContent item)
                                throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized(accessServices) {
            return accessServices.getFoldersFiledIn(repositoryId, item);
        }
    }



    /**
     * The item's own security settings are sent to the service through updateSecurity, for folders
     * and content alike.
     */
    public void updateSecurityForFolder(String stateKey, String repositoryId,
                                                    Folder folder) throws java.lang.Exception
    {
        updateSecurity(stateKey, repositoryId, folder);
    }

    public void updateSecurityForContent(String stateKey, String repositoryId,
                                                    Content content) throws java.lang.Exception
    {
        updateSecurity(stateKey, repositoryId, content);
    }

    private void updateSecurity(String stateKey, String repositoryId,
                                                    IContent item) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
             accessServices.updateSecurity(repositoryId, item);
        }
    }



    /**
     * Returns the string that the service's update call returns, for folders and content alike.
     */
    public String updateFolder(String stateKey, String repositoryId, Folder folder)
                    throws java.lang.Exception
    {
        return update(stateKey, repositoryId, folder);
    }

    public String updateContent(String stateKey, String repositoryId, Content content)
                    throws java.lang.Exception
    {
        return update(stateKey, repositoryId, content);
    }

    private String update(String stateKey, String repositoryId, IContent item)
                    throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.update(repositoryId, item);
        }
    }



    public String checkin(String stateKey, String repositoryId, Content content)
                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Unlike update, checkin accepts only Content; the service's returned string is passed
            // back unchanged.
            return accessServices.checkin(repositoryId, content);
        }
    }


    public void checkout(String stateKey, String repositoryId, String version)
                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // checkout and cancelCheckout take the version as a plain string rather than a handle.
            accessServices.checkout(repositoryId, version);
        }
    }


    public void cancelCheckout(String stateKey, String repositoryId, String version)
                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            accessServices.cancelCheckout(repositoryId, version);
        }
    }



    public ContentZip convertContent(String stateKey, String repositoryId,
                                String version, String itemClassName, int handle,
                                String conversionName,
                                String saveClassName,
                                boolean appendLineage
                                ) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // All conversion parameters are passed through unchanged; the converted result comes
            // back as a ContentZip.
            return accessServices.convertContent(repositoryId, version,
                                itemClassName,
                                handle,
                                conversionName,
                                saveClassName,
                                appendLineage);
        }
    }



    public ContentZip processContent(String stateKey, String repositoryId,
                                    String version, String itemClassName,
                                    int handle,
                                    String conversionName,
                                    String saveClassName,
                                    float compress,
                                    int mnDim,
                                    int mxDim,
                                    boolean bAppendLineage) throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
             // Same as convertContent with three extra numeric parameters, compress, mnDim and
             // mxDim, passed through unchanged.
             return accessServices.processContent(repositoryId,
                                version,
                                itemClassName,
                                handle,
                                conversionName,
                                saveClassName,
                                compress,
                                mnDim,
                                mxDim,
                                bAppendLineage);
        }
    }

    



    public boolean getCanProcessContent(String stateKey, String repositoryId, String version)
                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Lets a caller ask the service about processing for a version before calling
            // processContent.
            return accessServices.getCanProcessContent(repositoryId, version);
        }
    }


    public PropertyDescription[] getPropertyDescriptions(String stateKey, String repositoryId,
                                String propertyClassName, 
                                String parentClassName,
                                String itemTypeStr)
                                        throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // The item type string is converted with IItemType.Util.fromString, as in the item
            // class lookups.
            return accessServices.getPropertyDescriptions(repositoryId, propertyClassName,
                        parentClassName,
                        IItemType.Util.fromString(itemTypeStr));
        }
    }


    public String[] getDataMapList(String stateKey, String repositoryId)
                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Returns the names of the data maps; getDataMap below fetches one of them by name.
            return accessServices.getDataMapList(repositoryId);
        }
    }


    public DataMap getDataMap(String stateKey, String repositoryId, String mapName)
                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getDataMap(repositoryId, mapName);
        }
    }


    // Rendition mgmt.
    public String[] getRenditionTypes(String stateKey, String repositoryId)
                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Returns the rendition type names known to the repository.
            return accessServices.getRenditionTypes(repositoryId);
        }
    }


    public void createRenditionRequest(String stateKey, String repositoryId,
                                String version, String renditionAgentName,
                                String outputType)
                                        throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Sends the rendition request to the service and returns nothing; any result has to be
            // read back later, for example with getRenditions.
            accessServices.createRenditionRequest(repositoryId, version,
                                        renditionAgentName, outputType);
        }
    }


    public Rendition[] getRenditions(String stateKey, String repositoryId, String version, String mimeType)
                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Renditions of the given version are looked up with the mimeType passed through
            // unchanged.
            return accessServices.getRenditions(repositoryId, version, mimeType);
        }
    }



    public byte[] getRenditionNativeContent(String stateKey, String repositoryId,
                String version, String type, String renditionName, int handle)
                throws java.lang.Exception {

        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Rendition counterpart of getNativeContent, returning raw bytes.
            return accessServices.getRenditionNativeContent(repositoryId, version,
                                                type, renditionName, handle);
         }
    }


    public String getRenditionNativeContentURL(String stateKey, String repositoryId,
                String version, String type, String renditionName, int handle)
                throws java.lang.Exception {

        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Rendition counterpart of getNativeContentURL, returning a URL string instead of
            // bytes.
            return accessServices.getRenditionNativeContentURL(repositoryId, version,
                                                type, renditionName, handle);
         }
    }


    // Rendition mgmt.
    public void deleteRendition(String stateKey, String repositoryId,
                                String version, String renditionAgentName,
                                String outputType)
                                            throws java.lang.Exception

    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Takes the same agent name and output type arguments as createRenditionRequest.
            accessServices.deleteRendition(repositoryId, version,
                                            renditionAgentName,
                                            outputType);
        }
    }




    public WorkQueue getRootWorkQueue(String stateKey, String repositoryId)
                                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Root of the work queue tree; its contents are listed with the two getQueueContents
            // methods below.
            return accessServices.getRootWorkQueue(repositoryId);
        }
    }


    public String[] getQueueGroupList(String stateKey, String repositoryId,
                                        RepoItemHandle versHandle)
                                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Both queue list methods identify the queue by a version handle rather than by name.
            return accessServices.getQueueGroupList(repositoryId, versHandle);
        }
    }

    public String[] getQueueUserList(String stateKey, String repositoryId, RepoItemHandle versHandle)
                                        throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            return accessServices.getQueueUserList(repositoryId, versHandle);
        }
    }


     public String[] getWorkItemHistory(String stateKey, String repositoryId, RepoItemHandle itemHandle)
                                        throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // The handle names a work item; its history comes back as an array of strings.
            return accessServices.getWorkItemHistory(repositoryId, itemHandle);
        }
    }


    public WorkQueue[] getQueueContentsWorkQueues(String stateKey, String repositoryId,
                                                RepoItemHandle versHandle)
                                                            throws java.lang.Exception
    {
        WorkQueue[] retVal = null;

        IAccessServices accessServices = getAccessServices(stateKey);

        RepoItem[] items;

        // Only the remote fetch is locked; the casting loop below runs after the lock is released
        // because it touches only the local array.
        synchronized (accessServices) {
            // The true flag asks for queue contents in the form this method expects as WorkQueue
            // objects; the false variant below asks for work items.
            items = accessServices.getQueueContents(repositoryId, versHandle, true);
        }

        // A null listing is passed back as null rather than turned into an empty array.
        if (items == null) {
            return null;
        }

        retVal = new WorkQueue[items.length];

        for (int i = 0; i < items.length; i++) {
            // Every element is cast without a check, so an element that is not a WorkQueue throws
            // ClassCastException.
            retVal[i] = (WorkQueue)items[i];
        }

        return retVal;
    }


     public WorkItem[] getQueueContentsWorkItems(String stateKey, String repositoryId, RepoItemHandle versHandle)
                                                            throws java.lang.Exception
    {
        WorkItem[] retVal = null;

        IAccessServices accessServices = getAccessServices(stateKey);

        RepoItem[] items;

        synchronized (accessServices) {
            // Same locked fetch as the queue variant, but with false, and the filtering is done
            // after the lock is released.
            items = accessServices.getQueueContents(repositoryId, versHandle, false);
        }

        if (items == null) {
            // Null stays null, while an empty listing returns a fresh zero-length array on the
            // next check without building the vector.
            return null;
        }

        if (items.length == 0) {
            return new WorkItem[0];
        }

        // collect work items (item type 4)
        Vector cont = new Vector(); 

        for (int i = 0; i < items.length; i++) {
            // Keeps only items whose handle reports item type 4 and skips all others; for example,
            // five items of which two report type 4 give an array of two. The cast happens when
            // adding, so a type-4 item that is not a WorkItem throws.
            if (items[i].getHandle().getItemType() == 4) {
                cont.addElement((WorkItem)items[i]);
            }
        }

        retVal = new WorkItem[cont.size()];
        cont.copyInto(retVal);

        return retVal;
    }



    public WorkQueue getWorkQueue(String stateKey, String repositoryId, RepoItemHandle queueHandle)
        throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Resolved through the generic getRepoItem and cast, so a handle that points at
            // anything other than a WorkQueue throws ClassCastException.
            return (WorkQueue)accessServices.getRepoItem(repositoryId, queueHandle);
        }
    }


    public WorkItem getWorkItem(String stateKey, String repositoryId, RepoItemHandle wiHandle)
      throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Same generic lookup as getWorkQueue, cast to WorkItem instead.
            return (WorkItem)accessServices.getRepoItem(repositoryId, wiHandle);
        }
    }


    public void deleteWorkItem(String stateKey, String repositoryId, RepoItemHandle wiHandle)
           throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // The work item operations that take only a handle, such as delete, lock, unlock,
            // suspend and resume, forward it unchanged under the session lock.
            accessServices.deleteWorkItem(repositoryId, wiHandle);
        }
    }



    public void completeWorkItem(String stateKey, String repositoryId, WorkItem wi)
                                        throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Takes the whole WorkItem object rather than a handle, as updateWorkItem does.
            accessServices.completeWorkItem(repositoryId, wi);
        }
    }


    public void lockWorkItem(String stateKey, String repositoryId, RepoItemHandle handle)
                    throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            accessServices.lockWorkItem(repositoryId, handle);
        }
    }

    public void unlockWorkItem(String stateKey, String repositoryId,
                                        RepoItemHandle handle)
                                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            accessServices.unlockWorkItem(repositoryId, handle);
        }
    }


    public void suspendWorkItem(String stateKey, String repositoryId, RepoItemHandle handle)
                                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            accessServices.suspendWorkItem(repositoryId, handle);
        }
    }



    public void resumeWorkItem(String stateKey, String repositoryId, RepoItemHandle handle)
                                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            accessServices.resumeWorkItem(repositoryId, handle);
        }
    }


    public void reassignWorkItem(String stateKey, String repositoryId, RepoItemHandle workHandle, String targetQueueName)
                                                        throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // The target queue is given by name; adhocRouteWorkItem below also takes a target
            // handle.
            accessServices.reassignWorkItem(repositoryId, workHandle, targetQueueName);
        }
    }

    public void adhocRouteWorkItem(String stateKey, String repositoryId, RepoItemHandle workHandle,
                                    RepoItemHandle targetHandle, String targetQueueName)
                                            throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Both the target handle and the queue name are passed through; neither is checked
            // here.
            accessServices.adhocRouteWorkItem(repositoryId, workHandle, targetHandle, targetQueueName);
        }
    }


    public void updateWorkItem(String stateKey, String repositoryId, WorkItem workItem)
                                                            throws java.lang.Exception {

        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // The work item passed in is forwarded as given and nothing is returned.
            accessServices.updateWorkItem(repositoryId, workItem);
        }
    }


    public RepoItemHandle[] createWorkItem(String stateKey, String repositoryId, WorkItem workItem)
                                                                throws java.lang.Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Returns the array of handles that the service returns for the new work item.
            return accessServices.createWorkItem(repositoryId, workItem);
        }
    }



    public void updateLoggingInfo(String stateKey, LoggingInfo logInfo) throws Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Changes logging settings on the session's AccessServices instance only; the log4j
            // setup done in this class's constructor is separate.
            accessServices.updateLoggingInfo(logInfo);
        }
    }


    public void resetLoggingInfo(String stateKey) throws Exception
    {
        IAccessServices accessServices = getAccessServices(stateKey);

        synchronized (accessServices) {
            // Reverts what updateLoggingInfo changed, through the same session instance and lock.
            accessServices.resetLoggingInfo();
        }
    }



}
