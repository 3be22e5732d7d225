package com.tallalin.vbr.client;

import java.io.Serializable;

/**
 * This class is used to specify how permissions should be changed. Each
 * attribute of a PermissionChange may be set to TRUE (add a permission),
 * FALSE (remove a permission), or NO_CHANGE (don't change the current value
 * for this this permission). By default, all permissions in PermissionChange
 * instances are NO_CHANGE.
 */

public class PermissionChange implements Serializable {

    /**
     * the version of this class on disk
     */
    static final long serialVersionUID = -3469637238073156779L;

    /**
     * value indicating that no change is to be made.
     */
    public final static int NO_CHANGE = -1;

    /**
     * value indicating that a permission is to be added.
     */
    public final static int TRUE = 1;

    /**
     * value indicating that a permission is to be removed.
     */
    public final static int FALSE = 0;

    /**
     * the user whose permissions will change.
     */
    private String _userName;

    /**
     * NO_CHANGE, FALSE, or TRUE <code>canRead</code>.
     */
    private int _canRead = NO_CHANGE;

    /**
     * NO_CHANGE, FALSE, or TRUE <code>canUpdate</code>.
     */
    private int _canUpdate = NO_CHANGE;

    /**
     * NO_CHANGE, FALSE, or TRUE <code>canDelete</code>.
     */
    private int _canDelete = NO_CHANGE;

    /**
     * NO_CHANGE, FALSE, or TRUE <code>canChangeSecurity</code>.
     */
    private int _canChangeSecurity = NO_CHANGE;

    /**
     * Construct a new PermissionChange object.
     *
     * @param userName The user that will be affected by this change.
     */
    public PermissionChange(String userName) {

        // Construct with the user.
        _userName = userName;
    }


    /**
     * <p>
     * Get the read change indicator. The value will be PermissionChange.NO_CHANGE,
     * PermissionChange.FALSE, or PermissionChange.TRUE.
     * </p>
     *
     * @return the previously set change value
     */
    public int getCanRead() {
        // The result is a three-state flag, NO_CHANGE (-1), FALSE (0) or TRUE (1), not a boolean
        // permission. The other getters follow the same scheme.
        return _canRead;
    }


    /**
     * <p>
     * Get the update change indicator. The value will be PermissionChange.NO_CHANGE,
     * PermissionChange.FALSE, or PermissionChange.TRUE.
     * </p>
     *
     * @return the previously set change value
     */
    public int getCanUpdate() {
        return _canUpdate;
    }


    /**
     * <p>
     * Get the delete change indicator. The value will be PermissionChange.NO_CHANGE,
     * PermissionChange.FALSE, or PermissionChange.TRUE.
     * </p>
     *
     * @return the previously set change value
     */
    public int getCanDelete() {
        return _canDelete;
    }


    /**
     * <p>
     * Get the change security change indicator. The value will be PermissionChange.NO_CHANGE,
     * PermissionChange.FALSE, or PermissionChange.TRUE.
     * </p>
     *
     * @return the previously set change value
     */
    public int getCanChangeSecurity() {
        return _canChangeSecurity;
    }


    /**
     * <p>
     * Set the read action to the given value.
     * </p>
     *
     * @param canRead the read boolean value.
     */
    public void setCanRead(boolean canRead) {
        // The setter can only store TRUE or FALSE. Once it is called, this field cannot go back to
        // NO_CHANGE through this API; a new instance is needed.
        _canRead = (canRead) ? TRUE : FALSE;
    }


    /**
     * <p>
     * Set the update action to the given value.
     * </p>
     *
     * @param canUpdate the update boolean value.
     */
    public void setCanUpdate(boolean canUpdate) {
        _canUpdate = (canUpdate) ? TRUE : FALSE;
    }


    /**
     * <p>
     *
     * Chenge the delete action to the given value.
     * </p>
     *
     * @param canDelete the delete boolean value.
     */
    public void setCanDelete(boolean canDelete) {
        _canDelete = (canDelete) ? TRUE : FALSE;
    }


    /**
     * <p>
     * Change the change security action to the given value.
     * </p>
     *
     * @param canChangeSecurity the change security boolean value.
     */
    public void setCanChangeSecurity(boolean canChangeSecurity) {

        // Adjust the permission.
        _canChangeSecurity = (canChangeSecurity) ? TRUE : FALSE;
    }


    /**
     * <p>
     * Returns the name for the user set with this permission change.
     * </p>
     *
     * @return the name for the user
     */
    public String getUserName() {
        return _userName;
    }


    /**
     * <p>
     * Returns a string representation of the object.
     * </p>
     *
     * @return the string representation of the object.
     */
    public String toString() {

        // Each flag prints as UNCHANGED, REMOVE or ADD, never as its raw number.
        return "user=" + _userName + ", " + "canRead="
                + changeTypeToString(_canRead) + ", "
                + "canUpdate=" + changeTypeToString(_canUpdate) + ", "
                + "canDelete=" + changeTypeToString(_canDelete) + ", "
                + "canChangeSecurity="
                + changeTypeToString(_canChangeSecurity);
    }


    /**
     * <p>
     * Converts a permission type of NO_CHANGE, TRUE, or FALSE into a human
     * readable String.
     * </p>
     *
     * @param changeType an int representing the system definition for
     *                   <code>NO_CHANGE</code>, <code>TRUE</code>, or
     *                   <code>FALSE</code>
     * @return the human readable String representation.
     */
    private String changeTypeToString(int changeType) {

        // Initialization.
        String typeString = "UNKNOWN";

        // Switch on the value.
        switch(changeType) {
            // The case labels are the constants -1, 0 and 1. Any other int keeps the label
            // UNKNOWN.
            case NO_CHANGE:
                typeString = "UNCHANGED";
                break;
            case FALSE:
                typeString = "REMOVE";
                break;
            case TRUE:
                typeString = "ADD";
                break;
        }

        // return the converted type.
        return typeString;
    }
}
