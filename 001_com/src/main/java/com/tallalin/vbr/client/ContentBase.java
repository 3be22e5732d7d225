package com.tallalin.vbr.client;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <h1>ContentBase</h1> 
 * <p>Abstract base class that implements {@link IContent} for content items,
 * including folder filing, property updates and permission changes.</p>
 */
public abstract class ContentBase extends RepoItem implements IContent, Serializable {

	/**
	 * Fixed serialVersionUID keeps serialized content compatible across builds.
	 */
	static final long serialVersionUID = -5705695921562171597L;

	/** Hold the pending PermissionChange object changes. */
    private Vector _permissionChanges 	= new Vector();
    
    /** Holds the PermissionChange objects using them based on user names. */
    private transient Hashtable _permissionsByName = null;
    
    /** Used for the simple security functionality. */
    private String _simpleCanReadUser 	= null;
    private String _simpleCanWriteUser 	= null;
    private String _simpleCanDeleteUser = null;
    
    /**
     * Null means not yet fetched. The first folder query fills it, and nothing in this class
     * resets it, so later calls reuse the first result.
     */
    private String[] _foldersFiledIn = null;
    
    /**
     * May be null; getPermissionsCount treats null as zero entries.
     */
    private Permissions[] _permissions;
    /** Security tokens (user and group names) that may read this item, set by the bridges. */
    private String[] _readAccessTokens = null;

    public String[] getReadAccessTokens() { return _readAccessTokens; }
    public void setReadAccessTokens(String[] tokens) { _readAccessTokens = tokens; }

    /* protected constructor */
    protected ContentBase() {
    }
    
    protected ContentBase(String id) {
    	
    	super();
    	
        // This relies on the RepoItem constructor leaving a non-null handle. The handle is
        // replaced by a copy carrying the given ID rather than being changed in place.
        setHandle(getHandle().getCopyWithNewItemID(id));
    }
    
	//-----------------------------------------------
    /**
     * Gets the content class name of the Content.
     * @return The content class name of the Content.
     */
    public String getContentClassName() {
        return getItemClassName();
    }
     
    /**
     * Sets the content class name of the Content.
     * @param name the content class name of the Content.
     */
    public void setContentClassName(String name) {
    	
    	setItemClassName(name);
    }
    
	//-----------------------------------------------
    /**
     * Changes the Content class used for the Content.
     * @param cc The ContentClass used for the Content.
     * @exception RemoteException If a remoting error occurs.
     * @exception ItemUpdateException If an error occurs while setting the content
     *                                class.
     */
    public void setNewContentClass(ContentClass cc) 
    	throws RemoteException, ItemUpdateException {
    	
    	setNewItemClass(cc);
    }
    
    /* Changes the item class and adds the properties it describes that are not yet present */
    public void setNewItemClass(ItemClass cc) 
        throws RemoteException, ItemUpdateException {
        
        // A null class clears only the class name. Existing properties and the logon ID are kept.
        if (cc == null) {
            setItemClassName(null);
            return;
        }
        
        // We only care about names here, not about property types.
        HashSet hs = new HashSet();
        // Names are collected before the class changes. Existing properties are never removed or
        // retyped; only names not yet present are added.
        for (int i = 0; i < getPropertyCount(); i++) {
            hs.add(getProperty(i).getName());
        }
        
        // The logon ID is taken from the class, so later server calls on this item use the class's
        // session.
        setLogonID(cc.getLogonID());
        setItemClassName(cc.getName());
        int cnt = cc.getPropertyDescriptionCount();
        for (int i = 0; i < cnt; i++) {
            PropertyDescription pd = cc.getPropertyDescription(i);
            if (hs.contains(pd.getName()) == false) {
                addProperty(new Property(pd));
            }
        }
    }
    
