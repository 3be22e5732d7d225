/*
 * Accumulates the effective FileNet rights of one user or group from a sequence of ACL entries and
 * maps them onto the VBR permission flags. Each inner state object watches one permission bit
 * mask. overwriteState hands an entry's permit value and its allow or deny flag to all of them,
 * and a later call overwrites earlier ones for the bits it covers. The getters combine several
 * states into coarse read, update, delete and security rights, with folder variants.
 * buildPermissions and updatePermissions copy those rights onto a Permissions record or onto a
 * Content or Folder.
 */
package com.tallalin.vbr.ejb.bridge.p8cm;

import com.tallalin.vbr.client.Content;
import com.tallalin.vbr.client.ContentBase;
import com.tallalin.vbr.client.Folder;
import com.tallalin.vbr.client.Permissions;

// Determines the effective rights for a user or group for a filenet acl
public class P8CMAccessRights {
    
    /**
     * Tracks one right. The state starts as denied and is replaced by each ACL entry whose permit
     * value contains every bit of this mask; an entry that covers only part of the mask leaves the
     * state unchanged.
     */
    class P8CMAccessRightState 
    {
        private boolean _state = false;
        private int _bitMask = 0;
        
        P8CMAccessRightState( int mask )
        {
            _bitMask = mask;
        }

        void updateState(int permit,boolean isAllow) {
            if( (permit & _bitMask) == _bitMask )
                _state = isAllow;
        }
        
        boolean getState() { return _state; }
    }
        
    private final String _userName;
    private final boolean _isGroup;
    
    /**
     * Each mask here is a single bit, so an entry grants or denies exactly the rights whose bit it
     * carries.
     */
    private final P8CMAccessRightState canReadMetaData = new P8CMAccessRightState( 1 );
    private final P8CMAccessRightState canReadContent = new P8CMAccessRightState( 128 );
    private final P8CMAccessRightState canReadPermissions = new P8CMAccessRightState( 131072 );
    
    private final P8CMAccessRightState canWrite = new P8CMAccessRightState( 2 );
    private final P8CMAccessRightState canChangeState = new P8CMAccessRightState( 1024 );
    private final P8CMAccessRightState canLink = new P8CMAccessRightState( 16 );
    private final P8CMAccessRightState canCreateInstance = new P8CMAccessRightState( 256 );
    private final P8CMAccessRightState canMajorVersion = new P8CMAccessRightState( 4 );
    private final P8CMAccessRightState canMinorVersion = new P8CMAccessRightState( 64 );
    
    private final P8CMAccessRightState canDelete = new P8CMAccessRightState( 65536 );
    private final P8CMAccessRightState canModifyPermissions = new P8CMAccessRightState( 262144 );
    
    private final P8CMAccessRightState canCreateChild = new P8CMAccessRightState( 512 );
    private final P8CMAccessRightState canUnLink = new P8CMAccessRightState( 32 );
    private final P8CMAccessRightState canPublish = new P8CMAccessRightState( 2048 );
    
    /**
     * Gives a holder with no name that is not a group, so buildPermissions then sets a null name
     * and type 0.
     */
    public P8CMAccessRights() {
    	_userName = null;
    	_isGroup = false;
    }
    
    public P8CMAccessRights(String userName, boolean isGroup) {
        _userName = userName;
        _isGroup = isGroup;
    }
    
    public String getUserName() { return _userName; }
    public boolean isGroup() { return _isGroup; }
    
    
    
    /**
     * Applies one ACL entry; access type 1 means allow and any other value means deny. Because
     * every call overwrites the states it covers, the outcome depends on call order:
     * overwriteState(3, 1) followed by overwriteState(2, 0) leaves read-metadata allowed and write
     * denied.
     */
    public void overwriteState( int permit, int accessType )
    {
        // access type 1 is allow
        boolean isAllow = accessType == 1;
        
        canReadMetaData.updateState(permit, isAllow);
        canReadContent.updateState(permit, isAllow);
        canReadPermissions.updateState(permit, isAllow);
        
        canWrite.updateState(permit, isAllow);
        canChangeState.updateState(permit, isAllow);
        canLink.updateState(permit, isAllow);
        canCreateInstance.updateState(permit, isAllow);
        
        canMajorVersion.updateState(permit, isAllow);
        canMinorVersion.updateState(permit, isAllow);
        
        canDelete.updateState(permit, isAllow);
        canModifyPermissions.updateState(permit, isAllow);
        
        canCreateChild.updateState(permit, isAllow);
        canUnLink.updateState(permit, isAllow);
        canPublish.updateState(permit, isAllow);
    }
    
