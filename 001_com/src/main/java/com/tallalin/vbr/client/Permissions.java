package com.tallalin.vbr.client;

import java.io.Serializable;

/**
 * <p>
 * An object that matches a user name with a set of permissions.
 * </p>
 */

public class Permissions implements Serializable, Comparable {

    /**
     * the version of this class on disk
     */
    static final long serialVersionUID = -2385500544825608099L;


    /**
     * User property type indicator.
     */
    public static final int USER = 0;


    /**
     * Group property type indicator.
     */
    public static final int GROUP = 1;


    /**
     * The name of the user.
     */
    protected String _userName;


    /**
     * The display name of the user.
     */
    protected String _userLabel;


    /**
     * The type of the user.
     */
    protected int _userType;


    /**
     * The read permission.
     */
    protected boolean _canRead;


    /**
     * The update permission.
     */
    protected boolean _canUpdate;


    /**
     * The delete permission.
     */
    protected boolean _canDelete;


    /**
     * The change security permission.
     */
    protected boolean _canChangeSecurity;


    /**
     * Default constructor.
     */
    public Permissions() {
        // Nothing special to do here.
    }


    /**
     * <p>
     * Construct a permissions object with the following
     * set of parameters.
     * </p>
     *
     * @param userName          name of the user.
     * @param userType          type of the user.
     * @param canRead           whether or not the user can read.
     * @param canUpdate         can the user update.
     * @param canDelete         can the user delete.
     * @param canChangeSecurity can the user change security info.
     */
    public Permissions(String userName, int userType,
                       boolean canRead,
                       boolean canUpdate, boolean canDelete,
                       boolean canChangeSecurity) {

        // Store the members.
        _userName = userName;
        // Any type other than GROUP is stored as USER, so 5 becomes USER (0). getType therefore
        // only returns 0 or 1.
        _userType = (userType == GROUP) ? GROUP : USER;
        _canRead = canRead;
        _canUpdate = canUpdate;
        _canDelete = canDelete;
        _canChangeSecurity = canChangeSecurity;
    }


    /**
     * <p>
     * Returns the name found in this permission.
     * </p>
     *
     * @return the string name.
     */
    public String getName() {
        return _userName;
    }


    /**
     * <p>
     * Returns the name found in this permission.
     * </p>
     *
     * @return the string name.
     */
    public String getUserName() {
        // This is an alias. Both names read the same field.
        return getName();
    }


    /**
     * <p>
     * Set the name for this permission.
     * </p>
     *
     * @param userName the new name for the permission.
     */
    public void setUserName(String userName) {
        _userName = userName;
    }


    /**
     * <p>
     * Set the name for this permission.
     * </p>
     *
     * @param name the new name for the permission.
     */
    public void setName(String name) {
        _userName = name;
    }


    /**
     * <p>
     * Returns the type found in this permission. The value
     * will be <code>USER</code> (0) or <code>GROUP</code> (1).
     * </p>
     *
     * @return the user type.
     */
    public int getUserType() {
        // This is an alias of getType. The setter pair below is aliased the same way.
        return getType();
    }


    /**
     * <p>
     * Returns the type found in this permission. The value
     * will be <code>USER</code> (0) or <code>GROUP</code> (1).
     * </p>
     *
     * @return the user type.
     */
    public int getType() {
        return _userType;
    }


    /**
     * <p>
     * Set the type for this permission. The parameter
     * will accept the value <code>USER</code> (0) or <code>GROUP</code> (1).
     * </p>
     *
     * @param userType the new type for the permission.
     */
    public void setUserType(int userType) {
        setType(userType);
    }


    /**
     * <p>
     * Set the type for this permission. The parameter
     * will accept the value <code>USER</code> (0) or <code>GROUP</code> (1).
     * </p>
     *
     * @param type the new type for the permission.
     */
    public void setType(int type) {
        // This uses the same normalisation as the constructor: any value but GROUP becomes USER.
        _userType = (type == GROUP) ? GROUP : USER;
    }


    /**
     * <p>
     * Returns whether or not this user has read
     * permission.
     * </p>
     *
     * @return whether the user can read.
     */
    public boolean getCanRead() {
        return _canRead;
    }


