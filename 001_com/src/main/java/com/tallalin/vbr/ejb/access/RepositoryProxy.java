/*
 * Wraps a remote SPI bridge bean for one configured repository and forwards each repository,
 * content, rendition, workflow and logging call to it. initializeBridge finds the bridge home
 * through JNDI using the BridgeConfig settings, creates the bridge, and caches its
 * RepositoryProfile with the configured description laid over it. logon runs initializeBridge
 * before it authenticates and then records a locally generated logon ID. Nearly every forwarding
 * method goes through getBridge, which throws NotLoggedOnException while the bridge field is null,
 * so logon must come first; logoff and terminate clear that field again. When serialized, the live
 * bridge is swapped for its EJB handle, and readObject turns that handle back into a bridge
 * reference.
 */
package com.tallalin.vbr.ejb.access;

import com.tallalin.vbr.client.Annotation;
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
import com.tallalin.vbr.client.RepositoryProfile;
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
import com.tallalin.vbr.configuration.JNDIInfo;
import com.tallalin.vbr.configuration.LoggingInfo;
import com.tallalin.vbr.ejb.spi.IBeanCaster;
import com.tallalin.vbr.ejb.spi.ISPIBridge;
import com.tallalin.vbr.ejb.spi.SPIServer;
import com.tallalin.vbr.ejb.spi.SPIServerHome;
import com.tallalin.vbr.ejb.util.DebugLog;
import com.tallalin.vbr.util.IDGenerator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.Handle;
import javax.naming.InitialContext;

/**
 * Holds one caller's connection state: the live bridge, its handle, the logon ID and the cached
 * profile. The bridge field alone decides whether operations are allowed.
 */
public class RepositoryProxy implements Serializable
{
	/**
	 * Kept fixed so that proxies written by writeObject can still be read by readObject after this
	 * class is recompiled, as long as the field layout stays compatible.
	 */
	static final long serialVersionUID = 587657142969190027L;
	
	// Not serialized; restored from _bridgeHandle in readObject
	private transient ISPIBridge _bridge = null;
	/**
	 * Serializable EJB handle for the bridge. It is set only in writeObject from the live bridge
	 * and consumed in readObject. Outside serialization it may be stale or null, so nothing else
	 * should rely on it.
	 */
	private Handle _bridgeHandle = null;
	/**
	 * Tag passed with each DebugLog entry this class writes, in checkBridgeStatus and
	 * initializeBridge.
	 */
	private long _beanInstanceID;
	/**
	 * Null until the first successful logon. getLogonID reports null as "", and logoff sets it to
	 * "" explicitly.
	 */
	private String _logonID = null;
	/**
	 * Filled by initializeBridge from the newly created bridge. logoff does not clear it, so it
	 * keeps the last profile until the next initialization replaces it.
	 */
	private RepositoryProfile _profile = null;
	/**
	 * Used only in initializeBridge to turn the raw JNDI lookup result into an SPIServerHome. A
	 * null result from it is reported as a failed lookup.
	 */
	protected IBeanCaster _caster;
	/**
	 * Supplies the system ID, JNDI location, factory class name and description. getSystemID
	 * dereferences it without a null check, so construction needs a non-null config.
	 */
	private BridgeConfig _bridgeConfig = null;

	/**
	 * Stores its arguments and nothing else. No lookup or remote call happens until logon or
	 * getRepositoryProfile calls initializeBridge.
	 */
	public RepositoryProxy(long beanInstanceID, BridgeConfig config, IBeanCaster caster)
	{
		_caster = caster;
		setBeanInstanceID(beanInstanceID);
		setBridgeConfig(config);
	}

	/**
	 * Same value as getSystemID, the name from the bridge config.
	 */
	public String getName()
	{
		return this.getSystemID();
	}
	
	public String getSystemID()
	{
		return _bridgeConfig.getName();
	}

	public String getLogonID()
	{
		return (_logonID == null ? "" : _logonID);
	}
	
	/**
	 * Connects lazily. If there is no bridge, it runs initializeBridge, which creates and stores a
	 * new bridge and profile. After that, getBridge stops throwing NotLoggedOnException even if
	 * logon was never called. After a logoff, this builds a fresh bridge.
	 */
	public RepositoryProfile getRepositoryProfile() throws VeniceBridgeException, RemoteException
	{
		if (_bridge == null)
			initializeBridge();
		return _profile;
	}