	//-----------------------------------------------
    /**
     * Gets the number of folders that the Content has been filed in.
     * @return The number of folders that the Content has been filed in.
     * @exception RemoteException If a remoting error occurs.
     * @exception VeniceBridgeException If this operation is not valid on the
     * Content.
     */
    public int getFolderFiledInCount() 
        throws RemoteException, VeniceBridgeException {
        
        // Lazy fetch, so at most one remote call is made per object while the cache holds.
        if (_foldersFiledIn == null) {
            getFoldersFiledIn();
        }
        return _foldersFiledIn.length;
    }
	
    /**
     * Gets a folder that the Content has been filed in by 
     * zero-based position.
     * @param index The zero-based position of the folder.
     * @return The specified folder as a string.
     * @exception IndexOutOfBoundsException If the index is out of bounds.
     * @exception RemoteException If a remoting error occurs.
     * @exception VeniceBridgeException If this operation is not valid on the
     *     Content.
     */
    public String getFolderFiledIn(int index) 
        throws RemoteException, IndexOutOfBoundsException, VeniceBridgeException {
        
        if (_foldersFiledIn == null) {
            getFoldersFiledIn();
        }
        // Valid indexes run from 0 to the folder count minus one; an empty result makes every
        // index throw.
        if (index < 0 || index > getFolderFiledInCount() - 1) {
            throw new IndexOutOfBoundsException(new Integer(index).toString());
        }
        return _foldersFiledIn[index];         
    }
    
    /**
     * Deletes the Content.
     * @exception RemoteException If a remoting error occurs.
     * @exception ItemDeletionException If an error occurs while deleting the item.
     * @exception VeniceBridgeException If this method call is not valid on the
     *     Content.
     */
    public void delete() 
        throws RemoteException, ItemDeletionException, VeniceBridgeException {
        // Locks the access services object for this logon so calls on one session do not
        // interleave. The lock and the call must go through the same object.
        synchronized (SessionManager.getInstance().getAccessServices(_logonID)) {
        	SessionManager.getInstance().getAccessServices(_logonID).deleteItem(_logonID, this);
        }
    }
	
    /**
     * Updates the Content with all property value changes.
     * @return The value returned by the update.
     * @exception RemoteException If a remoting error occurs.
     * @exception ItemUpdateException If an error occurs while updating the item.
     * @exception VeniceBridgeException If this method call is not valid on the
     *     Content.
     */
    public String update() 
        throws RemoteException, ItemUpdateException, VeniceBridgeException {
        
        String rc = null;
    	synchronized (SessionManager.getInstance().getAccessServices(_logonID)) {
        	rc = SessionManager.getInstance().getAccessServices(_logonID).update(_logonID, this);
        }
        // Changed flags are cleared only after update returns. If it throws, the flags stay set,
        // so a retry sends the same changes again.
        Enumeration enumeration = _properties.elements();
        while (enumeration.hasMoreElements()) {
            Property p = (Property)enumeration.nextElement();
            p.setIsValueChanged(false);
        }
        return rc;
    }
	
    /**
     * Updates all security changes assigned to the Content.
     * @exception RemoteException If a remoting error occurs.
     * @exception SecurityUpdateException If an error occurs while updating the 
     *     security.
     * @exception VeniceBridgeException If this method call is not valid on the
     *     Content.
     */
    public void updateSecurity() 
        throws RemoteException, SecurityUpdateException, VeniceBridgeException {
        
        // Rejects the call before any remote work when neither per-user nor simple permission
        // changes are pending.
        if ((_permissionChanges.size() == 0) && (!hasSimplePermissionChanges())) {
            throw new SecurityUpdateException("No security changes have been made.");
        }
    	synchronized (SessionManager.getInstance().getAccessServices(_logonID)) {
        	SessionManager.getInstance().getAccessServices(_logonID).updateSecurity(_logonID, this);
        }
        // Pending changes are cleared only after the server call succeeds; on an exception they
        // are kept for another attempt.
        clearPermissionChanges();
    }
	