    /**
     * <p>
     * Set whether or not this user has read
     * permission.
     * </p>
     *
     * @param canRead can the user read.
     */
    public void setCanRead(boolean canRead) {
        _canRead = canRead;
    }


    /**
     * <p>
     * Returns whether or not this user has update
     * permission.
     * </p>
     *
     * @return whether the user can update.
     */
    public boolean getCanUpdate() {
        return _canUpdate;
    }


    /**
     * <p>
     * Set whether or not this user has update
     * permission.
     * </p>
     *
     * @param canUpdate can the user update.
     */
    public void setCanUpdate(boolean canUpdate) {
        _canUpdate = canUpdate;
    }


    /**
     * <p>
     * Returns whether or not this user has delete
     * permission.
     * </p>
     *
     * @return whether the user can delete.
     */
    public boolean getCanDelete() {
        return _canDelete;
    }


    /**
     * <p>
     * Set whether or not this user has delete
     * permission.
     * </p>
     *
     * @param canDelete can the user delete.
     */
    public void setCanDelete(boolean canDelete) {
        _canDelete = canDelete;
    }


    /**
     * <p>
     * Returns whether or not this user has change security
     * permission.
     * </p>
     *
     * @return whether the user can change security.
     */
    public boolean getCanChangeSecurity() {
        return _canChangeSecurity;
    }


    /**
     * <p>
     * Set whether or not this user has change security
     * permission.
     * </p>
     *
     * @param canChangeSecurity can the user change security.
     */
    public void setCanChangeSecurity(boolean canChangeSecurity) {
        _canChangeSecurity = canChangeSecurity;
    }


    /**
     * <p>
     * Returns a string representation of this permission.
     * </p>
     *
     * @return The string representation of this permission.
     */
    public String toString() {

        // Return a human readable string.
        return "user=" + _userName
                + "("
                + ((_userType == USER) ? "user" : "group")
                + "), canRead=" + _canRead + ", "
                + "canUpdate=" + _canUpdate + ", "
                + "canDelete=" + _canDelete + ", "
                + "canChangeSecurity=" + _canChangeSecurity;
    }


    /**
     * <p>
     * Compare whether or not this instance is equal to the passed
     * instance by default algorithm.
     * </p>
     *
     * @param obj The object to be compared with.
     * @return -1 :<code>this</code> is less than <code>obj</code>,
     * 0:<code>this</code> is equal to <code>obj</code>,
     * 1:<code>this</code> is greater than <code>obj</code>
     */
    public int compareTo(Object obj) {

        // Initialization.
        int retVal;
        // A non-Permissions argument throws ClassCastException, and null throws
        // NullPointerException.
        Permissions perm = (Permissions) obj;

        // Compare the user types first.
        if (perm.getUserType() != _userType) {
            // Groups sort before users.
            retVal = (_userType == GROUP) ? -1 : 1;

            // Here, we need to handle nulls a little differnetly.
        } else if (_userName == null) {
            // A null name sorts before any non-null name, and two null names are equal at this
            // step. In that case the flags are not compared.
            retVal = (perm.getUserName() == null) ? 0 : -1;
        } else if (perm.getUserName() == null) {
            retVal = 1;

            // Compare the user names.
        } else if ((retVal = _userName.compareTo(perm.getUserName())) == 0) {

            // Compare the item by its security attributes.
            if (_canChangeSecurity != perm.getCanChangeSecurity()) {
                // Ties on name are broken by change-security, then delete, update and read, with
                // false before true. For the same name, (read only) sorts before (read and
                // delete).
                retVal = (_canChangeSecurity) ? 1 : -1;
            } else if (_canDelete != perm.getCanDelete()) {
                retVal = (_canDelete) ? 1 : -1;
            } else if (_canUpdate != perm.getCanUpdate()) {
                retVal = (_canUpdate) ? 1 : -1;
            } else if (_canRead != perm.getCanRead()) {
                retVal = (_canRead) ? 1 : -1;
            }
        }

        // Return the comparison value.
        return retVal;
    }
}