	protected BridgeConfig getConfig()
	{
		return _bridgeConfig;
	}

	protected long getBeanInstanceID()
	{
		return _beanInstanceID;
	}
	
	protected Handle getBridgeHandle()
	{
		return _bridgeHandle;
	}

	/**
	 * These JNDI settings serve both the lookup in initializeBridge and the error messages it
	 * logs.
	 */
	protected JNDIInfo getBridgeLocation()
	{
		return this.getConfig().getJNDIInfo();
	}
	protected String getFactoryClassName()
	{
		return getConfig().getFactoryClassName();
	}

	/**
	 * A null description becomes "", so initializeBridge never sets a null description on the
	 * profile.
	 */
	protected String getDescription()
	{
		return (getConfig().getDescription() == null ? "" : getConfig().getDescription());
	}

	/**
	 * Guard used by the forwarding methods. The check is only a local null test on the bridge
	 * field; it does not ask the remote bridge whether a session is active.
	 */
	protected ISPIBridge getBridge() throws NotLoggedOnException
	{
		checkBridgeStatus();
		return _bridge;
	}
	
	protected void setBeanInstanceID(long beanID)
	{
		_beanInstanceID = beanID;
	}
	
	protected void setBridgeConfig(BridgeConfig config)
	{
		_bridgeConfig = config;
	}

	protected void setBridgeHandle(Handle bridgeHandle)
	{
		_bridgeHandle = bridgeHandle;
	}
	
	protected void setBridge(ISPIBridge bridge)
	{
		_bridge = bridge;
	}

	protected void setRepositoryProfile(RepositoryProfile profile)
	{
		_profile = profile;
	}

	protected void setLogonID(String logonID)
	{
		_logonID = logonID;
	}
	
