package com.tallalin.vbr.client;

/**
 * The IPermissioned interface is implemented by objects that carry
 * permissions.
 */
public interface IPermissioned {
	/**
	 * Returns the canRead flag value for this permissioned object.
	 *@return    the current value of the canRead flag for this permissioned
	 *      object
	 */
	public boolean getCanRead();


	/**
	 * Returns the canUpdate flag value for this permissioned object.
	 *@return    the current value of the canUpdate flag for this permissioned
	 *      object
	 */
	public boolean getCanUpdate();


	/**
	 * Returns the canDelete flag value for this permissioned object.
	 *@return    the current value of the canDelete flag for this permissioned
	 *      object
	 */
	public boolean getCanDelete();


	/**
	 * Returns the canChangeSecurity flag value for this permissioned object.
	 *@return    the current value of the canChangeSecurity flag for this
	 *      permissioned object
	 */
	public boolean getCanChangeSecurity();


	/**
	 * Add a principal with the canRead flag
	 *@param  principal  ID for this principal
	 *@param  setting    setting
	 */
	public void addCanReadPermission(String principal, boolean setting);


	/**
	 * Add a principal with the canUpdate flag
	 *@param  principal  ID for this principal
	 *@param  setting    setting
	 */
	public void addCanUpdatePermission(String principal, boolean setting);


	/**
	 * Add a principal with the canDelete flag
	 *@param  principal  ID for this principal
	 *@param  setting    setting
	 */
	public void addCanDeletePermission(String principal, boolean setting);


	/**
	 * Add a principal with the canChangeSecurity flag
	 *@param  principal  ID for this principal
	 *@param  setting    setting
	 */
	public void addCanChangeSecurityPermission(String principal, boolean setting);


	/**
	 * Returns the number of explicit permissions granted for this permissioned
	 * object.
	 *@return    an integer indicating the current number of permissions granted.
	 */
	public int getPermissionsCount();


	/**
	 * Returns the permissions at the given index. Each entry is a Permissions
	 * object that contains a combination of the currently enabled and disabled
	 * permissions for a particular principal.
	 *@param  index  index
	 *@return        a Permissions object that represents the current permissions
	 *      for a particular principal
	 */
	public Permissions getPermissions(int index);

	/**
	 * Set a simple CanRead permission
	 *@param  simpleCanRead  a simple can read criteria
	 */
	public void setSimpleCanReadPermission(String simpleCanRead);


	/**
	 * Set a simple CanWrite permission
	 *@param  simpleCanWrite  a simple can write criteria
	 */
	public void setSimpleCanWritePermission(String simpleCanWrite);


	/**
	 * Set a simple CanDelete permission
	 *@param  simpleCanDelete  a simple can delete criteria
	 */
	public void setSimpleCanDeletePermission(String simpleCanDelete);


	/**
	 * Sets the canRead flag for this permissioned object.
	 *@param  permission  true if permission is granted, false otherwise
	 */
	public void setCanRead(boolean permission);


	/**
	 * Sets the canUpdate flag for this permissioned object.
	 *@param  permission  true if permission is granted, false otherwise
	 */
	public void setCanUpdate(boolean permission);


	/**
	 * Sets the canDelete flag for this permissioned object.
	 *@param  permission  true if permission is granted, false otherwise
	 */
	public void setCanDelete(boolean permission);


	/**
	 * Sets the canChangeSecurity flag for this permissioned object.
	 *@param  permission  true if permission is granted, false otherwise
	 */
	public void setCanChangeSecurity(boolean permission);


	/**
	 * Gets the simple CanRead Permission criteria.
	 *@return    the simple CanRead permission if there is one, null otherwise
	 */
	public String getSimpleCanReadPermission();


	/**
	 * Gets the simple CanWrite Permission criteria.
	 *@return    the simple CanWrite permission if there is one, null otherwise
	 */
	public String getSimpleCanWritePermission();


	/**
	 * Gets the simple CanDelete Permission criteria.
	 *@return    the simple CanDelete permission if there is one, null otherwise
	 */
	public String getSimpleCanDeletePermission();


	/**
	 * Indicates whether or not a simple permission change is indicated
	 *@return    true if a simple permission is present
	 */
	public boolean hasSimplePermissionChanges();


	/**
	 * Gets number of property-specific permission changes that need to
	 * be performed on this Item.
	 *@return    the number of permissionChanges
	 */
	public int getPermissionChangeCount();


	/**
	 * Returns the permissionChange associated with this index
	 *@param  index                        index
	 *@return                              the permissionChange
	 *@exception  IndexOutOfBoundsException  thrown when index value is invalid
	 */
	public PermissionChange
		getPermissionChange(int index)
		throws IndexOutOfBoundsException;
}
