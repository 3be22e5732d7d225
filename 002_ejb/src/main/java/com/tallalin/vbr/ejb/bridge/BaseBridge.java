package com.tallalin.vbr.ejb.bridge;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentClass;
import com.tallalin.vbr.client.ContentFinder;
import com.tallalin.vbr.client.ContentZip;
import com.tallalin.vbr.client.FileItemException;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.IContent;
import com.tallalin.vbr.client.InvalidFinderException;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemClass;
import com.tallalin.vbr.client.ItemCreationException;
import com.tallalin.vbr.client.ItemDeletionException;
import com.tallalin.vbr.client.ItemFinder;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.ItemUpdateException;
import com.tallalin.vbr.client.LogonException;
import com.tallalin.vbr.client.NotLoggedOnException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.PropertyDescription;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryResults;
import com.tallalin.vbr.client.Rendition;
import com.tallalin.vbr.client.RepoItem;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.client.SecurityUpdateException;
import com.tallalin.vbr.client.UnfileItemException;
import com.tallalin.vbr.client.UnsupportedActionException;
import com.tallalin.vbr.client.UpdatePasswordException;
import com.tallalin.vbr.client.VeniceBridgeException;
import com.tallalin.vbr.client.VeniceBridgeRuntimeException;
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.auth.UnsealerProxy;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.HTTPAccessInfo;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.ejb.spi.IBridge;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.ResourceEntry;
import com.tallalin.vbr.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

/**
 * This class provides a base class for implementing a bridge.
 * It provides standard implementations for all methods.
 * By default any method not implemented in extending classes will
 * result in the implementation in this class throwing an UnsupportedActionException.
 * 
 */
public abstract class BaseBridge implements IBridge
{

    /**
     * Shared message for every default that refuses a call; the HTTP access methods also put it in
     * the VeniceBridgeException they throw when getConfig returns null.
     */
    protected static final String UNSUPPORTED_EXCEPTION_TEXT =
        "Unsupported action in base bridge. This method is not implemented in current bridge.";

    /**
     * Token that processParameters replaces with the local host name wherever it appears in a
     * configured path or URL.
     */
    protected static final String HOSTNAME_REPLACEMENT_TEXT = "$HOSTNAME";
    /**
     * Token that processParameters replaces with the value of the vbr.home system property.
     */
    protected static final String VBR_HOME_REPLACEMENT_TEXT = "$VBRHOME";

    /**
     * Session id for HTTP access; null means none has been created yet. getHttpAccessSessionGuid
     * sets it on first use and freeResources clears it after deleting cacheBase/<id>, so every
     * download and upload directory of this instance lives under that one folder until then, and
     * upload URLs are accepted only if their relative path starts with it.
     */
    protected String _httpAccessSessionGuid = null;

    /**
     * ID of this bridge instance, set by the bridge's constructor; it tags the bridge's log lines.
     */
    protected long _bridgeInstanceID;

    /**
     * Unseals the authentication information in place, when it came sealed.
     *
     * @throws LogonException if the bundle cannot be unsealed
     */
    protected void unsealAuthBundle(AuthBundle authbundle) throws LogonException
    {
        // Null bundles and bundles that are not sealed pass through untouched; a sealed bundle is
        // unsealed in place, so the caller keeps using the same object afterwards.
        if (authbundle != null && authbundle.isSealed())
        {
            try
            {
                new UnsealerProxy().unseal(authbundle);
            }
            catch (Exception e)
            {
                // Any failure, checked or runtime, is turned into a LogonException that keeps the
                // cause, so logon code only has to deal with one exception type.
                throw new LogonException("Unable to unseal the authentication information: " + e, e);
            }
        }
    }

    // Log levels: 0 = debug, 1 = error, 2 = warning
    protected void logDebug(String debugText)
    {
        // Passing getClass() rather than BaseBridge.class makes each line name the concrete bridge
        // subclass that logged it.
        DebugLog.log(_bridgeInstanceID, getClass(), 0, debugText);
    }

    protected void logDebug(Throwable t)
    {
        // The full stack trace goes to debug level only; logError(Throwable) relies on this to
        // keep error-level lines short.
        logDebug("Exception Details : " + StringUtils.getStackTrace(t));
    }

    protected void logError(String errorText)
    {
        // Level 1 marks an error line; the message text is passed on unchanged.
        DebugLog.log(_bridgeInstanceID, getClass(), 1, errorText);
    }

    protected void logError(ResourceEntry entry)
    {
        // Hands the resource entry to DebugLog instead of a ready-made string; the params overload
        // below also supplies values for it.
        DebugLog.log(_bridgeInstanceID, getClass(), 1, entry);
    }

    protected void logError(ResourceEntry entry, Object[] params)
    {
        DebugLog.log(_bridgeInstanceID, getClass(), 1, entry, params);
    }

    /**
     * The user-facing text is logged at error level, the stack trace at debug level.
     */
    protected void logError(Throwable t)
    {
        // Bridge exceptions, checked or runtime, are logged through toLoggingString and anything
        // else through toString. All three branches then reach logDebug, so the full trace always
        // follows at debug level.
        if (t instanceof VeniceBridgeException)
        {
            logError(((VeniceBridgeException) t).toLoggingString());
        }
        else if (t instanceof VeniceBridgeRuntimeException)
        {
            logError(((VeniceBridgeRuntimeException) t).toLoggingString());
        }
        else
        {
            logError(t.toString());
        }
        logDebug(t);
    }