	// Stop trying to serialize the bridge
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// We want to leave the bridge in a transient state and then set the handle
		setBridgeHandle(((SPIServer)_bridge).getHandle());
		// setBridgeHandle must run before defaultWriteObject so that the handle taken from the
		// live bridge is what gets written. The transient bridge field itself is skipped.
		out.defaultWriteObject();
	}

	// Reconnects the bridge from the serialized handle
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
        // Restores the handle and the other non-transient fields first. getEJBObject on the handle
        // then yields a fresh remote reference to the bridge bean.
        in.defaultReadObject();
        setBridge((SPIServer)getBridgeHandle().getEJBObject());
	}

	/**
	 * Removes the bridge bean and forgets it, ignoring any failure. If remove throws,
	 * setBridge(null) is skipped and the field stays set. Unlike logoff, this neither calls logoff
	 * on the bridge nor clears the logon ID.
	 */
	public void terminate()
	{
		if (_bridge != null)
		{
			try
			{
				// remove out the SPI bridge
				((SPIServer)_bridge).remove();
				setBridge(null);
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Always builds a new bridge through initializeBridge, even if one already exists, and then
	 * authenticates it. The ID comes from IDGenerator only after the bridge logon returns. If
	 * logon throws, the previous ID stays in place while the new bridge remains set.
	 */
	public String logon(AuthBundle authBundle) throws VeniceBridgeException, RemoteException, LogonException
	{
		this.initializeBridge();
		_bridge.logon(authBundle);
		setLogonID(IDGenerator.generateID());
		return getLogonID();
	}

	/**
	 * Unlike getBridge, a missing bridge yields plain false instead of an exception; otherwise the
	 * remote bridge is asked.
	 */
	public boolean isLoggedOn() throws VeniceBridgeException, RemoteException
	{
		if (_bridge == null)
			return false;
		return _bridge.isLoggedOn();
	}
	
	/**
	 * With no bridge, getBridge throws NotLoggedOnException before any remote call, and the
	 * finally block below still runs and resets the state.
	 */
	public void logoff() throws VeniceBridgeException, RemoteException, NotLoggedOnException
	{
		try
		{
			((SPIServer)getBridge()).logoff();
		}
		catch(VeniceBridgeException vbex)
		{
			throw vbex;
		}
		catch(RemoteException re)
		{
			throw re;
		}
		finally
		{
			// Removal is attempted even when logoff failed. Every error here is swallowed,
			// including the NotLoggedOnException from getBridge when there is no bridge, so the
			// state reset below always runs.
			try
			{
				((SPIServer)getBridge()).remove();
			}
			catch (Exception e)
			{
			}
			
			// Clear the logon state whether or not the logoff succeeded
			this.setLogonID("");
			// Once the bridge is null, every forwarding call fails in checkBridgeStatus until the
			// next logon or getRepositoryProfile call creates a new bridge.
			this.setBridge(null);
		}
	}

	/**
	 * Like every forwarding method below, this adds only the status check from getBridge. Results
	 * and exceptions come straight from the remote bridge.
	 */
	public boolean updatePassword(AuthBundle auth) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, UpdatePasswordException
	{
		return getBridge().updatePassword(auth);
	}


	public String[] getUserList() throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException
	{
		return getBridge().getUserList();
	}

	public String[] getGroupList() throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException
	{
		return getBridge().getGroupList();
	}

	public String[] getItemClassList(int type) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException
	{
		return getBridge().getItemClassList(type);
	}

	public ItemClass getItemClass(String id) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException
	{
		return getBridge().getItemClass(id);
	}

	public RepoItem getRepoItem(RepoItemHandle itemHandle) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException
	{
		return getBridge().getRepoItem(itemHandle);
	}

	/**
	 * The id, version and page are passed as given, with no range or null checks on this side.
	 */
	public byte[] getNativeContent(String id, String version, int page) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException
	{
		return getBridge().getNativeContent(id, version, page);
	}

	public String getNativeContentURL(RepoItemHandle handle, int page, String dir, String credential) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException
	{
		return getBridge().getNativeContentURL(handle, page, dir, credential);
	}

	public ContentZip getMultiPartNativeContent(String id, String version) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException
	{
		return getBridge().getMultiPartNativeContent(id, version);
	}

	public QueryResults executeQuery(Query query) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, InvalidQueryException
	{
		return getBridge().executeQuery(query);
	}

	public QueryResults executeFinder(ItemFinder finder) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, InvalidFinderException
	{
		return getBridge().executeFinder(finder);
	}

	public Folder getRootFolder() throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException
	{
		return getBridge().getRootFolder();
	}

	public WorkQueue getRootWorkQueue() throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException
	{
		return getBridge().getRootWorkQueue();
	}
	
	public IContent[] getFolderContents(String folderID, boolean recursive) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException
	{
		return getBridge().getFolderContents(folderID, recursive);
	}

	public String createItem(IContent content, String path) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException
	{
		return getBridge().createItem(content, path);
	}
		
	public String getURLForUpload(String path, int type, String dir) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException
	{
		return getBridge().getURLForUpload(path, type, dir);
	}
		
	/**
	 * The URL paths and the folder path are forwarded unchanged; this class neither resolves nor
	 * validates them.
	 */
	public String createItemFromURLS(IContent content, String[] urlpaths, String folderPath) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemCreationException
	{
		return getBridge().createItemFromURLS(content, urlpaths, folderPath);
	}
		
	public void deleteItem(IContent itemToDelete) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, ItemDeletionException
	{
		getBridge().deleteItem(itemToDelete);
	}
		
	public void fileItem(String folderPath, IContent content) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, FileItemException
	{
		getBridge().fileItem(folderPath, content);
	}
		
	public void unfileItem(String folderPath, IContent content) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, UnfileItemException
	{
		getBridge().unfileItem(folderPath, content);
	}
		
	public String[] getFoldersFiledIn(IContent content) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException
	{
		return getBridge().getFoldersFiledIn(content);
	}
		
	public void updateSecurity(IContent content) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, SecurityUpdateException
	{
		getBridge().updateSecurity(content);
	}

	public String update(IContent versionToBeUpdated) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, ItemUpdateException
	{
		return getBridge().update(versionToBeUpdated);
	}
		
	public String updateFromURLS(IContent versionToBeUpdated, String[] urlpaths) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, ItemUpdateException
	{
		return getBridge().updateFromURLS(versionToBeUpdated, urlpaths);
	}
		
	public String checkin(Content contentToBeCheckedIn) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckinException
	{
		return getBridge().checkin(contentToBeCheckedIn);
	}
		
	public String checkinFromURLS(Content contentToBeCheckedIn, String[] urlpaths) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckinException
	{
	    return getBridge().checkinFromURLS(contentToBeCheckedIn, urlpaths);
	}
	
	public void checkout(String id) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CheckoutException
	{
		getBridge().checkout(id);
	}
		
	public void cancelCheckout(String id) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, CancelCheckoutException
	{
		getBridge().cancelCheckout(id);
	}
		
	public PropertyDescription[] getPropertyDescriptions(String id, String version, int page) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException
	{
		return getBridge().getPropertyDescriptions(id, version, page);
	}

	/**
	 * Repeats the getBridge null check inline and then uses the field directly. It fails the same
	 * way, with the same logged message, when there is no bridge.
	 */
	public Annotation[] getAnnotations(String id, String version) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException
	{
		checkBridgeStatus();
		return _bridge.getAnnotations(id, version);
	}

	public ItemClass getGlobalItemClass(final int type) throws VeniceBridgeException, RemoteException, NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException
	{
		return getBridge().getGlobalItemClass(type);
	}

	/**
	 * The action object is passed through unchanged, and the bridge's reply comes back as a
	 * Serializable. This class does not interpret either one.
	 */
	public Serializable customAction(final Serializable action) throws VeniceBridgeException, RemoteException, VeniceBridgeException
	{
		return getBridge().customAction(action);
	}
	
	public String[] getRenditionTypes() throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException
	{
		return getBridge().getRenditionTypes();
	}
	
	public void createRenditionRequest(String id, String version, String renditionType) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, VeniceBridgeException, RemoteException
	{
		getBridge().createRenditionRequest(id, version, renditionType);
	}
	
	public Rendition[] getRenditions(String id, String version) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
	{
		return getBridge().getRenditions(id, version);
	}
	
	public byte[] getRenditionNativeContent(String id, String version, String renditionType, int page) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
	{
		return getBridge().getRenditionNativeContent(id, version, renditionType, page);
	}
	
	public String getRenditionNativeContentURL(String id, String version, String renditionType, int page) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, VeniceBridgeException, RemoteException
	{
		return getBridge().getRenditionNativeContentURL(id, version, renditionType, page);
	}
	
	public void deleteRendition(String id, String version, String renditionType) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VersionNotFoundException, ItemDeletionException, VeniceBridgeException, RemoteException
	{
		getBridge().deleteRendition(id, version, renditionType);
	}

    /**
     * Workflow calls from here on forward RepoItemHandle or WorkItem values unchanged, and each is
     * guarded only by getBridge.
     */
    public String[] getQueueGroupList(RepoItemHandle queueHandle) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return(getBridge().getQueueGroupList(queueHandle));
    }

    public String[] getQueueUserList(RepoItemHandle queueHandle) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return(getBridge().getQueueUserList(queueHandle));
    }

    public String[] getWorkItemHistory(RepoItemHandle workItemOrQueueHandle) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return(getBridge().getWorkItemHistory(workItemOrQueueHandle));
    }

    public RepoItem[] getQueueContents(RepoItemHandle queueHandle, boolean includeSubQueues) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        return(getBridge().getQueueContents(queueHandle, includeSubQueues));
    }

    public void deleteWorkItem(RepoItemHandle workItemHandle) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        getBridge().deleteWorkItem(workItemHandle);
    }

    public void completeWorkItem(final WorkItem workItem) throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        getBridge().completeWorkItem(workItem);
    }

    public void lockWorkItem(RepoItemHandle workItemHandle) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        getBridge().lockWorkItem(workItemHandle);
    }

    public void unlockWorkItem(RepoItemHandle workItemHandle) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        getBridge().unlockWorkItem(workItemHandle);
    }

    public void suspendWorkItem(RepoItemHandle workItemHandle) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        getBridge().suspendWorkItem(workItemHandle);
    }

    public void resumeWorkItem(RepoItemHandle workItemHandle) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        getBridge().resumeWorkItem(workItemHandle);
    }

    public void reassignWorkItem(RepoItemHandle workItemHandle, String param) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        getBridge().reassignWorkItem(workItemHandle, param);
    }

    public void adhocRouteWorkItem(RepoItemHandle workItemHandle, RepoItemHandle targetQueueHandle, String comment) throws NotLoggedOnException, PermissionDeniedException, UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        getBridge().adhocRouteWorkItem(workItemHandle, targetQueueHandle, comment);
    }

    public void updateWorkItem(final WorkItem workItem) throws NotLoggedOnException, PermissionDeniedException,
            UnsupportedActionException, ItemNotFoundException, VeniceBridgeException, RemoteException
    {
        getBridge().updateWorkItem(workItem);
    }

    public RepoItemHandle[] createWorkItem(WorkItem workItem)   throws NotLoggedOnException, 
	                                                                   PermissionDeniedException, 
	                                                                   UnsupportedActionException, 
	                                                                   ItemCreationException, 
	                                                                   VeniceBridgeException, 
	                                                                   RemoteException
    {
        return(getBridge().createWorkItem(workItem));
    }
    
    /**
     * getBridge's NotLoggedOnException is not listed among the declared exceptions, but it still
     * reaches callers when there is no bridge.
     */
    public void updateLoggingInfo(LoggingInfo li)
            throws UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        getBridge().updateLoggingInfo(li);
    }
    
    public void resetLoggingInfo()
            throws UnsupportedActionException, VeniceBridgeException, RemoteException
    {
        getBridge().resetLoggingInfo();
    }

	/**
	 * Logs the message before throwing, so each rejected call leaves an entry tagged with the bean
	 * instance ID.
	 */
	protected void checkBridgeStatus() throws NotLoggedOnException
	{
		if (_bridge == null)
		{
			String errmsg = "You must be logged into the repository to perform this action";
			DebugLog.log(_beanInstanceID, getClass(), 1, errmsg);
			throw new NotLoggedOnException(errmsg);
		}
	}
	
	/**
	 * Any failure in lookup, narrowing, creation or fetching the profile is logged with the JNDI
	 * name. VeniceBridgeException is rethrown as it is; anything else is wrapped in a new
	 * VeniceBridgeException whose text carries the original class name and message.
	 */
	protected void initializeBridge() throws VeniceBridgeException, RemoteException
	{
		try
		{
			// A new InitialContext is built on each call from the configured JNDI properties, not
			// from the server's default environment.
			InitialContext ic = new InitialContext(this.getBridgeLocation().getJNDIProperties());
		
			Object obj = ic.lookup(this.getBridgeLocation().getJNDIName());
			
			SPIServerHome home = (SPIServerHome)_caster.castHomeInterface(obj, SPIServerHome.class);
		    if (home == null) 
		    {
		    	String errmsg = ("JNDI name lookup for the SPI instance named " + this.getBridgeLocation().getJNDIName() + " failed");	
		    	DebugLog.log(this.getBeanInstanceID(), this.getClass(), 1, errmsg);
		    	// This exception is caught by the first catch below, so it is logged a second
		    	// time, with the initiating-EJB prefix, before it is rethrown.
		    	throw new VeniceBridgeException(errmsg);
		    }

		    // The profile is taken from the newly created bridge, which is given the system ID directly
			this.setBridge(home.create(this.getFactoryClassName(), this.getSystemID(), this.getConfig()));
			this.setRepositoryProfile(_bridge.getRepositoryProfile());
			// With the bridge now set, getRepositoryProfile returns the field without initializing
			// again. The configured description, or "" when there is none, replaces whatever the
			// bridge reported.
			this.getRepositoryProfile().setRepositoryDescription(this.getDescription());
		}
		catch (VeniceBridgeException vbbex)
		{
			String errmsg = "The following error occurred initiating EJB " + this.getBridgeLocation().getJNDIName() + ": " + 
							vbbex.getClass().getName() + " " + vbbex.getMessage();
			DebugLog.log(this.getBeanInstanceID(), this.getClass(), 1, errmsg);
			throw vbbex; 
		}
		catch (Exception ex)
		{
			// Here the wrapped exception keeps only the original class name and message as text.
			// The original exception object is not attached to it.
			String errmsg = "The following error occurred initiating EJB " + this.getBridgeLocation().getJNDIName() + ": " + 
							ex.getClass().getName() + " " + ex.getMessage();
			DebugLog.log(this.getBeanInstanceID(), this.getClass(), 1, errmsg);
			throw new VeniceBridgeException(errmsg);
		}
	}
}