    /**
     * Takes a snapshot of the current states as a Permissions record. The type is 1 for a group
     * and 0 for a user, and forFolder selects the folder variant of each combined right.
     */
    public Permissions buildPermissions( boolean forFolder )
    {
    	Permissions ret = new Permissions();
    	ret.setName( getUserName() );
    	ret.setType(isGroup() ? 1 : 0 );
    	ret.setCanRead( forFolder ? getCanReadFolder() : getCanRead() );
    	ret.setCanUpdate( forFolder ? getCanUpdateFolder() : getCanUpdate() );
    	ret.setCanDelete( forFolder ? getCanDeleteFolder() : getCanDelete() );
    	ret.setCanChangeSecurity( forFolder ? getCanChangeSecurityFolder() : getCanChangeSecurity() );
            
        return ret;
    }

    /**
     * Copies the combined rights onto a Content or a Folder. A Folder also gets the create-content
     * and create-folder flags, and any other ContentBase is left unchanged.
     */
    public void updatePermissions( ContentBase c )
    {
    	if( c instanceof Content )
    	{
    		c.setCanRead(getCanRead());
    		c.setCanUpdate(getCanUpdate());
    		c.setCanDelete(getCanDeleteFolder());
    		c.setCanChangeSecurity(getCanChangeSecurityFolder());
    	}
    	else if( c instanceof Folder )
    	{
    		Folder f = (Folder)c;
    		f.setCanRead(getCanReadFolder());
    		f.setCanUpdate(getCanUpdateFolder());
    		f.setCanDelete(getCanDeleteFolder());
    		f.setCanChangeSecurity(getCanChangeSecurityFolder());
    		f.setCanCreateContent(getCanCreateContent());
    		f.setCanCreateFolder(getCanCreateFolder());
    	}
    }
    
    public static final int ONLY_UPDATE_DOC_MASK = 1366;
    
    public static final int ONLY_UPDATE_FOLDER_MASK = 3958;
    
    /**
     * Read needs metadata, content and permission reading all allowed; a single denied bit makes
     * it false.
     */
    public boolean getCanRead()
    {        
        return canReadMetaData.getState() && canReadContent.getState() && canReadPermissions.getState();
    }
    
    public boolean getCanUpdate()
    {
        return canWrite.getState() && canChangeState.getState() && canLink.getState() && 
               canCreateInstance.getState() && canMajorVersion.getState() && canMinorVersion.getState();
    }
    
    public boolean getCanDelete()
    {
        return canDelete.getState();
    }
    
    public boolean getCanChangeSecurity()
    {
        return canModifyPermissions.getState();
    }
    
    /**
     * Unlike getCanRead, this does not require the content-read bit.
     */
    public boolean getCanReadFolder()
    {
        return canReadMetaData.getState() && canReadPermissions.getState();
    }
    
    /**
     * Differs from getCanUpdate by requiring the publish bit instead of the link bit.
     */
    public boolean getCanUpdateFolder()
    {
        return canWrite.getState() && canChangeState.getState() && canCreateInstance.getState() && 
               canMajorVersion.getState() && canMinorVersion.getState() && canPublish.getState();
    }
    
    public boolean getCanDeleteFolder()
    {
        return canDelete.getState();
    }
    
    public boolean getCanChangeSecurityFolder()
    {
        return canModifyPermissions.getState();
    }
    
    /**
     * Requires both the link bit and the unlink bit to be allowed.
     */
    public boolean getCanCreateContent()
    {
        return canLink.getState() && canUnLink.getState();
    }
    
    public boolean getCanCreateFolder()
    {
        return canCreateChild.getState();
    }
    
    
}