    /**
     * Gets the repository ID of the Content.
     * @return The repository ID of the Content.
     */
    public String getRepositoryID() {
        // Assumes a handle is present, unlike getContentID, which returns null without one.
        return getHandle().getRepositoryID();
    }
    
    /**
     * Sets the repository ID of the Content.
     * @param repositoryID The repository ID of the Content.
     */
    public void setRepositoryID(String repositoryID) {
    	setHandle(getHandle().getCopyWithNewRepositoryID(repositoryID));
    }

    /**
     * Gets the content ID of the Content.
     * @return The content ID of the Content.
     */
    public String getContentID() {
        if (getHandle() == null) {
            return null;
        }
        return getHandle().getItemID();
    }
    
    /**
     * Adds Read permission for the specified user.  If the user has already
     * had permissions added for the Content, this method merely updates the
     * permissions.
     * @param username The name of the user to which permission is given.
     * @param can Whether permission is to be granted (<code>true</code>) or 
     *     removed (<code>false</code>).
     */
    public void addCanReadPermission(String username, boolean can) {
        // Get-or-create: repeated calls for the same user all change one PermissionChange entry.
        PermissionChange pc = getUserPermission(username);
        pc.setCanRead(can);
    }

    /**
     * Adds Update permission for the specified user.  If the user has already
     * had permissions added for the Content, this method merely updates the
     * permissions.
     * @param username The name of the user to which permission is given.
     * @param can Whether permission is to be granted (<code>true</code>) or 
     *     removed (<code>false</code>).
     */
    public void addCanUpdatePermission(String username, boolean can) {
        PermissionChange pc = getUserPermission(username);
        pc.setCanUpdate(can);
    }

    /**
     * Adds Delete permission for the specified user.  If the user has already
     * had permissions added for the Content, this method merely updates the
     * permissions.
     * @param username The name of the user to which permission is given.
     * @param can Whether permission is to be granted (<code>true</code>) or 
     *     removed (<code>false</code>).
     */
    public void addCanDeletePermission(String username, boolean can) {
        PermissionChange pc = getUserPermission(username);
        pc.setCanDelete(can);
    }

    /**
     * Adds ChangeSecurity permission for the specified user.  If the user has already
     * had permissions added for the Content, this method merely updates the
     * permissions.
     * @param username The name of the user to which permission is given.
     * @param can Whether permission is to be granted (<code>true</code>) or 
     *     removed (<code>false</code>).
     */
    public void addCanChangeSecurityPermission(String username, boolean can) {
        PermissionChange pc = getUserPermission(username);
        pc.setCanChangeSecurity(can);
    }

    /**
     * Gets the number of permission changes pending for this Content.
     * @return The count of permission changes pending.
     */
    public int getPermissionChangeCount() {
        return _permissionChanges.size();
    }
    
    /**
     * Gets a PermissionChange object by zero-based position.
     * @param index The zero-based position of the user permissions change 
     *     object within the collection.
     * @return The PermissionChange object.
     * @exception IndexOutOfBoundsException If the index is out of bounds.
     */
    public PermissionChange getPermissionChange(int index) 
        throws IndexOutOfBoundsException {
        
        if (index < 0 || index > getPermissionChangeCount() - 1) {
            throw new IndexOutOfBoundsException(new Integer(index).toString());
        }
        return (PermissionChange)_permissionChanges.elementAt(index);
    }

    /**
     * Adds Read permission for the specified user.  A value that was
     * previously set via this method is overwritten.
     * @param username The user name to set read permission for.
     */
    public void setSimpleCanReadPermission(String username) {
        // Only one user per simple permission is kept; passing null withdraws the pending simple
        // change.
        _simpleCanReadUser = username;
    }
    
    /**
     * Adds Write permission for the specified user.  A value that was
     * previously set via this method is overwritten.
     * @param username The user name to set write permission for.
     */
    public void setSimpleCanWritePermission(String username) {
        _simpleCanWriteUser = username;
    }
    