    protected void logWarning(String warningText)
    {
        // Level 2 marks a warning; the ResourceEntry overloads below use the same level.
        DebugLog.log(_bridgeInstanceID, getClass(), 2, warningText);
    }

    protected void logWarning(ResourceEntry entry)
    {
        DebugLog.log(_bridgeInstanceID, getClass(), 2, entry);
    }

    protected void logWarning(ResourceEntry entry, Object[] params)
    {
        DebugLog.log(_bridgeInstanceID, getClass(), 2, entry, params);
    }

    /**
     * Returns the bridge config.
     * Should always be implemented in extending classes.
     *
     * @return the BridgeConfig object associated with this Bridge.
     *
     *
     * @throws VeniceBridgeException for any error
     *
     * @see com.tallalin.vbr.configuration.BridgeConfig
     */
    public abstract BridgeConfig getConfig() throws VeniceBridgeException, RemoteException;

    /**
     * Logs on. Should always be implemented in extending classes.
     */
    public abstract void logon(AuthBundle authinfo)
        throws LogonException, VeniceBridgeException, RemoteException;

    /**
     * Checks if logged on. Should always be implemented in extending classes.
     * @return      true if logged on.
     */
    public boolean isLoggedOn() throws VeniceBridgeException, RemoteException
    {
        // A subclass that does not override this makes callers get UnsupportedActionException
        // rather than false, so a failure here is not proof of being logged off.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * Logs off. Should always be implemented in extending classes.
     */
    public abstract void logoff() throws NotLoggedOnException, VeniceBridgeException, RemoteException;

    /**
     * Does nothing when getConfig returns null. Otherwise it deletes this instance's HTTP access
     * session directory, if an id was ever created, and resets the id to null, so a later download
     * or upload starts a new session directory with a fresh id.
     */
    public void freeResources() throws VeniceBridgeException, RemoteException
    {
        BridgeConfig bconfig = getConfig();
        if (bconfig != null)
        {
            // The cache base is recomputed here, so it resolves to the directory used when files
            // were written only while the host name and vbr.home are unchanged; getHttpAccessInfo
            // must not return null.
            String cacheBase = processParameters(bconfig.getHttpAccessInfo().getCacheBase());

            //cleanup any output directories for httpaccess that were used by the user.
            if (_httpAccessSessionGuid != null && !_httpAccessSessionGuid.equals(""))
            {
                synchronized(_httpAccessSessionGuid) //prevent multiple threads trying to remove the directory
                {
                    try
                    {
                        // Re-checked inside the lock because another thread may have deleted the
                        // directory and reset the field while this one waited; that thread then
                        // finds null or "" and skips the work.
                        if (_httpAccessSessionGuid != null && !_httpAccessSessionGuid.equals(""))
                        {
                            File temp = new File(cacheBase, _httpAccessSessionGuid);
                            // A missing directory, for example when the id was created but nothing
                            // was ever written, is not an error; the id is still cleared.
                            if (temp.exists())
                                com.tallalin.vbr.util.FileUtil.deleteDir(temp);

                            _httpAccessSessionGuid = null;
                        }
                    }
                    catch (IOException ioex)
                    {
                        // If deleteDir fails the field is not reset, so the id is kept and a later
                        // freeResources call tries to delete the same directory again.
                        throw new VeniceBridgeException("Error Removing HTTP Access Cache for this Session. ", ioex);
                    }
                }
            }

        }
    }

    public boolean updatePassword(AuthBundle newauthinfo)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
            UpdatePasswordException, VeniceBridgeException, RemoteException
    {
        // Default refusal; bridges that can change passwords override this.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public String [] getUserList()
        throws NotLoggedOnException, PermissionDeniedException, VeniceBridgeException,
        UnsupportedActionException, RemoteException
    {
        // Default refusal, like getGroupList and getContentClassList below; getItemClassList
        // depends on getContentClassList being overridden.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public String [] getGroupList()
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public String[] getContentClassList() throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * itemtype is tested as bit flags: if bit 1 or bit 2 is set the content class list is
     * returned. For example 3 and 6 (2|4) both return getContentClassList(), while 4 alone skips
     * it.
     */
    public String[] getItemClassList(int itemtype) throws NotLoggedOnException,
            PermissionDeniedException, UnsupportedActionException, VeniceBridgeException,
            RemoteException
    {
        //This logic is here to handle bridges that previous to this point did
        //not support items other than contents.  So this defaults the return to
        //content class list if item was 'content'.  Other bridges must
        //override this method with their implementation to support.
        if (((itemtype & 1) > 0) || ((itemtype & 2) > 0))
            return getContentClassList();

        // An empty array rather than null, so callers can loop over the result without a check.
        return new String[0];
    }

    public ContentClass getContentClass(String contentclassname)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public ItemClass getItemClass(String itemclassname) throws NotLoggedOnException,
            PermissionDeniedException, UnsupportedActionException, ItemNotFoundException,
            VeniceBridgeException, RemoteException
    {
        // Item class lookups fall through to content class lookups, so a bridge that overrides
        // only getContentClass answers both; the ContentClass result is returned as an ItemClass.
        return getContentClass(itemclassname);
    }

    public ContentClass getGlobalContentClass() throws NotLoggedOnException,
            PermissionDeniedException, UnsupportedActionException, ItemNotFoundException,
            VeniceBridgeException, RemoteException
    {
        // Returns null instead of throwing, so callers of the default must treat null as there
        // being no global class.
        return null;
    }

    /**
     * Unlike getItemClassList, itemtype is compared for equality here: 1 or 2 returns
     * getGlobalContentClass(), while 3, although it has both bits set, returns null.
     */
    public ItemClass getGlobalItemClass(int itemtype) throws NotLoggedOnException,
            PermissionDeniedException, UnsupportedActionException, ItemNotFoundException,
            VeniceBridgeException, RemoteException
    {
        //This logic is here to handle bridges that previous to this point did
        //not support items other than contents.  So this defaults the return to
        //content class list if item was 'content'.  Other bridges must
        //override this method with their implementation to support.
        if ((itemtype == 1) || (itemtype == 2))
            return getGlobalContentClass();

        return null;
    }

    public RepoItem getRepoItem(RepoItemHandle handle)
        throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException,
        VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        // Type 1 loads content by item and version id; type 2 loads a folder by item id and
        // ignores the version id. Any other type throws, and handle must not be null.
        if (handle.getItemType() == 1)
            return getContent(handle.getItemID(), handle.getVersionID());
        else if (handle.getItemType() == 2)
            return getFolder(handle.getItemID());
        else
            throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public Content getContent(String contentid, String versionid)
        throws NotLoggedOnException, PermissionDeniedException,
        ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        // Default refusal; getRepoItem and getNativeContentURL reach this through getContent and
        // getNativeContentStream when a bridge does not override them.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public byte [] getNativeContent(String contentid, String versionid, int pagenumber)
        throws NotLoggedOnException, PermissionDeniedException,
        ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        // Default refusal; the stream default below and therefore getNativeContentURL depend on
        // this unless getNativeContentStream is overridden.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public InputStream getNativeContentStream(String contentid, String versionid, int pagenumber)
        throws NotLoggedOnException, PermissionDeniedException,
        ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        // Buffers the whole page as one array via getNativeContent, so a bridge that implements
        // only the byte-array form also serves streams and native content URLs.
        byte[] temp = getNativeContent(contentid, versionid, pagenumber);
        return new ByteArrayInputStream(temp);
    }

    /**
     * Returns the same id on every call until freeResources resets it, so all files and URLs of
     * one instance share one session directory.
     */
    private String getHttpAccessSessionGuid()
    {
        if (_httpAccessSessionGuid == null)
        {
            // The field is set to "" first so there is a non-null object to lock on; the check
            // inside treats "" the same as null and replaces it with a random id from IDGenerator.
            _httpAccessSessionGuid = "";
            //Protect against timing issues where two threads are handling first call to HTTPAccess with the session.
            synchronized(_httpAccessSessionGuid)
            {
                if (_httpAccessSessionGuid == null || _httpAccessSessionGuid.equals(""))
                {
                    String idtemp = com.tallalin.vbr.util.IDGenerator.randomID();
                    _httpAccessSessionGuid = idtemp;
                }
            }
        }

        return _httpAccessSessionGuid;
    }

    /**
     * Decides containment by canonical paths, which resolve ".." and symbolic links, so
     * "sess/../other/f" counts as outside "sess". The separator is appended so folder /cache/ab
     * does not accept /cache/abc/f, and the folder itself is not inside itself because its own
     * path lacks the trailing separator.
     */
    private static boolean isWithinFolder(File folder, File f)
    {
        try
        {
            String folderPath = folder.getCanonicalPath();
            if (!folderPath.endsWith(File.separator))
                folderPath += File.separator;
            return f.getCanonicalPath().startsWith(folderPath);
        }
        catch (IOException ex)
        {
            // A path that cannot be canonicalised is treated as outside, so callers reject it.
            return false;
        }
    }

    /**
     * Copies one page of the handle's item and version into
     * cacheBase/<session>/<request>/<fileName> and returns a URL under the base configured for
     * mimeType. A new request id on every call keeps two downloads of the same name from
     * overwriting each other.
     */
    public String getNativeContentURL(RepoItemHandle rih, int pagenumber, String nativecontentname, String mimeType)
            throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException,
            VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        String contentUrl = null;

        BridgeConfig bconfig = getConfig();
        // Without a config there is no cache base or URL base, so the call fails before touching
        // the file system.
        if (bconfig == null) throw new VeniceBridgeException(UNSUPPORTED_EXCEPTION_TEXT);

        String cacheBase = processParameters(bconfig.getHttpAccessInfo().getCacheBase());

        //Make sure our cache base is configured on this machine. If not, error.
        File cacheBaseFile = new File(cacheBase);
        // Only the session and request directories are created below the cache base; the cache
        // base itself must already exist.
        if (!cacheBaseFile.exists())
            throw new VeniceBridgeException("Cache directory does not exist.");

        // The URL base is chosen per mime type and goes through the same parameter substitution as
        // the cache base.
        String urlBase = processParameters(bconfig.getHttpAccessInfo().getURLForMimeType(mimeType));

        //Guid used for this session
        String sessionGuid = getHttpAccessSessionGuid();

        //Guid used for this request.
        String requestGuid = null;

        //create a GUID for this request.
        String guidtemp = com.tallalin.vbr.util.IDGenerator.randomID();
        requestGuid = guidtemp;

        // The same "/session/request" string is used both as the directory below the cache base
        // and as the URL path after the base, which keeps the file and the URL in step.
        String urlPathInfo = "/" + sessionGuid + "/" + requestGuid; //includes session plus request guid

        //Compute the filename (content.pdf, etc) and extension (.pdf, .doc, etc)

        String fileName = null;

        //Use the supplied name if exists
        if (nativecontentname != null && !nativecontentname.equals(""))
            fileName = nativecontentname;
        else //make up one based on native content mime type.
        {
            // With no name supplied the file is called "content." plus the extension MimeTypeUtil
            // gives for mimeType, for example "content.pdf" when it returns pdf.
            String ext = new com.tallalin.vbr.util.MimeTypeUtil().getExtension(mimeType);

            fileName = "content";
            fileName += "." + ext;
        }

        //Save the file to predetermined URL location.
        File outputFile = null;

        try
        {
            outputFile = new File(cacheBase, urlPathInfo);
            // Creates the session and request directories as needed; the result is not checked, so
            // a failure shows up as an IOException when the file is opened.
            outputFile.mkdirs();
            // deleteOnExit works in reverse order of registration, so the file registered below is
            // removed at JVM exit before its request directory; the session directory is left to
            // freeResources.
            outputFile.deleteOnExit(); //request to remove this directory on exit
            File requestDir = outputFile;
            outputFile = new File(requestDir, fileName);
            // A supplied name such as "../../x" canonicalises outside the request directory and is
            // rejected before any file is opened.
            if (!isWithinFolder(requestDir, outputFile))
                throw new VeniceBridgeException("Invalid native content name '" + fileName + "'");
            outputFile.deleteOnExit();  //request to remove the file.

            FileOutputStream fos = new FileOutputStream(outputFile);
            InputStream is =getNativeContentStream(rih.getItemID(), rih.getVersionID(), pagenumber);

            byte[] chunk = new byte[4096];
            int bread=0;

            // read returns -1 only at end of stream; each pass writes exactly the bytes read, up
            // to the 4096-byte chunk size.
            while((bread=is.read(chunk)) >= 0)
            {
                fos.write(chunk, 0, bread);
            }

            is.close();
            fos.close();
        }
        catch (IOException ioex)
        {
            // Only IOException is wrapped here; the exceptions declared by getNativeContentStream
            // pass through unchanged.
            throw new VeniceBridgeException("Error writing out Native Content to " + outputFile.getAbsolutePath(), ioex);
        }

        String urltemp = urlBase;

        if (urltemp.endsWith("/"))
            urltemp = urltemp + "/";

        // Only the file name is URL-encoded, with the encoder's form encoding, so "my file.pdf"
        // appears as "my+file.pdf"; the two ids are inserted as they are.
        contentUrl =  urltemp + urlPathInfo  + "/" + java.net.URLEncoder.encode(fileName);

        return contentUrl;
    }

    public ContentZip getMultiPartNativeContent(String contentid, String versionid)
        throws NotLoggedOnException, PermissionDeniedException,
        ItemNotFoundException, UnsupportedActionException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        // Default refusal, like the getters below it up to getFolderContents; getRepoItem relies
        // on getFolder for type 2 handles.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public PropertyDescription [] getPropertyDescriptions(String contentid, String versionid, int pageNumber)
        throws NotLoggedOnException, PermissionDeniedException,
        ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public Annotation [] getAnnotations(String contentid, String versionid)
        throws NotLoggedOnException, PermissionDeniedException,
        ItemNotFoundException, VersionNotFoundException, UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public Folder getRootFolder()
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public WorkQueue getRootWorkQueue()
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public Folder getFolder(String folderid)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public IContent [] getFolderContents(String folderid, boolean foldersOnly)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
        ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public QueryResults executeQuery(Query query)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
        InvalidQueryException, VeniceBridgeException, RemoteException
    {
        // Default refusal; query support is entirely up to the concrete bridge.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public QueryResults executeFinder(ContentFinder finder)
        throws NotLoggedOnException, PermissionDeniedException,
        VeniceBridgeException, RemoteException, InvalidFinderException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public QueryResults executeFinder(ItemFinder finder)
        throws NotLoggedOnException, PermissionDeniedException,
        VeniceBridgeException, RemoteException, InvalidFinderException
    {
        // Wraps the item finder in a ContentFinder and calls that overload, so a bridge that
        // overrides only executeFinder(ContentFinder) also serves item finders.
        return executeFinder( new ContentFinder(finder));
    }

    public String createItem(IContent item, String folderid)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
        ItemCreationException, VeniceBridgeException, RemoteException
    {
        // Default refusal; createItemFromURLS ends in this call, so bridges that accept uploads
        // must override it.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * Reserves an upload location: creates cacheBase/<session>/<request> and returns the URL where
     * a client should place the file. The returned URL is later passed to createItemFromURLS,
     * updateFromURLS or checkinFromURLS.
     */
    public String getURLForUpload(String filename, int pageNumber, String mimetype)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
        ItemCreationException, VeniceBridgeException, RemoteException
    {
        BridgeConfig bcfg = getConfig();
        if (bcfg == null) throw new VeniceBridgeException(UNSUPPORTED_EXCEPTION_TEXT);

        HTTPAccessInfo httpAccessInfo = bcfg.getHttpAccessInfo();

        // This method checks the HTTP access info for null, but the lines below still call
        // getHttpAccessInfo again on the config.
        if (httpAccessInfo == null) throw new VeniceBridgeException("Unexected NULL HTTPAccessInfo in bridge config.");

        String cacheBase = processParameters(httpAccessInfo.getCacheBase());

        String urlBase = processParameters(bcfg.getHttpAccessInfo().getURLForMimeType(mimetype));

        // The GUID for the web session.
        String sessionGuid = getHttpAccessSessionGuid();

        // A fresh request id per call gives each upload its own directory, so two uploads of the
        // same file name do not collide.
        String requestGuid = com.tallalin.vbr.util.IDGenerator.randomID();

        //The user input must be a file name. It cannot contain paths because then this method
        //could be used to create any directory on the host machine.
        if ((filename.indexOf("/") != -1) || (filename.indexOf("..") != -1))
        {
            // Any "/" or ".." is refused, so "a/b.txt" and also "report..pdf" fail; a session id
            // has already been created even when this throws.
            throw new ItemCreationException("Cannot create url with filename that contains path elements.");
        }

        //Create the directories to receive the upload.
        File dir = new File(cacheBase,sessionGuid + "/" + requestGuid);
        // mkdirs creates both the session and request directories; its result is not checked.
        dir.mkdirs();

        // A "/" is always inserted after the base here. For base ".../up", session S, request R
        // and name "a b.txt" the result is ".../up/S/R/a+b.txt".
        return urlBase + "/" + sessionGuid + "/" + requestGuid + "/" + java.net.URLEncoder.encode(filename);
    }


    /**
     * Turns URLs produced by getURLForUpload into page buffers: URL p becomes page p+1, its bytes
     * are read into memory and the file is deleted, then the content goes to createItem. item is
     * cast to Content without a check, so other item types end in ClassCastException.
     */
    public String createItemFromURLS(IContent item, String[] urls, String folderid)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException,
        ItemCreationException, VeniceBridgeException, RemoteException
    {
        BridgeConfig bcfg = getConfig();
        if (bcfg == null) throw new VeniceBridgeException(UNSUPPORTED_EXCEPTION_TEXT);

        // URLs are matched against the general URL base of the HTTP access info rather than a
        // per-mime-type base.
        String urlBase = processParameters(bcfg.getHttpAccessInfo().getURLBase());

        String cacheBase = processParameters(bcfg.getHttpAccessInfo().getCacheBase());

        String sessionGuid = getHttpAccessSessionGuid();

        Content c = (Content)item;
        // The page count is set from the number of URLs before any of them is checked, so a
        // rejected URL leaves the content already modified.
        c.setPageCount(urls.length);

        Vector uploadBuffer = new Vector();

        for (int p=0; p<urls.length; p++)
        {
            String curUrl = urls[p];

            if (curUrl.startsWith(urlBase) == false)
                throw new ItemCreationException("Invalid URL  '" + curUrl + "'");

            //Strip off the urlBase and make a relative url to the item in the cacheBase directory.
            String relativePath = curUrl.substring(urlBase.length());
            if (relativePath.startsWith("/"))
                relativePath = relativePath.substring(1);

            //Any requests must be at least <session guid>/requestguid.
            if (relativePath.equals("") || (relativePath.startsWith(sessionGuid) == false))
                throw new ItemCreationException("Invalid URL '" + curUrl + "'");

            File f = new File(cacheBase, relativePath);

            // The textual prefix test alone is not enough: "S/../T/R/f" starts with S but
            // canonicalises outside cacheBase/S and is rejected. The target must also be an
            // existing regular file, not a directory.
            if (!isWithinFolder(new File(cacheBase, sessionGuid), f) || f.isFile() == false || f.exists() == false)
                throw new ItemCreationException("Invalid URL '" + curUrl + "'");

            // Page numbers start at 1. The first file's name also becomes the item name when none
            // has been set, and later pages never replace it.
            c.setDefaultFileNameOfPage(f.getName(), p+1);

            if (c.getName() == null)
                c.setName(f.getName());

            //Read in the file and store in upload buffer.
            try
            {
                // The whole file is read into a single array sized by an int cast of its length,
                // and the file is then deleted, so each uploaded URL can be used only once; a
                // repeated URL fails the exists check above.
                int fileLength = (int) f.length();
                byte[] buf = new byte[fileLength];
                FileInputStream input = new FileInputStream(f);
                input.read(buf, 0, buf.length);
                input.close();

                //Delete the file.
                f.delete();
                f = null;

                uploadBuffer.addElement(buf);
            }
            catch (IOException ex)
            {
                // Files of earlier pages are already deleted when a later page fails, so a retry
                // needs new uploads.
                throw new ItemCreationException("Error processing native content - ", ex);
            }

        }


        // The Vector holds one byte array per page in URL order, matching the page numbers set
        // above.
        c.setNativeContentUploadBuffers(uploadBuffer);

        // Returns whatever id createItem returns; with the default createItem the upload files are
        // consumed and then UnsupportedActionException is thrown.
        return createItem(item, folderid);
    }

    // -------------------------------------------------------------------------------------------
    public void deleteItem(IContent item)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, ItemDeletionException, VeniceBridgeException, RemoteException
    {
        // Default refusal, like the filing, unfiling and security defaults that follow.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * File an item. This is used mainly for IManyFile systems.
     *
     * @param folderid      the folder to put the item into.
     * @param item          the item to file.
     */
    public void fileItem(String folderid, IContent item)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, FileItemException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * Unfile an item. This is used mainly for IManyFile systems.
     *
     * @param folderid      the folder to unfile from.
     * @param item          the item to unfile.
     */
    public void unfileItem(String folderid, IContent item)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, UnfileItemException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * Gets a list of folder items this item is filed in.
     * This is used mainly for IManyFile systems.
     *
     * @param item          the item.
     */
    public String[] getFoldersFiledIn(IContent item)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * @param item          the item whose security is updated.
     */
    public void updateSecurity(IContent item)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, SecurityUpdateException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public String update(IContent item)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, ItemUpdateException, VeniceBridgeException, RemoteException
    {
        // Default refusal; updateFromURLS ends in this call.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * Same upload handling as createItemFromURLS, but failures are reported as ItemUpdateException
     * and the content is passed to update at the end.
     */
    public String updateFromURLS(IContent item, String[] urls)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, ItemUpdateException, VeniceBridgeException, RemoteException
    {
        // Items that are not Content are refused before the config is read or any file is touched.
        if (item instanceof Content == false)
            throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);

        BridgeConfig bcfg = getConfig();
        if (bcfg == null) throw new VeniceBridgeException(UNSUPPORTED_EXCEPTION_TEXT);

        String urlBase = processParameters(bcfg.getHttpAccessInfo().getURLBase());

        String cacheBase = processParameters(bcfg.getHttpAccessInfo().getCacheBase());

        String sessionGuid = getHttpAccessSessionGuid();

        Content c = (Content)item;
        // The page count is replaced by the number of URLs, so the update carries exactly the
        // pages listed in urls.
        c.setPageCount(urls.length);

        Vector uploadBuffer = new Vector();

        for (int p=0; p<urls.length; p++)
        {
            String curUrl = urls[p];

            // Accepted URLs must start with the general URL base, the same rule as for item
            // creation.
            if (curUrl.startsWith(urlBase) == false)
                throw new ItemUpdateException("Invalid URL  '" + curUrl + "'");

            //Strip off the urlBase and make a relative url to the item in the cacheBase directory.
            String relativePath = curUrl.substring(urlBase.length());
            // Leaves "S/R/f" for a URL such as base + "/S/R/f".
            if (relativePath.startsWith("/"))
                relativePath = relativePath.substring(1);

            //Any requests must be at least <session guid>/requestguid.
            if (relativePath.equals("") || (relativePath.startsWith(sessionGuid) == false))
                throw new ItemUpdateException("Invalid URL '" + curUrl + "'");

            File f = new File(cacheBase, relativePath);

            // Canonical containment stops paths that go back out of the session directory with
            // ".."; only existing regular files pass.
            if (!isWithinFolder(new File(cacheBase, sessionGuid), f) || f.isFile() == false || f.exists() == false)
                throw new ItemUpdateException("Invalid URL '" + curUrl + "'");

            // URL p fills page p+1, and an unnamed item takes the first file's name.
            c.setDefaultFileNameOfPage(f.getName(), p+1);

            if (c.getName() == null)
                c.setName(f.getName());

            //Read in the file and store in upload buffer.
            try
            {
                // Each file is read completely into memory and then deleted, so a URL cannot be
                // consumed twice.
                int fileLength = (int) f.length();
                byte[] buf = new byte[fileLength];
                FileInputStream input = new FileInputStream(f);
                input.read(buf, 0, buf.length);
                input.close();

                //Delete the file.
                f.delete();
                f = null;

                uploadBuffer.addElement(buf);
            }
            catch (IOException ex)
            {
                // An I/O failure aborts the whole update; files of earlier pages are already
                // deleted by then.
                throw new ItemUpdateException("Error processing native content - ", ex);
            }

        }


        c.setNativeContentUploadBuffers(uploadBuffer);

        // The updated content, now holding the page buffers, is handed to update.
        return update(c);
    }

    public String checkin(Content c)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, CheckinException, VeniceBridgeException, RemoteException
    {
        // Default refusal; checkinFromURLS ends in this call.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * Same upload handling again, with CheckinException for failures and checkin as the final
     * step; c is already typed Content, so no cast or type check is needed.
     */
    public String checkinFromURLS(Content c, String[] urls)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, CheckinException, VeniceBridgeException, RemoteException
    {
        BridgeConfig bcfg = getConfig();
        if (bcfg == null) throw new VeniceBridgeException(UNSUPPORTED_EXCEPTION_TEXT);

        String urlBase = processParameters(bcfg.getHttpAccessInfo().getURLBase());

        String cacheBase = processParameters(bcfg.getHttpAccessInfo().getCacheBase());

        String sessionGuid = getHttpAccessSessionGuid();

        // Page count comes from the number of URLs and is set before the URLs are validated.
        c.setPageCount(urls.length);

        Vector uploadBuffer = new Vector();

        for (int p=0; p<urls.length; p++)
        {
            String curUrl = urls[p];

            // URLs must start with the general URL base after parameter substitution.
            if (curUrl.startsWith(urlBase) == false)
                throw new CheckinException("Invalid URL  '" + curUrl + "'");

            //Strip off the urlBase and make a relative url to the content in the cacheBase directory.
            String relativePath = curUrl.substring(urlBase.length());
            if (relativePath.startsWith("/"))
                relativePath = relativePath.substring(1);

            //Any requests must be at least <session guid>/requestguid.
            if (relativePath.equals("") || (relativePath.startsWith(sessionGuid) == false))
                throw new CheckinException("Invalid URL '" + curUrl + "'");

            File f = new File(cacheBase, relativePath);

            // The file must lie inside cacheBase/<session> by canonical path, exist and be a
            // regular file.
            if (!isWithinFolder(new File(cacheBase, sessionGuid), f) || f.isFile() == false || f.exists() == false)
                throw new CheckinException("Invalid URL '" + curUrl + "'");

            // Page p+1 is named after the file; an unnamed content takes the first file's name.
            c.setDefaultFileNameOfPage(f.getName(), p+1);

            if (c.getName() == null)
                c.setName(f.getName());

            //Read in the file and store in upload buffer.
            try
            {
                // Whole file is buffered, then deleted from the cache directory.
                int fileLength = (int) f.length();
                byte[] buf = new byte[fileLength];
                FileInputStream input = new FileInputStream(f);
                input.read(buf, 0, buf.length);
                input.close();

                //Delete the file.
                f.delete();
                f = null;

                uploadBuffer.addElement(buf);
            }
            catch (IOException ex)
            {
                // Wrapped so callers see only the checkin exception family for I/O failures.
                throw new CheckinException("Error processing native content - ", ex);
            }

        }


        c.setNativeContentUploadBuffers(uploadBuffer);

        // Returns the id that checkin returns.
        return checkin(c);
    }

    public void checkout(String contentid)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, CheckoutException, VeniceBridgeException, RemoteException
    {
        // Default refusal, like cancelCheckout and the rendition defaults below.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public void cancelCheckout(String contentid)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, CancelCheckoutException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public String[] getRenditionTypes() throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public void createRenditionRequest(String contentID, String versionID, String renditionType)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public Rendition[] getRenditions(String contentID, String versionID)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        // Default refusal; getRenditionByID calls this, so getRenditionNativeContentURL needs it
        // overridden.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public byte [] getRenditionNativeContent(String contentID, String versionID, String renditionID, int pageNumber)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        // Default refusal; getRenditionNativeContentURL reads its bytes through this method.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * Scans the renditions of the content version in order and returns the first whose id equals
     * the requested one; an unknown id becomes ItemNotFoundException.
     */
    private Rendition getRenditionByID(String contentID, String versionID, String requestedRenditionID)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        Rendition [] results = getRenditions(contentID, versionID);

        Rendition r = null;

        for (int n=0; n<results.length; n++)
        {
            r = results[n];
            if (r.getRenditionID().equals(requestedRenditionID) == true)
                return r;
        }

        throw new ItemNotFoundException("The requested Rendition '" + requestedRenditionID + "' was not found.");
    }

    //this call will write out the rendition native content to another directory
    //that is handled by HTTPAccess
    //and return the URL to that content.
    //The VBR must be calling HTTP Access to use this code and will be the same host
    //that HTTPAccess is running on.
    //The cache directory property must contain the location of HTTPAccess cache directory.
    //The httpAccessURLBase must contain the URLBase that HTTPAccess is using.
    public String getRenditionNativeContentURL(String contentID, String versionID, String renditionID, int pageNumber)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        // Writes one page of a rendition into cacheBase/<session>/<request>/<fileName> and returns
        // its URL, following the same layout as getNativeContentURL, except that the general URL
        // base is used for every mime type.
        String contentUrl = null;

        BridgeConfig bconfig = getConfig();
        if (bconfig == null) throw new VeniceBridgeException(UNSUPPORTED_EXCEPTION_TEXT);

        String cacheBase = processParameters(bconfig.getHttpAccessInfo().getCacheBase());

        //Make sure our cache base is configured on this machine. If not, error.
        File cacheBaseFile = new File(cacheBase);
        // The cache base must already exist; only directories below it are created.
        if (cacheBaseFile.exists() == false)
            throw new VeniceBridgeException("Cache directory does not exist.");

        // Every rendition URL is built on the general URL base, whatever the rendition's mime
        // type.
        String urlBase = processParameters(bconfig.getHttpAccessInfo().getURLBase());

        //Guid used for this session
        String sessionGuid = getHttpAccessSessionGuid();

        //Guid used for this request.
        String requestGuid = null;

        //create a GUID for this request.
        String guidtemp = com.tallalin.vbr.util.IDGenerator.randomID();
        // A fresh request id per call keeps repeated requests for the same rendition in separate
        // directories.
        requestGuid = guidtemp;

        //Get the rendition object.
        Rendition rendition = getRenditionByID(contentID, versionID, renditionID);

        // The rendition is looked up before any directory is created, so an unknown rendition id
        // leaves nothing on disk apart from the session id already held in memory.
        String urlPathInfo = "/" + sessionGuid + "/" + requestGuid; //includes session plus request guid

        //Compute the filename (rendition.pdf, etc) and extension (.pdf, .doc, etc)

        String fileName = null;

        //Use the rendition's default file name if exists
        if ((fileName = rendition.getDefaultFileName()) == null || fileName.equals(""))
        {
            // Naming fallback: the rendition's default file name if it is set, else
            // "rendition.data" when there is no mime type, else "rendition." plus the extension
            // MimeTypeUtil gives for the mime type.
            String mimeType = rendition.getMimeType();

            if (mimeType == null || mimeType.equals("")) //use default for binary content.
                fileName = "rendition.data";
            else
            {
                String ext = new com.tallalin.vbr.util.MimeTypeUtil().getExtension(mimeType);
                fileName = "rendition";
                fileName += "." + ext;
            }
        }

        //Save the file to predetermined URL location.
        File outputFile = null;

        try
        {
            outputFile = new File(cacheBase, urlPathInfo);
            // Creates the session and request directories; deleteOnExit below removes the file
            // before its directory at JVM exit.
            outputFile.mkdirs();
            outputFile.deleteOnExit(); //request to remove this directory on exit
            File requestDir = outputFile;
            outputFile = new File(requestDir, fileName);
            // Rejects a default file name from the repository that would canonicalise outside the
            // request directory.
            if (!isWithinFolder(requestDir, outputFile))
                throw new VeniceBridgeException("Invalid rendition file name '" + fileName + "'");
            outputFile.deleteOnExit();  //request to remove the file.

            FileOutputStream fos = new FileOutputStream(outputFile);

            //Read from the rendition.
            byte [] rendCont = null;
            // The whole rendition page is fetched as one array and then copied in 4096-byte chunks
            // to the output file.
            rendCont = getRenditionNativeContent(contentID, versionID, renditionID, pageNumber);
            ByteArrayInputStream is = new ByteArrayInputStream(rendCont);

            byte[] chunk = new byte[4096];
            int bread=0;

            while((bread=is.read(chunk)) >= 0)
            {
                fos.write(chunk, 0, bread);
            }

            is.close();
            fos.close();

            is = null;
            rendCont = null;
        }
        catch (IOException ioex)
        {
            // Only IOException is wrapped; lookup and permission exceptions from
            // getRenditionNativeContent pass through as declared.
            throw new VeniceBridgeException("Error writing out Rendition Native Content to " + outputFile.getAbsolutePath(), ioex);
        }

        String urltemp = urlBase;

        if (urltemp.endsWith("/"))
            urltemp = urltemp + "/";

        // For base ".../r", session S and request R a default-named file yields
        // ".../r/S/R/rendition.data".
        contentUrl =  urltemp + urlPathInfo  + "/" + fileName;

        return contentUrl;
    }

    public void deleteRendition(String contentID, String versionID, String renditionID)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, ItemDeletionException, VeniceBridgeException, RemoteException
    {
        // Default refusal; the work-queue and work-item defaults that follow all refuse in the
        // same way.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public String[] getQueueGroupList(RepoItemHandle rih)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public String[] getQueueUserList(RepoItemHandle rih)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public String[] getWorkItemHistory(RepoItemHandle rih)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * Returns the items in a work queue. May return just the handles for the items
     * in the queue or may actually retrieve the items based on the value of includeobjects
     */
    public RepoItem[] getQueueContents(RepoItemHandle rih, boolean includeObjects)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        // Default refusal regardless of includeObjects.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public void deleteWorkItem(RepoItemHandle rih)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public void completeWorkItem(WorkItem workItem)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public void lockWorkItem(RepoItemHandle rih)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public void unlockWorkItem(RepoItemHandle rih)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public void suspendWorkItem(RepoItemHandle rih)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public void resumeWorkItem(RepoItemHandle rih)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public void reassignWorkItem(RepoItemHandle rih, String routeToUserID)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public void adhocRouteWorkItem(RepoItemHandle rih, RepoItemHandle handleToAdhocRouteTo,
            String routeToUserIDOverride) throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * Updates a work item. This can be used to update the item, reassign,
     * etc. You can only update certain properties of a work item. This method
     * "round trips" the work item to the repository, you need to make sure to
     * give set the properties you need on the work item object before calling
     * this method. Properties that can be updated: Priority, Instructions,
     * RouteTo, DueDate, Status.
     */
    public void updateWorkItem(WorkItem workItem)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    public RepoItemHandle[] createWorkItem(WorkItem workItem)
        throws NotLoggedOnException, PermissionDeniedException,
        UnsupportedActionException, ItemCreationException, VeniceBridgeException, RemoteException
    {
        // Default refusal for creating work items.
        throw new UnsupportedActionException(UNSUPPORTED_EXCEPTION_TEXT);
    }

    /**
     * A silent no-op rather than a refusal, so callers may update logging on any bridge without
     * handling UnsupportedActionException.
     */
    public void updateLoggingInfo(LoggingInfo loginfo) throws UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        //Does nothing by default; bridges that support logging override this.
    }

    /**
     * Also a silent no-op for bridges that do not override it.
     */
    public void resetLoggingInfo() throws UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        //Does nothing by default; bridges that support logging override this.
    }

    /**
     * Substitutes $HOSTNAME and $VBRHOME in a configured path or URL through
     * StringUtils.replaceParameters, recomputing both values on every call. The vbr.home system
     * property must be set, because Properties.setProperty rejects a null value with a
     * NullPointerException.
     */
    public static String processParameters(String temp)
    {
        String ret = null;
        Properties props = new Properties();

        String hostname = null;
        try
        {
            // Looks up the local host name on each call; if the lookup fails, "localhost" is
            // substituted instead.
            hostname = InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException ex)
        {
            hostname = "localhost";
        }

        props.setProperty(BaseBridge.HOSTNAME_REPLACEMENT_TEXT, hostname);

        String vbrHome = System.getProperties().getProperty("vbr.home");

        props.setProperty(BaseBridge.VBR_HOME_REPLACEMENT_TEXT, vbrHome);

        ret = com.tallalin.vbr.util.StringUtils.replaceParameters(temp, props);

        return ret;

    }

}
