// Stand-in for com.ibm.wps.ac.ACManager (the WebSphere Portal API); own code written from its callers in this project.
package com.ibm.wps.ac;

import com.ibm.wps.services.ac.AccessControl;

/**
 * Entry point to access control.
 */
public final class ACManager {
    private static final AccessControl ACCESS_CONTROL = new AccessControl();

    private ACManager() {}

    public static AccessControl getAccessControl() { return ACCESS_CONTROL; }
}