    /**
     * Adds Delete permission for the specified user.  A value that was
     * previously set via this method is overwritten.
     * @param username The user name to set delete permission for.
     */
    public void setSimpleCanDeletePermission(String username) {
        _simpleCanDeleteUser = username;
    }
    
    /**
     * Gets the user name that has simple CanRead permission for this Content.
     * @return The user name of the account with simple CanRead permission for 
     *     this Content.
     */
    public String getSimpleCanReadPermission() {
        return _simpleCanReadUser;
    }
    
    /**
     * Gets the user name that has simple Can Write permission for this Content.
     * @return The user name of the account with simple Can Write permission for
     *     this Content.
     */
    public String getSimpleCanWritePermission() {
        return _simpleCanWriteUser;
    }
    
    /**
     * Gets the user name that has simple Can Delete permission for this Content.
     * @return The user name of the account with simple Can Delete permission for
     *     this Content.
     */
    public String getSimpleCanDeletePermission() {
        return _simpleCanDeleteUser;
    }
    
    /**
     * Indicates whether there are simple security changes pending that are to
     * be applied.
     * @return Whether there are simple security changes pending that are to
     *     be applied.
     */
    public boolean hasSimplePermissionChanges() {
        // Any one simple user set counts as a pending change for updateSecurity.
        return _simpleCanReadUser != null || _simpleCanWriteUser != null || 
            _simpleCanDeleteUser != null;
    }

    /**
     * This method sets the content ID of this Content to the
     * specified value.
     */
    public void setContentID(String val) {
        setHandle(getHandle().getCopyWithNewItemID(val));
    }
    
    private PermissionChange getUserPermission(String username) {
        
        // The transient index is rebuilt from the list when null, for example after
        // deserialization or clearPermissionChanges. username must not be null, since Hashtable
        // rejects null keys.
        if (_permissionsByName == null) {
            _permissionsByName = new Hashtable();

            Enumeration e = _permissionChanges.elements();
            while (e.hasMoreElements()) {
                PermissionChange pc = (PermissionChange)e.nextElement();
                _permissionsByName.put(pc.getUserName(), pc);
            }
        }
        PermissionChange pc = (PermissionChange)_permissionsByName.get(username);

        // A new entry goes into both the index and the list so they stay in step; the list is what
        // updateSecurity counts.
        if (pc == null) {
            pc = new PermissionChange(username);
            _permissionsByName.put(username, pc);
            _permissionChanges.addElement(pc);
        }
        return pc;
    }
    
    private void getFoldersFiledIn() 
        throws RemoteException, VeniceBridgeException {
        
    	synchronized (SessionManager.getInstance().getAccessServices(_logonID)) {
        	_foldersFiledIn = SessionManager.getInstance().getAccessServices(_logonID).getFoldersFiledIn(_logonID, this);
        }
    }
    
    private void clearPermissionChanges() {
        
        // Resets everything that the empty check in updateSecurity looks at.
        _permissionChanges = new Vector();
        // Null forces the index to be rebuilt from the new, empty list.
        _permissionsByName = null;
        _simpleCanReadUser = null;
        _simpleCanWriteUser = null;
        _simpleCanDeleteUser = null;
    }
    
    
    
    /**
     * Returns the stored array itself, not a copy, and may return null.
     */
    public Permissions[] getPermissionsArray() {
    	return _permissions;
    }
    
    public void setPermissionsArray(Permissions[] permissions) {
    	_permissions = permissions;
    }
    
    public int getPermissionsCount() {
    	if (_permissions != null)
    		return _permissions.length;
    	return 0;
    }
    
    /**
     * With a null array, every index throws IndexOutOfBoundsException.
     */
    public Permissions getPermissions(int index) {
    	if (_permissions != null) {
    		if (index < _permissions.length && index >= 0) {
    			return _permissions[index];
    		}
    	}
    	throw new IndexOutOfBoundsException(new Integer(index).toString());
    }

}
