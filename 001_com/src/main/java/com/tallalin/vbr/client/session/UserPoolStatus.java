/*
 * Immutable serializable snapshot of a user pool's counters together with a per-login status
 * array, with two totals derived from those counters.
 */
package com.tallalin.vbr.client.session;

import java.io.Serializable;

public class UserPoolStatus implements Serializable {

    static final long serialVersionUID = 55L;

    public final int activeUsers;
    public final int freeUsers;
    public final int initializedUsers;
    public final int freedUsers;
    /**
     * The array is stored as passed, so this snapshot and the caller share the same array object.
     */
    public final LoginPoolStatus[] loginPoolStatus;

    public UserPoolStatus(int activeUsers,
        int freeUsers,
        int initializedUsers,
        int freedUsers,
        LoginPoolStatus[] loginPoolStatus) {

        this.activeUsers = activeUsers;
        this.freeUsers = freeUsers;
        this.initializedUsers = initializedUsers;
        this.freedUsers = freedUsers;
        this.loginPoolStatus = loginPoolStatus;
    }

    /**
     * Returns the total number of open users, either because they
     * are active or they're free
     */
    public int getOpenUsers() {
        return (activeUsers + freeUsers);
    }


    /**
     * The count of users initialized but not yet freed; for example, initializedUsers 10 and
     * freedUsers 7 give 3.
     */
    public int getOutstandingUsers(){
        return (initializedUsers - freedUsers);
    }

} // end of UserPoolStatus
