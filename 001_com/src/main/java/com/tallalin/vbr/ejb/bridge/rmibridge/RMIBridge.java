/*
 * Connects to one of several external VMs over RMI, then relays repository, rendition, work-queue
 * and logging calls to a bridge proxy living in that VM. The constructor splits the configured
 * external URL list and looks up a factory with java.rmi.Naming, starting at an offset taken from
 * a class-wide counter. The first factory that answers is asked to create the per-instance bridge
 * proxy. Both proxies are kept in fields. Every public method except getRemoteFactoryProxy then
 * only forwards to _bridgeProxy and hands its results and exceptions straight back.
 */
package com.tallalin.vbr.ejb.bridge.rmibridge;

import com.tallalin.vbr.client.Annotation;
import com.tallalin.vbr.client.BridgeCreationException;
import com.tallalin.vbr.client.CancelCheckoutException;
import com.tallalin.vbr.client.CheckinException;
import com.tallalin.vbr.client.CheckoutException;
import com.tallalin.vbr.client.Content;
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
import com.tallalin.vbr.client.VersionNotFoundException;
import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.wf.WorkItem;
import com.tallalin.vbr.client.wf.WorkQueue;
import com.tallalin.vbr.configuration.BridgeConfig;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.ejb.bridge.BaseBridge;
import com.tallalin.vbr.ejb.util.DebugLog;

import java.io.Serializable;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds no repository state of its own. An instance exists only if its constructor returned, which
 * means _bridgeProxy was assigned from a createBridgeProxy call that did not throw.
 */
