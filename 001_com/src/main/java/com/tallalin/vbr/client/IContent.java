package com.tallalin.vbr.client;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * This interface provides a common base for content items such as Folders.
 */
public interface IContent extends IItemType, IPermissioned, java.io.Serializable {

	/**
	 * This interface field is a shared constant, not a serialization version for implementors;
	 * classes such as Folder declare their own serialVersionUID. Implementations are local objects
	 * until a logon ID is set, and Folder.saveNew refuses a null logon ID. Property and
	 * PropertyDescription lookups use index ranges 0 to count-1 and throw
	 * IndexOutOfBoundsException outside them. The description methods declare RemoteException and
	 * VeniceBridgeException, while the plain property accessors do not. delete, update and
	 * updateSecurity each declare their own failure exception alongside RemoteException, so
	 * callers handle each operation's error separately.
	 */
	long serialVersionUID = -775285035055128312L;

	/**
	 * Returns the current handle to the logon for this item.
	 * <p>
	 * @return Current handle to the logon.
	 */
	public String getLogonID();

	/**
	 * Sets the handle to the logon for this object. Effectively, this
		converts a local-only object to an object that can be
		used with the repository.
	 * <p>
	 * @param logonID The current logonID for this Content item.
	 */
	public void setLogonID(String logonID);

	/**
	 * Retrieve the handle given for this contentAccess item.
	 */
	public String getContentID();

	/**
	 * Set the Content ID, the identifier of the object in the repository system.
	 * <p>
	 * @param id New content ID.
	 */
	public void setContentID(String id);

	/**
	 * Retrieves the Name of the content.
	 * <p>
	 * @return Name of this Content item.
	 */
	public String getName();

	/**
	 * Set the name of the item.
	 * <p>
	 * @param name Name of the item.
	 */
	public void setName(String name);

	/**
	 * Get the class name for this object.
	 * return class name of the current Object.
	 */
	public String getContentClassName();

	/**
	 * Get the class name for this object.
	 * return class name of the current Object.
	 */
	public String getItemClassName();

	/**
	 * Set the Content classname property.
	 * @param name New classname for this Content item.
	 */
	public void setContentClassName(String name);

	/**
	 * Set the item class name for this item.
	 * <p>
	 * @param name New classname for this Content item.
	 */
	public void setItemClassName(String name);

	/**
	 * Get the number of properties associated with this Content item.
	 * <p>
	 * @return Number of properties.
	 */
	public int getPropertyCount();

	/**
	 * Retrieve a Property handle by specific index.
	 * <p>
	 * @param index Index of the Property to be returned.
	 * <p>
	 * @return The Property handle to the specific location.
	 * <p>
	 * @exception IndexOutOfBoundsException Invalid index specified.
	 */
	public Property getProperty(int index) throws IndexOutOfBoundsException;

	/**
	 * Retrieve a Property handle by Property name.
	 * <p>
	 * @param PropertyName Name of the Property to be returned.
	 * @return The Property handle with the specific name.
	 */
	public Property getPropertyByName(String PropertyName);

	/**
	 * Retrieves the number of Property descriptions that exist for this item.
	 * <p>
	 * @return Number of Property descriptions in this item.
	 * <p>
	 * @exception RemoteException An error occurred while communicating
	 * with the server.
	 */
	public int getPropertyDescriptionCount() throws java.rmi.RemoteException, com.tallalin.vbr.client.VeniceBridgeException;

	/**
	 * Get the Property description for the PropertyDescription at the given
	 * index.
	 * <p>
	 * @param index Index of the PropertyDescriptions to be returned.
	 *
	 * @return The PropertyDescription handle to the specific location.
	 *
	 * @exception IndexOutOfBoundsException Invalid index specified.
	 */
	public PropertyDescription getPropertyDescription(int index) throws java.rmi.RemoteException, IndexOutOfBoundsException, VeniceBridgeException;

	/**
	 * Get a Property description by Property name.
	 * <p>
	 * @param name Name of the Content PropertyDescriptions to be returned.
	 * @return The PropertyDescription handle with the specific name.
	 */
	public PropertyDescription getPropertyDescriptionByName(String name) throws java.rmi.RemoteException, VeniceBridgeException;

	/**
	 * Adds a Property handle to the item.
	 * <p>
	 * @param newProperty New Property to be added to the Content item.
	 */
	public void addProperty(Property newProperty);

	/**
	 * Removes the Property handle from the Content item.
	 * <p>
	 * @param property Property to be removed from the Content item.
	 * @return True if the property was removed.
	 */
	public boolean removeProperty(Property property);

	/**
	 * Deletes this item.
	 */
	public void delete() throws java.rmi.RemoteException, ItemDeletionException, VeniceBridgeException;

	/**
	 * Updates the properites and security.
	 * @return current ID of the item.
	 */
	public String update() throws java.rmi.RemoteException, ItemUpdateException, com.tallalin.vbr.client.VeniceBridgeException;

	/**
	 * Updates the security properties for this object.  The security properties must
	 * be set to valid values prior to calling this method.
	 */
	public void updateSecurity() throws java.rmi.RemoteException, SecurityUpdateException, com.tallalin.vbr.client.VeniceBridgeException;
}