public class RMIBridge extends BaseBridge
    implements Serializable
{
	/**
	 * Fixed value so Java serialization treats recompiled copies of this class as compatible.
	 */
	static final long serialVersionUID = -775285035055128312L;
    protected IRMIBridgeFactoryProxy _factoryProxy;
    protected IRMIBridgeProxy _bridgeProxy;
    /**
     * Rotation counter shared by every instance in this class loader. Each constructor takes the
     * current value and advances it by one, so successive bridges begin their URL search at
     * successive list positions.
     */
    protected static long _instanceNum;
    
    
    static
    {
        // Seeding from the clock gives each class load its own starting offset instead of always
        // beginning at the first URL.
        Random r = new Random(System.currentTimeMillis());
        _instanceNum = Math.abs(r.nextLong());
    }

    public RMIBridge(long logID, String repository, BridgeConfig config)
        throws BridgeCreationException
    {
        // Both proxies start unset. Any failure below ends in an exception, so a half-connected
        // instance is never returned to the caller.
        _factoryProxy = null;
        _bridgeProxy = null;
        try
        {
            // Post-increment: this instance uses the old value and the next constructor gets old +
            // 1.
            long tensDigit = _instanceNum++;
            // The limit is Long.MAX_VALUE minus 1000. Resetting the counter to 0 above it keeps
            // tensDigit + i from wrapping to a negative number for lists of up to a thousand URLs.
            // A negative sum would make the modulo below negative and elementAt would fail.
            if(tensDigit > 9223372036854774807L)
                _instanceNum = tensDigit = 0L;
            Vector urls = new Vector();
            // A null external URL setting fails here with an exception, which the outer catch
            // reports as a BridgeCreationException.
            StringTokenizer st = new StringTokenizer(config.getExternalURL(), ",");
            do
            {
                if(!st.hasMoreTokens())
                    break;
                // Entries are trimmed and empty pieces are dropped. For example, " a , ,b " yields
                // exactly two URLs, "a" and "b".
                String curUrl = st.nextToken().trim();
                // Besides blank entries, any entry containing the text "(0)" is left out of the
                // candidate list.
                if(curUrl.length() > 0 && curUrl.indexOf("(0)") == -1)
                    urls.add(curUrl);
            } while(true);
            // This is thrown inside the try, so the outer catch wraps it again. The caller sees a
            // BridgeCreationException whose message is this exception's toString text.
            if(urls.size() == 0)
                throw new BridgeCreationException("No valid external VMs specified.");
            // Only the most recent failure is remembered. Earlier failures are logged but their
            // exceptions are dropped.
            Exception lastEx = null;
            String lastUrl = "";
            int nUrls = urls.size();
            // Start at a rotating offset so instances spread across the pooled VMs
            for(int i = 0; i < nUrls; i++)
            {
                // Cleared before each attempt so the failure message names this attempt's URL, or
                // shows nothing if reading the list entry itself failed.
                lastUrl = "";
                // Wraps around the list. With 3 URLs and a counter value of 7, the attempts go to
                // indexes 1, 2, then 0, and each URL is tried at most once.
                int curEntry = (int)((tensDigit + (long)i) % (long)nUrls);
                try
                {
                    lastUrl = (String)urls.elementAt(curEntry);
                    // Level-0 log before each attempt. The word "pooled " is added only when more
                    // than one URL survived filtering.
                    DebugLog.log(logID, getClass(), 0, (new StringBuffer()).append("Connecting to ").append(nUrls <= 1 ? "" : "pooled ").append("external VM at URL: ").append(lastUrl).toString());
                    // The returned registry object is cast to the factory interface. A lookup
                    // failure, a failed cast, or an error from createBridgeProxy all fall through
                    // to the catch and move on to the next index.
                    _factoryProxy = (IRMIBridgeFactoryProxy)Naming.lookup(lastUrl);
                    // The remote factory builds the per-instance proxy from this bridge's log id,
                    // repository name and configuration.
                    _bridgeProxy = _factoryProxy.createBridgeProxy(logID, repository, config);
                    // Clearing lastEx marks success for the check after the loop, even when
                    // earlier URLs failed. The break stops further attempts, so _factoryProxy
                    // stays the factory that produced _bridgeProxy.
                    lastEx = null;
                    break;
                }
                catch(Exception ex)
                {
                	lastEx = ex;
                    // Level-1 log for each URL that could not be used. The loop then continues
                    // with the next wrapped index.
                    DebugLog.log(logID, getClass(), 1, (new StringBuffer()).append("Unable to connect to ").append(nUrls <= 1 ? "" : "pooled ").append("external VM at URL: ").append(lastUrl).toString());
                }
            }

            // lastEx is still set here only when every candidate URL failed. The last failure is
            // rethrown to the catch below.
            if(lastEx != null)
                throw lastEx;
        }
        catch(Exception ex)
        {
            // All construction failures, including bad configuration and unreachable VMs, surface
            // as BridgeCreationException. Only the cause's toString text is carried, not the cause
            // object or its stack trace.
            throw new BridgeCreationException(ex.toString());
        }
    }

    /**
     * Returns the factory at the URL where the connection succeeded. This is the same factory that
     * created this instance's bridge proxy.
     */
    public IRMIBridgeFactoryProxy getRemoteFactoryProxy()
    {
        return _factoryProxy;
    }

    /**
     * The configuration comes from the remote proxy's reply, not from the object passed to the
     * constructor, so it reflects what the external VM holds.
     */
    public BridgeConfig getConfig()
        throws VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getConfig();
    }

    /**
     * Session handling is entirely remote. This class keeps no logged-on flag, so whether later
     * calls are accepted depends only on what the remote proxy recorded from this logon.
     */
    public void logon(AuthBundle bundle)
        throws LogonException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.logon(bundle);
    }

    public boolean isLoggedOn()
        throws VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.isLoggedOn();
    }

    /**
     * Forwards the logoff. Afterwards the same remote proxy remains in use, so logon can be called
     * again on this instance.
     */
    public void logoff()
        throws NotLoggedOnException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.logoff();
    }

    /**
     * No local field is cleared here, so both proxy references stay set after the remote call
     * returns.
     */
    public void freeResources()
        throws VeniceBridgeException, RemoteException
    {
        _bridgeProxy.freeResources();
    }

    /**
     * The boolean result is the remote proxy's answer, returned unchanged.
     */
    public boolean updatePassword(AuthBundle bundle)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, UpdatePasswordException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.updatePassword(bundle);
    }

    /**
     * Lists are fetched fresh on every call. Nothing is cached locally, so each call costs one
     * remote round trip.
     */
    public String[] getUserList()
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getUserList();
    }

    public String[] getGroupList()
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getGroupList();
    }

    /**
     * classType is passed through with no local range check. Its valid values are decided by the
     * remote side.
     */
    public String[] getItemClassList(int classType)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getItemClassList(classType);
    }

    public ItemClass getItemClass(String className)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getItemClass(className);
    }

    public ItemClass getGlobalItemClass(int classId)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getGlobalItemClass(classId);
    }

    /**
     * The handle is sent as the remote call argument and the item comes back in the reply.
     */
    public RepoItem getRepoItem(RepoItemHandle handle)
        throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getRepoItem(handle);
    }

    /**
     * The whole content is returned as one byte array in the RMI reply, so it is held in memory in
     * full on arrival.
     */
    public byte[] getNativeContent(String itemID, String versionID, int contentIndex)
        throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getNativeContent(itemID, versionID, contentIndex);
    }

    /**
     * Returns only a URL string for the content, so no content bytes travel in this reply.
     */
    public String getNativeContentURL(RepoItemHandle handle, int contentIndex, String contentName, String versionID)
        throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getNativeContentURL(handle, contentIndex, contentName, versionID);
    }

    /**
     * Multi-part content arrives as a single ContentZip object in one remote reply.
     */
    public ContentZip getMultiPartNativeContent(String itemID, String versionID)
        throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, com.tallalin.vbr.client.UnsupportedActionException, com.tallalin.vbr.client.VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getMultiPartNativeContent(itemID, versionID);
    }

    public Folder getRootFolder()
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getRootFolder();
    }

    public WorkQueue getRootWorkQueue()
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getRootWorkQueue();
    }

    /**
     * The recursive flag is passed through as given. Any depth handling happens remotely.
     */
    public IContent[] getFolderContents(String folderPath, boolean recursive)
    	throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getFolderContents(folderPath, recursive);
    }
    
    /**
     * Query and finder execution both return QueryResults produced entirely by the remote proxy.
     */
    public QueryResults executeQuery(Query query)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, InvalidQueryException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.executeQuery(query);
    }

    public QueryResults executeFinder(ItemFinder finder)
        throws NotLoggedOnException, PermissionDeniedException, VeniceBridgeException, RemoteException, InvalidFinderException
    {
        return _bridgeProxy.executeFinder(finder);
    }
    
    /**
     * Returns the string produced by the remote create call. The folder path is forwarded without
     * local checks.
     */
    public String createItem(IContent repoItem, String folderPath)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.createItem(repoItem, folderPath);
    }

    /**
     * Delete, file and unfile forward the item and path arguments as given, with no local
     * validation.
     */
    public void deleteItem(IContent repoItem)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, ItemDeletionException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.deleteItem(repoItem);
    }

    public void fileItem(String fullPath, IContent repoItem)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, FileItemException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.fileItem(fullPath, repoItem);
    }

    public void unfileItem(String fullPath, IContent repoItem)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, UnfileItemException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.unfileItem(fullPath, repoItem);
    }

    public String[] getFoldersFiledIn(IContent repoItem)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getFoldersFiledIn(repoItem);
    }

    public void updateSecurity(IContent repoItem)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, SecurityUpdateException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.updateSecurity(repoItem);
    }

    /**
     * Like checkin below, returns the remote call's string result unchanged.
     */
    public String update(IContent repoItem)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, ItemUpdateException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.update(repoItem);
    }

    public String checkin(Content repoItem)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckinException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.checkin(repoItem);
    }

    /**
     * Checkout and cancelCheckout identify the item only by its object id string.
     */
    public void checkout(String objectId)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckoutException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.checkout(objectId);
    }

    public void cancelCheckout(String objectId)
        throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CancelCheckoutException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.cancelCheckout(objectId);
    }

    /**
     * propID is forwarded unchanged along with the item and version ids.
     */
    public PropertyDescription[] getPropertyDescriptions(String itemID, String versionID, int propID)
        throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getPropertyDescriptions(itemID, versionID, propID);
    }

    public Annotation[] getAnnotations(String itemID, String versionID)
        throws NotLoggedOnException, PermissionDeniedException, ItemNotFoundException, VersionNotFoundException, UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getAnnotations(itemID, versionID);
    }

    /**
     * Both the argument and the result only need to be Serializable. This class forwards them
     * untouched, so their meaning is agreed between the caller and the remote proxy alone.
     */
    public Serializable customAction(Serializable actionParms)
        throws VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.customAction(actionParms);
    }

    
    
    /**
     * Rendition calls follow the same pattern: each forwards its ids and rendition type to the
     * remote proxy.
     */
    public String[] getRenditionTypes()
    	throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getRenditionTypes();
    }

    public void createRenditionRequest(String itemId, String renditionId, String renditionType)
        throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.createRenditionRequest(itemId, renditionId, renditionType);
    }
    
    public Rendition[] getRenditions(String itemID, String versionID)
        throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getRenditions(itemID, versionID);
    }
    
    /**
     * As with getNativeContent, the rendition's bytes arrive as one array in a single reply.
     */
    public byte[] getRenditionNativeContent(String itemID, String versionID, String renditionType, int contentIndex)
        throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getRenditionNativeContent(itemID, versionID, renditionType, contentIndex);
    }
    
    public String getRenditionNativeContentURL(String itemID, String versionID, String renditionType, int contentIndex)
        throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getRenditionNativeContentURL(itemID, versionID, renditionType, contentIndex);
    }
    
    /**
     * Deletion is addressed by item id, version id and rendition type together.
     */
    public void deleteRendition(String itemId, String versionId, String renditionType)
        throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, ItemDeletionException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.deleteRendition(itemId, versionId, renditionType);
    }    

    

    /**
     * Queue membership lists are fetched per work-queue handle on every call.
     */
    public String[] getQueueGroupList(RepoItemHandle wqHandle)
    	throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getQueueGroupList(wqHandle);
    }

    public String[] getQueueUserList(RepoItemHandle wqHandle)
    	throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getQueueUserList(wqHandle);
    }

    public String[] getWorkItemHistory(RepoItemHandle wgHandle)
    	throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
    	return _bridgeProxy.getWorkItemHistory(wgHandle);
    }
    
    /**
     * The recursive flag is forwarded as given, and the queue contents come back as an array of
     * RepoItem objects.
     */
    public RepoItem[] getQueueContents(RepoItemHandle wgHandle, boolean recursive)
    	throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.getQueueContents(wgHandle, recursive);
    }

    /**
     * Work-item state changes (delete, complete, lock, unlock, suspend, resume, reassign, route,
     * update) forward their arguments in one remote call each and return nothing.
     */
    public void deleteWorkItem(RepoItemHandle wiHandle)
    	throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.deleteWorkItem(wiHandle);
    }
    
    public void completeWorkItem(WorkItem wi)
    	throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.completeWorkItem(wi);
    }
    
    public void lockWorkItem(RepoItemHandle wiHandle)
    	throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.lockWorkItem(wiHandle);
    }

    public void unlockWorkItem(RepoItemHandle wiHandle)
    	throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.unlockWorkItem(wiHandle);
    }

    public void suspendWorkItem(RepoItemHandle wiHandle)
	    throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
	{
        _bridgeProxy.suspendWorkItem(wiHandle);
	}

    public void resumeWorkItem(RepoItemHandle wiHandle)
	    throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
	{
        _bridgeProxy.resumeWorkItem(wiHandle);
	}

    public void reassignWorkItem(RepoItemHandle wiHandle, String userId)
	    throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
	{
        _bridgeProxy.reassignWorkItem(wiHandle, userId);
	}


    /**
     * Both the item and the target queue are passed as handles, together with a free-text comment.
     */
    public void adhocRouteWorkItem(RepoItemHandle item, RepoItemHandle workQueue, String comment)
	    throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
	{
        _bridgeProxy.adhocRouteWorkItem(item, workQueue, comment);
	}
    
    public void updateWorkItem(WorkItem wi)
    	throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.updateWorkItem(wi);
    }
    
    /**
     * Returns the handle array produced by the remote create call.
     */
    public RepoItemHandle[] createWorkItem(WorkItem wi)
    	throws NotLoggedOnException, PermissionDeniedException, com.tallalin.vbr.client.UnsupportedActionException, ItemCreationException, VeniceBridgeException, RemoteException
    {
        return _bridgeProxy.createWorkItem(wi);
    }
    
    /**
     * Logging settings are changed on the remote proxy. Nothing in this class is altered.
     */
    public void updateLoggingInfo(LoggingInfo logInfo)
    	throws com.tallalin.vbr.client.UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.updateLoggingInfo(logInfo);
    }
    
    /**
     * Forwards the reset with no arguments. Any effect it has lies on the remote side.
     */
    public void resetLoggingInfo()
    	throws com.tallalin.vbr.client.UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        _bridgeProxy.resetLoggingInfo();
    }
}
